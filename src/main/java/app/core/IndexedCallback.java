/*
 * bind dispatches on kind. Kind 2 casts owner and the row view to the library types and registers
 * the row. It then fills the row's labels in tab order, attaches the confirm callback, and puts
 * selection and focus on the current filter's tab. Every other kind throws IllegalStateException.
 */
package app.core;

import android.view.View;

import com.mivivia.android.core.ui.tv.focus.TvMemoryTabRow;

import java.util.ArrayList;

/**
 * Filter-row binder whose owner is picked by kind. Kind 2: a filter row of the game library
 * (owner a GameLibraryFragment); the row shows its group's tab labels, marks the tab the current
 * selection names, and reports a confirmed tab through CallbackTask2 mode 0.
 */
public final class IndexedCallback implements FilterBinder {
    public final int kind;
    public final Object owner;

    public IndexedCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void bind(int index, View rowView, FilterRowUi ui) {
        switch (this.kind) {
            case 2: {
                GameLibraryFragment fragment = (GameLibraryFragment) this.owner;
                // A row view of any other class fails this cast with ClassCastException.
                TvMemoryTabRow row = (TvMemoryTabRow) rowView;
                GameCategoryUiModel header = ui.item;
                // The row index is the header's adapter position; D-pad moves between rows look
                // rows up there.
                fragment.rowByPosition.put(index, row);
                // Labels keep the tabs' order, so a label's position equals its tab's index in
                // header.tabs.
                ArrayList<String> labels = new ArrayList<>(header.tabs.size());
                for (FilterTabUiModel tab : header.tabs) {
                    labels.add(tab.label);
                }
                row.setOnConfirmSelection(new CallbackTask2(index, 0, fragment));
                row.setItems(labels, false);
                int selected = GameLibraryFragment.selectionIndex(header, fragment.filterSelection);
                row.setSelectedIndex(selected);
                // Focus goes to the selected tab, so D-pad movement within the row starts from it.
                row.setFocusedIndex(selected);
                return;
            }
            default:
                throw new IllegalStateException("IndexedCallback kind " + this.kind);
        }
    }
}
