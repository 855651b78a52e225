package app.core;

import androidx.leanback.widget.ViewHolderTask;
import androidx.recyclerview.widget.RecyclerView;

import com.mivivia.android.core.ui.tv.widget.TvVerticalGridView;

/**
 * Runs once a featured row has selected the item a vertical move restores (kind 14: the row's last
 * item while the wanted one is not loaded yet, kind 15: the wanted item): while the grid holds
 * focus, focus moves onto that item.
 */
public final class SelectionCallback implements ViewHolderTask {
    public final TvVerticalGridView grid;
    public final int kind;

    public SelectionCallback(TvVerticalGridView grid, int kind) {
        this.grid = grid;
        this.kind = kind;
    }

    @Override
    public void run(RecyclerView.ViewHolder holder) {
        if (holder != null && grid.hasFocus()) {
            holder.itemView.requestFocus();
        }
    }
}
