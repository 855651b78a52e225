/*
 * Forwards focus changes of the view it is attached to onto the query-text focus listener held in
 * SearchView's hidden field mOnQueryTextFocusChangeListener.
 */
package app.core;

import android.view.View;

import androidx.appcompat.widget.SearchView;

public final class SearchFocusDelegate implements View.OnFocusChangeListener {
    public final SearchView searchView;

    public SearchFocusDelegate(SearchView view) {
        this.searchView = view;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        SearchView searchView = this.searchView;
        // The listener is looked up again on each focus change, so one set on the SearchView after
        // this delegate was made is still reached.
        View.OnFocusChangeListener onFocusChangeListener = HiddenAccess.get(SearchView.class, searchView, "mOnQueryTextFocusChangeListener");
        if (onFocusChangeListener != null) {
            // Reports the SearchView as the source instead of the view that changed focus. Nothing
            // happens when no listener is set.
            onFocusChangeListener.onFocusChange(searchView, z);
        }
    }
}
