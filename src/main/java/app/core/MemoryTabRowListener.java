/*
 * Forwards item selection and focus events from a TvRecyclerView to a TvMemoryTabRow and ignores
 * negative positions.
 */
package app.core;

import android.view.View;

import com.mivivia.android.core.ui.tv.focus.TvMemoryTabRow;
import com.mivivia.android.thirdparty.tvrecyclerview.widget.TvRecyclerView;

public final class MemoryTabRowListener
        implements TvRecyclerView.OnItemListener {
    public final TvMemoryTabRow row;

    public MemoryTabRowListener(final TvMemoryTabRow row) {
        this.row = row;
    }

    @Override
    public final void onItemSelected(final TvRecyclerView parent, final View view, final int position) {
        // A negative position points at no item, so the row is left unchanged.
        if (position < 0) {
            return;
        }
        this.row.applyFocusIndex(position);
        this.row.refreshItemStates();
    }

    @Override
    public final void onItemFocusChanged(final TvRecyclerView parent, final View view, final int position) {
        if (position < 0) {
            return;
        }
        // Focus reapplies the index only when it differs from focusedIndex, but it always updates
        // the selected state and refreshes the items.
        if (this.row.focusedIndex != position) {
            this.row.applyFocusIndex(position);
        }
        this.row.updateSelectedState();
        this.row.refreshItemStates();
    }
}
