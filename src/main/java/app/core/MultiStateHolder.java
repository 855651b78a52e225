package app.core;

import com.mivivia.android.data.db.AppDatabase_Impl;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

/**
 * Holder shared by several callers (R8-merged); each constructor is one use. The three-view
 * constructor is the view binding of the detail hero media view: its root, the player ViewStub
 * (state) and the poster image.
 */
public final class MultiStateHolder {
    public final Object root;
    public final Object state;
    public final Object poster;

    public MultiStateHolder(View root, ViewStub playerStub, ImageView poster) {
        this.root = root;
        this.state = playerStub;
        this.poster = poster;
    }

    /**
     * DAO of the featured_page table (AppDatabase_Impl.featuredPageDao): state is the database,
     * poster the featured_page insert adapter.
     */
    public MultiStateHolder(AppDatabase_Impl database) {
        this.root = null;
        this.state = database;
        this.poster = new EntityInsertAdapter(database, 1);
    }

    /** A key event with the current uptime for both times; action 0 is down, 1 is up. */
    public static android.view.KeyEvent createKeyEvent(int action, int keyCode) {
        long now = android.os.SystemClock.uptimeMillis();
        return new android.view.KeyEvent(now, now, action, keyCode, 0);
    }

    /** Sends a down and an up of keyCode to the activity; true when the down was consumed. */
    public static boolean sendKeyPress(android.app.Activity activity, int keyCode) {
        boolean consumed = activity.dispatchKeyEvent(createKeyEvent(0, keyCode));
        activity.dispatchKeyEvent(createKeyEvent(1, keyCode));
        return consumed;
    }
}
