package app.core;

import android.view.View;
import android.view.ViewGroup;

/**
 * Binds one game library card: its size, the click that opens the game's detail page (positioned
 * through positionOf), and its texts, badge and cover.
 */
public final class CardBindTask implements Task {
    public final TileViewHolder holder;
    public final ValueFunction positionOf;
    public final GameCardData data;
    public final ViewGroup parent;
    public final int cardWidth;
    public final int cardHeight;

    public CardBindTask(TileViewHolder holder, ValueFunction positionOf, GameCardData data, ViewGroup parent,
            int cardWidth, int cardHeight) {
        this.holder = holder;
        this.positionOf = positionOf;
        this.data = data;
        this.parent = parent;
        this.cardWidth = cardWidth;
        this.cardHeight = cardHeight;
    }

    @Override
    public Object invoke() {
        View root = holder.binding.root;
        ViewGroup.LayoutParams params = root.getLayoutParams();
        // Sizes of 0 or less keep the layout's own size.
        if (params != null && cardWidth > 0 && cardHeight > 0
                && (params.width != cardWidth || params.height != cardHeight)) {
            params.width = cardWidth;
            params.height = cardHeight;
            root.setLayoutParams(params);
        }
        holder.pendingBind = null;
        holder.header = data;
        ClickHandler2 click = new ClickHandler2(holder, 0, positionOf);
        holder.item = click;
        root.setOnClickListener(click);
        new ScheduledTask(holder, data, 0).invoke();
        return kotlin.Unit.INSTANCE;
    }
}
