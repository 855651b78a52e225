/*
 * Records one pending change animation: the two holders with the start and end offsets, and each
 * holder is cleared on its own as its side finishes.
 */
package app.core;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A pending change: oldHolder fades out while newHolder fades in, moving from (fromX, fromY) to
 * (toX, toY). A holder whose part has ended is set to null.
 */
public final class ItemViewHolder {
    /**
     * The holders are mutable, unlike the offsets, so a finished side can be set to null while the
     * other still runs.
     */
    public RecyclerView.ViewHolder oldHolder;
    public RecyclerView.ViewHolder newHolder;
    public final int fromX;
    public final int fromY;
    public final int toX;
    public final int toY;

    public ItemViewHolder(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
            int fromX, int fromY, int toX, int toY) {
        this.oldHolder = oldHolder;
        this.newHolder = newHolder;
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
    }

    @Override
    public String toString() {
        // Prints under the label ChangeInfo rather than the class name, so log lines show that
        // label.
        return "ChangeInfo{oldHolder=" + oldHolder + ", newHolder=" + newHolder + ", fromX=" + fromX
                + ", fromY=" + fromY + ", toX=" + toX + ", toY=" + toY + '}';
    }
}
