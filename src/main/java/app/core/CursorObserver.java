/*
 * Watches content changes for a CursorListAdapter and, when auto-requery is on, re-runs the
 * adapter's open cursor and records whether its data is still valid.
 */
package app.core;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

public final class CursorObserver extends ContentObserver {
    public final CursorListAdapter state;

    public CursorObserver(CursorListAdapter adapter) {
        // new Handler() binds to the constructing thread's looper, so onChange is delivered there.
        super(new Handler());
        this.state = adapter;
    }

    @Override
    public final boolean deliverSelfNotifications() {
        return true;
    }

    @Override
    public final void onChange(boolean selfChange) {
        CursorListAdapter adapter = this.state;
        if (adapter.autoRequery) {
            Cursor cursor = adapter.cursor;
            if (cursor != null && !cursor.isClosed()) {
                // requery returns false when the refresh fails, marking the adapter's data
                // invalid.
                adapter.dataValid = adapter.cursor.requery();
            }
        }
    }
}
