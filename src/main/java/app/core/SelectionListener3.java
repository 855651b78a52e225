package app.core;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;

public final class SelectionListener3 implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final Object owner;

    public SelectionListener3(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }

    private final void handleClearedView(AdapterView adapterView) {
    }

    private final void handleEmptyView(AdapterView adapterView) {
    }

    /**
     * Kind 0 shows the list selection again for a real position; -1 is
     * AdapterView.INVALID_POSITION. Any other kind passes the position to the SearchView.
     */
    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        int kind = this.kind;
        Object obj = this.owner;
        switch (kind) {
            case 0:
                if (i != -1) {
                    SelectableListView listView = ((MenuItemHolder) obj).listView;
                    if (listView != null) {
                        listView.setListSelectionHidden(false);
                    }
                }
                return;
            default:
                ((SearchView) obj).n(i);
                return;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
        int i = this.kind;
    }
}
