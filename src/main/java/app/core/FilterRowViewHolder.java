/*
 * A holder that keeps its filter chip row typed as TvMemoryTabRow; row is the same view that is
 * passed to the base class as itemView.
 */
package app.core;

import androidx.recyclerview.widget.RecyclerView;

import com.mivivia.android.core.ui.tv.focus.TvMemoryTabRow;

/**
 * Holder of a game library filter row (view type TYPE): the row of filter chips.
 */
public final class FilterRowViewHolder extends RecyclerView.ViewHolder {
    /** View type of filter rows in GameLibraryAdapter. */
    public static final int TYPE = 0;

    public final TvMemoryTabRow row;

    public FilterRowViewHolder(TvMemoryTabRow row) {
        super(row);
        this.row = row;
    }
}
