/*
 * Runs a full bind of one library card as a deferred task. First it sizes the card from the
 * parent's width. Then it stores the card data and a fresh click handler on the holder. Finally it
 * runs the content bind in ScheduledTask kind 0 at once. Clearing pendingBind shows that no bind
 * is waiting for this holder any more.
 */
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
    public final int columnCount;
    public final int spacing;

    public CardBindTask(TileViewHolder holder, ValueFunction positionOf, GameCardData data, ViewGroup parent,
            int columnCount, int spacing) {
        this.holder = holder;
        this.positionOf = positionOf;
        this.data = data;
        this.parent = parent;
        this.columnCount = columnCount;
        this.spacing = spacing;
    }

    @Override
    public Object invoke() {
        View root = holder.binding.root;
        ViewGroup.LayoutParams params = root.getLayoutParams();
        // The width fits columnCount cards into the parent; while the parent has no width the
        // layout's own is kept.
        int cardWidth = GameLibraryAdapter.cardWidth(parent, columnCount, spacing);
        // Missing LayoutParams or a non-positive width leaves the card unchanged. An unchanged
        // width skips setLayoutParams, so no extra layout is requested.
        if (params != null && cardWidth > 0 && params.width != cardWidth) {
            params.width = cardWidth;
            root.setLayoutParams(params);
        }
        holder.pendingBind = null;
        holder.header = data;
        // A new handler is made on every bind and kept in holder.item as well as set on the root,
        // so the holder and the view share one handler.
        ClickHandler2 click = new ClickHandler2(holder, 0, positionOf);
        holder.item = click;
        root.setOnClickListener(click);
        // Invoked directly rather than posted, so texts, badge and cover are bound before this
        // task returns.
        new ScheduledTask(holder, data, 0).invoke();
        return kotlin.Unit.INSTANCE;
    }
}
