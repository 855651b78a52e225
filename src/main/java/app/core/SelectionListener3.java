/*
 * Item-selection listener with two behaviours chosen by kind. Kind 0 serves a ListPopupWindow: on
 * a real selection it calls the list's hidden setListSelectionHidden(false) so the highlight shows
 * again. Any other kind forwards the selected position to the SearchView's own non-public
 * onItemSelected. Nothing happens when the selection is cleared.
 */
package app.core;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.ListPopupWindow;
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

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        int kind = this.kind;
        Object obj = this.owner;
        switch (kind) {
            case 0:
                // -1 is AdapterView.INVALID_POSITION, which means no item is selected.
                if (i != -1) {
                    ListView listView = ((ListPopupWindow) obj).getListView();
                    if (listView != null) {
                        // setListSelectionHidden is package-private in DropDownListView, the
                        // class right below ListView in the list's hierarchy.
                        Class<?> owner = listView.getClass();
                        // Climbs to the class whose direct superclass is ListView. If ListView is
                        // not an ancestor, getSuperclass reaches null and the loop throws
                        // NullPointerException.
                        while (owner.getSuperclass() != ListView.class) {
                            owner = owner.getSuperclass();
                        }
                        HiddenAccess.call(owner, listView, "setListSelectionHidden", new Class<?>[]{boolean.class}, false);
                    }
                }
                return;
            default:
                HiddenAccess.call(SearchView.class, (SearchView) obj, "onItemSelected", new Class<?>[]{int.class}, i);
                return;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
        int i = this.kind;
    }
}
