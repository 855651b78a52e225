/*
 * Filter for a cursor-backed suggestions list. performFiltering runs on the filter worker thread,
 * queries suggestions through the adapter and counts the cursor there. publishResults runs on the
 * UI thread and swaps the new cursor into the adapter. performFiltering needs the adapter to be a
 * SearchCursorAdapter at runtime.
 */
package app.core;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

public final class SuggestionsFilter extends Filter {
    public final CursorListAdapter adapter;

    public SuggestionsFilter(CursorListAdapter cursorListAdapter) {
        this.adapter = cursorListAdapter;
    }

    @Override // android.widget.Filter
    public final CharSequence convertResultToString(Object result) {
        return this.adapter.convertToString((Cursor) result);
    }

    @Override // android.widget.Filter
    public final Filter.FilterResults performFiltering(CharSequence charSequence) {
        // The cast throws ClassCastException if the adapter is not a SearchCursorAdapter.
        SearchCursorAdapter searchAdapter = (SearchCursorAdapter) this.adapter;
        View searchView = searchAdapter.searchView;
        // A null constraint is treated as an empty query.
        String query = charSequence == null ? "" : charSequence.toString();
        Cursor cursor;
        // Suggestions are only queried while the search view is shown.
        if (searchView.getVisibility() == View.VISIBLE && searchView.getWindowVisibility() == View.VISIBLE) {
            try {
                cursor = searchAdapter.getSuggestions(searchAdapter.searchable, query);
                if (cursor != null) {
                    // Runs the query here, on the filter thread.
                    cursor.getCount();
                }
            } catch (RuntimeException e) {
                // A query that throws is logged and treated as having no results, not as an error.
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                cursor = null;
            }
        } else {
            cursor = null;
        }
        Filter.FilterResults filterResults = new Filter.FilterResults();
        // A missing cursor yields a count of 0 and null values.
        if (cursor != null) {
            filterResults.count = cursor.getCount();
            filterResults.values = cursor;
        } else {
            filterResults.count = 0;
            filterResults.values = null;
        }
        return filterResults;
    }

    @Override // android.widget.Filter
    public final void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
        CursorListAdapter cursorListAdapter = this.adapter;
        Cursor cursor = cursorListAdapter.cursor;
        Object values = filterResults.values;
        // Null values leave the adapter's current cursor in place, so a hidden view or a failed
        // query keeps the old suggestions, and an unchanged cursor is never passed to
        // changeCursor.
        if (values == null || values == cursor) {
            return;
        }
        cursorListAdapter.changeCursor((Cursor) values);
    }
}
