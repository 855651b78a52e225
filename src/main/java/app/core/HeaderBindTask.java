/*
 * Deferred task that fills a header card from a GameCardData, sizing it within the container first
 * when needed, and then records that data on the holder.
 */
package app.core;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Binds a header card's title and subtitle into the holder's views, first sizing the card if it has no
 * width yet.
 */
public final class HeaderBindTask implements Task {
    public final GameCardData content;
    public final ViewGroup container;
    public final TileViewHolder holder;
    public final int height;
    public final int width;

    /**
     * The first int is used as the width and the second as the height.
     */
    public HeaderBindTask(TileViewHolder tileViewHolder, ViewGroup viewGroup, int i, int i2, GameCardData gameCardData) {
        this.holder = tileViewHolder;
        this.container = viewGroup;
        this.width = i;
        this.height = i2;
        this.content = gameCardData;
    }

    @Override 
    public final Object invoke() {
        HeaderViews headerViews = this.holder.binding;
        FrameLayout frameLayout = (FrameLayout) headerViews.root;
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        // A missing layout-params object counts as width 0, so such a card is sized too; a card
        // already given a positive width is left alone.
        if ((layoutParams != null ? layoutParams.width : 0) <= 0) {
            ViewLayouts.layoutIn(frameLayout, this.container, this.width, this.height);
        }
        GameCardData gameCardData = this.content;
        // Texts are set only when changed, so rebinding the same header leaves the views
        // untouched.
        CompatUtils.setTextIfChanged((TextView) headerViews.title, gameCardData.title);
        CompatUtils.setTextIfChanged((TextView) headerViews.subtitle, gameCardData.subtitle);
        // Recorded last, after the views show this header's text.
        this.holder.header = gameCardData;
        return kotlin.Unit.INSTANCE;
    }
}
