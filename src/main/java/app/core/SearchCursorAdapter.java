/*
 * A cursor-backed adapter for a search view's suggestion list. getSuggestions builds a content URI
 * from the searchable's authority and path plus the suggestion-query segment, and returns the
 * provider's cursor. bindView fills each row from the two text columns and reuses a ListItemHolder
 * stored as the view's tag. convertToString picks the text a chosen row puts into the query field.
 * Missing columns and failing reads come back as null, and setText hides a view whose text is
 * empty.
 */
package app.core;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Search suggestions from the searchable's suggestion provider, one row per suggestion: its first
 * text line, and its second line when there is one.
 */
public final class SearchCursorAdapter extends CursorListAdapter {
    /** Most suggestions asked of the provider. */
    public static final int QUERY_LIMIT = 50;

    public final Context context;
    public final View searchView;
    public final SearchableInfo searchable;
    public final LayoutInflater inflater;
    public final int itemLayout;
    public final int dropDownLayout;
    public final int editQueryIcon;

    public SearchCursorAdapter(Context context, View searchView, SearchableInfo searchable, int itemLayout, int editQueryIcon) {
        super(context);
        this.context = context;
        this.searchView = searchView;
        this.searchable = searchable;
        this.inflater = LayoutInflater.from(context);
        this.itemLayout = itemLayout;
        // The drop-down layout is the same as the item layout.
        this.dropDownLayout = itemLayout;
        this.editQueryIcon = editQueryIcon;
    }

    /**
     * Queries the suggestion provider named by searchable for query. The query goes in the
     * selection arguments when the searchable has a selection, else as the last path segment.
     * Null without a searchable or a suggestion authority.
     */
    public Cursor getSuggestions(SearchableInfo searchable, String query) {
        if (searchable == null) {
            return null;
        }
        String authority = searchable.getSuggestAuthority();
        if (authority == null) {
            return null;
        }
        // Starts with an empty query and fragment; the path segments and the limit parameter are
        // added below.
        Uri.Builder uriBuilder = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(authority).query("").fragment("");
        String contentPath = searchable.getSuggestPath();
        if (contentPath != null) {
            uriBuilder.appendEncodedPath(contentPath);
        }
        // Example: authority a, path p, no selection and query cat give the path
        // p/search_suggest_query/cat with limit=50.
        uriBuilder.appendPath(SearchManager.SUGGEST_URI_PATH_QUERY);
        String selection = searchable.getSuggestSelection();
        String[] selectionArgs = null;
        if (selection != null) {
            // With a selection the query travels only as the single selection argument and stays
            // out of the path.
            selectionArgs = new String[] {query};
        } else {
            // appendPath encodes the query, so spaces or slashes in it stay within one path
            // segment.
            uriBuilder.appendPath(query);
        }
        uriBuilder.appendQueryParameter("limit", String.valueOf(QUERY_LIMIT));
        // No projection and no sort order are given, so the provider chooses both;
        // ContentResolver.query can return null, and the caller owns the cursor and must close it.
        return this.context.getContentResolver().query(uriBuilder.build(), null, selection, selectionArgs, null);
    }

    @Override
    public void bindView(View view, Cursor cursor) {
        // The holder is cached in the tag, so a view's children are looked up once per view rather
        // than on every bind.
        ListItemHolder holder = (ListItemHolder) view.getTag();
        if (holder == null) {
            holder = new ListItemHolder(view);
            view.setTag(holder);
        }
        setText(holder.text1View, getString(cursor, SearchManager.SUGGEST_COLUMN_TEXT_1));
        // An absent second column gives null, which setText turns into a hidden view, so one-line
        // suggestions show a single line.
        setText(holder.text2View, getString(cursor, SearchManager.SUGGEST_COLUMN_TEXT_2));
    }

    /**
     * The text a chosen suggestion puts in the query field: its query column, else its first
     * text line.
     */
    @Override
    public String convertToString(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        String query = getString(cursor, SearchManager.SUGGEST_COLUMN_QUERY);
        // A missing query column or a null value falls back to the first text line: a row with
        // only text1 "cats" gives "cats".
        if (query != null) {
            return query;
        }
        return getString(cursor, SearchManager.SUGGEST_COLUMN_TEXT_1);
    }

    /** The value of the named column in the current row, or null when the column is absent. */
    public static String getString(Cursor cursor, String columnName) {
        int column = cursor.getColumnIndex(columnName);
        // getColumnIndex returns -1 for an unknown column.
        if (column == -1) {
            return null;
        }
        try {
            return cursor.getString(column);
        } catch (Exception e) {
            // A provider can hand out a broken cursor; the row is shown without this text.
            return null;
        }
    }

    /** Shows text, or hides the view when the text is empty. */
    public static void setText(TextView view, CharSequence text) {
        // A row layout without this view is skipped.
        if (view == null) {
            return;
        }
        view.setText(text);
        // Null and empty text both count as empty.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
