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
    /** Header controller status: root is the status container, state its ControllerStatusBinding. */
    public MultiStateHolder(android.widget.FrameLayout container, ControllerStatusBinding binding) {
        this.root = container;
        this.state = binding;
        this.poster = null;
    }

    /**
     * Key sink of the LAN controller navigation: state is the foreground activity tracker, poster
     * the main-thread handler the key events are posted on.
     */
    public MultiStateHolder(ActivityTracker tracker) {
        this.root = null;
        this.state = tracker;
        this.poster = new android.os.Handler(android.os.Looper.getMainLooper());
    }

    public MultiStateHolder(AppDatabase_Impl database) {
        this.root = null;
        this.state = database;
        this.poster = new EntityInsertAdapter(database, 1);
    }

    /**
     * The cache-meta store: state = the cache_meta DAO (DataHolder kind 0), root = the clock that
     * stamps fetch times.
     */
    public MultiStateHolder(DataHolder cacheMetaDao, WarmupTask clock) {
        this.root = clock;
        this.state = cacheMetaDao;
        this.poster = null;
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
