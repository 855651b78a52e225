/*
 * Adapts a database cursor to list rows with filtering support. changeCursor is the one method
 * that swaps data: it moves the content and data-set observers from the old cursor to the new one,
 * caches the "_id" column index, sets dataValid and notifies list observers. The Adapter methods
 * then read that shared state, returning 0, null or 0L while no valid cursor is held, and
 * reposition the single shared cursor before each read. Row contents come from the subclass's
 * bindView.
 */
package app.core;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import com.mivivia.android.R;

public abstract class CursorListAdapter extends BaseAdapter implements Filterable {
    public final boolean autoRequery;
    /**
     * Watches the cursor's content; registered and unregistered with the cursor in changeCursor.
     */
    public final CursorObserver changeObserver;
    public Cursor cursor;
    /**
     * Receives the cursor's data-set events; moved between cursors together with changeObserver.
     */
    public final SwitchingDataObserver dataSetObserver;
    /**
     * True only while a non-null cursor set through changeCursor is held; every read method checks
     * it first.
     */
    public boolean dataValid;
    public SuggestionsFilter filter;
    /**
     * Column index of "_id" in the current cursor, or -1 when no cursor is held.
     */
    public int rowIdColumn;

    public abstract void bindView(View view, Cursor cursor);

    public abstract String convertToString(Cursor cursor);

    public CursorListAdapter(Context context) {
        this.autoRequery = true;
        this.cursor = null;
        this.dataValid = false;
        this.rowIdColumn = -1;
        this.changeObserver = new CursorObserver(this);
        this.dataSetObserver = new SwitchingDataObserver(0, this);
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        Cursor cursor;
        // Reports an empty list until changeCursor has supplied a cursor.
        if (!this.dataValid || (cursor = this.cursor) == null) {
            return 0;
        }
        return cursor.getCount();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        Cursor cursor;
        if (!this.dataValid || (cursor = this.cursor) == null) {
            return null;
        }
        // The returned item is the shared cursor itself, positioned at the row, so a caller must
        // read it before any other call moves it.
        cursor.moveToPosition(position);
        return this.cursor;
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        Cursor cursor;
        // Falls back to 0 when there is no valid cursor or the position is out of range, since
        // moveToPosition then returns false.
        if (this.dataValid && (cursor = this.cursor) != null && cursor.moveToPosition(position)) {
            return this.cursor.getLong(this.rowIdColumn);
        }
        return 0L;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!this.dataValid) {
            android.util.Log.w("CursorListAdapter", "this should only be called when the cursor is valid");
            return null;
        }
        // Relies on dataValid implying a non-null cursor, which changeCursor keeps true.
        if (!this.cursor.moveToPosition(position)) {
            android.util.Log.w("CursorListAdapter", "couldn't move cursor to position " + position);
            return null;
        }
        // Requires this adapter to be a SearchCursorAdapter: its inflater, item layout and
        // edit-query icon set up new rows, and the holder is stored as the view's tag so reused
        // rows skip this step.
        if (convertView == null) {
            convertView = ((SearchCursorAdapter) this).inflater.inflate(((SearchCursorAdapter) this).itemLayout, parent, false);
            convertView.setTag(new ListItemHolder(convertView));
            ((ImageView) convertView.findViewById(R.id.edit_query)).setImageResource(((SearchCursorAdapter) this).editQueryIcon);
        }
        bindView(convertView, this.cursor);
        return convertView;
    }

    @Override // android.widget.BaseAdapter, android.widget.SpinnerAdapter
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (!this.dataValid) {
            return null;
        }
        // The move result is not checked here, unlike getView.
        this.cursor.moveToPosition(position);
        if (convertView == null) {
            convertView = ((SearchCursorAdapter) this).inflater.inflate(((SearchCursorAdapter) this).dropDownLayout, parent, false);
        }
        bindView(convertView, this.cursor);
        return convertView;
    }

    @Override // android.widget.Filterable
    public final Filter getFilter() {
        // Created on the first request and reused by every later one.
        if (this.filter == null) {
            this.filter = new SuggestionsFilter(this);
        }
        return this.filter;
    }

    public void changeCursor(Cursor cursor) {
        Cursor cursor2;
        // Passing the cursor already held does nothing and closes nothing.
        if (cursor == this.cursor) {
            cursor2 = null;
        } else {
            cursor2 = this.cursor;
            SwitchingDataObserver dataSetObserver = this.dataSetObserver;
            CursorObserver changeObserver = this.changeObserver;
            // Detaches from the old cursor before switching so its later changes no longer reach
            // this adapter.
            if (cursor2 != null) {
                if (changeObserver != null) {
                    cursor2.unregisterContentObserver(changeObserver);
                }
                if (dataSetObserver != null) {
                    cursor2.unregisterDataSetObserver(dataSetObserver);
                }
            }
            this.cursor = cursor;
            if (cursor != null) {
                if (changeObserver != null) {
                    cursor.registerContentObserver(changeObserver);
                }
                if (dataSetObserver != null) {
                    cursor.registerDataSetObserver(dataSetObserver);
                }
                // Throws IllegalArgumentException if the new cursor has no "_id" column.
                this.rowIdColumn = cursor.getColumnIndexOrThrow("_id");
                this.dataValid = true;
                // Observers rebind with the new rows; with a null cursor they are told the data is
                // invalid instead.
                notifyDataSetChanged();
            } else {
                this.rowIdColumn = -1;
                this.dataValid = false;
                notifyDataSetInvalidated();
            }
        }
        // The replaced cursor is closed only after the new one is in place; e.g. swapping A for B
        // unregisters from A, registers on B, notifies, then closes A.
        if (cursor2 != null) {
            cursor2.close();
        }
    }
}
