/*
 * Captures all inputs for one deferred step so it can run later as a Runnable. The step either
 * loads a hero screenshot into an ImageView sized from a known width, or resumes a game-topic
 * warm-up on FeaturedFragment one column further on. Only run reads the captured values, and no
 * field is ever reassigned.
 */
package app.core;

import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import com.mivivia.android.core.ui.tv.widget.TvVerticalGridView;
import com.mivivia.android.feature.gamedetail.view.GameDetailHeroMediaView;

/**
 * Deferred job whose kind picks the work: 1 binds a hero screenshot, 0 forwards a grid warm-up to
 * FeaturedFragment. Fields are untyped, so each constructor must pair target, view and data with the
 * casts in run().
 */
public final class HeroImageBindTask implements Runnable {
    public final int kind;
    public final int index;
    public final Object target;
    public final View view;
    public final Object data;
    public final int rowIndex;
    public final int colIndex;

    /**
     * Sets kind 1. target is the hero view, data is the image string, and index is compared with
     * the view's request counter in run.
     */
    public HeroImageBindTask(final GameDetailHeroMediaView target, final int index, final ImageView imageView, final String image, final int rowIndex, final int colIndex) {
        super();
        this.kind = 1;
        this.target = target;
        this.index = index;
        this.view = imageView;
        this.data = image;
        this.rowIndex = rowIndex;
        this.colIndex = colIndex;
    }
    
    /**
     * Sets kind 0. data is the GameListAdapter, and colIndex is stored as given; run passes it on
     * increased by one.
     */
    public HeroImageBindTask(final FeaturedFragment target, final TvVerticalGridView view, final GameListAdapter data, final int index, final int rowIndex, final int colIndex) {
        super();
        this.kind = 0;
        this.target = target;
        this.view = view;
        this.data = data;
        this.index = index;
        this.rowIndex = rowIndex;
        this.colIndex = colIndex;
    }
    
    @Override
    public final void run() {
        // Any kind other than 0, not only 1, takes the default screenshot branch.
        switch (this.kind) {
            default: {
                final GameDetailHeroMediaView heroMediaView = (GameDetailHeroMediaView) this.target;
                final ImageView imageView = (ImageView) this.view;
                final String s = (String) this.data;
                // If the view's requestCounter.current no longer equals the index captured at
                // construction, the task does nothing and no image is loaded.
                if (this.index != heroMediaView.requestCounter.current) {
                    return;
                }
                // Use the view's width, else its parent's, else the screen width while not laid out yet.
                final int n = imageView.getWidth();
                // For example, an ImageView of width 0 inside a parent 1280 wide uses 1280. If
                // both report 0, the display's widthPixels is used, such as 1920.
                int width;
                if (n > 0) {
                    width = n;
                } else {
                    final ViewParent parent = imageView.getParent();
                    final View parentView = parent instanceof View ? (View) parent : null;
                    final int parentWidth = parentView != null ? parentView.getWidth() : 0;
                    if (parentWidth > 0) {
                        width = parentWidth;
                    } else {
                        width = heroMediaView.getResources().getDisplayMetrics().widthPixels;
                    }
                }
                GameDetailHeroMediaView.loadScreenshot(heroMediaView, this.index, imageView, s, this.rowIndex, this.colIndex, width);
                return;
            }
            case 0: {
                final FeaturedFragment gridFragment = (FeaturedFragment) this.target;
                // The increment is local, so running the same task twice passes the same column. A
                // task built with colIndex 2 always calls awaitGameTopicWarm with 3.
                final int colIndex = this.colIndex + 1;
                gridFragment.awaitGameTopicWarm((TvVerticalGridView) this.view, (GameListAdapter) this.data, this.index, this.rowIndex, colIndex);
                return;
            }
        }
    }
}
