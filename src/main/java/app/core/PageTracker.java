/*
 * A process-wide singleton whose state is static and shared by the instance and the static
 * methods. restart, when enabled, marks a stay active and takes its start time from
 * elapsedRealtime. stop reads that time, clears the flags and reports the elapsed milliseconds
 * under lastPageId, or under app when no page was recorded. track is the exit entry point and only
 * delegates to stop.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Tracks how long the app stays in front: a stay starts when the app comes to the foreground and
 * ends (reported as page_stay for the last shown page) when it goes home or exits.
 */
public final class PageTracker {
    public static final PageTracker INSTANCE = new PageTracker();
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /** Set once the tracker has been wired to the foreground gate. */
    public static volatile boolean started;
    public static volatile boolean enabled;
    /** A stay is running. */
    public static volatile boolean active;
    public static volatile boolean paused;
    /** The app was in front when the last stay started and has not left since. */
    public static volatile boolean foreground;
    /** The page shown last; the stay is filed under it. */
    public static volatile String lastPageId;
    private static long stayStartMs;

    private PageTracker() {
    }

    public void setEnabled(boolean enabled) {
        PageTracker.enabled = enabled;
    }

    /** Starts a new stay; resumed is true when an interrupted stay is continued. */
    public void restart(boolean resumed) {
        if (!enabled) {
            return;
        }
        // A resumed call keeps the earlier start only while a stay is active, so restart(true)
        // after stop starts counting afresh, and restart(false) always resets the start.
        if (!resumed || !active) {
            stayStartMs = SystemClock.elapsedRealtime();
        }
        active = true;
        paused = false;
        foreground = true;
    }

    /** Ends the running stay and reports it with reason as its "from". */
    public static void stop(String reason) {
        // A second stop without a restart reports nothing, so each stay is filed once.
        if (!active) {
            return;
        }
        // elapsedRealtime keeps counting through sleep and wall-clock changes: a start at 10000
        // and a stop at 70000 report 60000 ms.
        long stayMs = SystemClock.elapsedRealtime() - stayStartMs;
        active = false;
        paused = false;
        foreground = false;
        String pageId = lastPageId;
        AnalyticsReporter.reportPageStay(pageId == null ? "app" : pageId, stayMs, reason, 0);
    }

    /** Records an exit (e.g. "back_exit"): the running stay ends with that reason. */
    public static void track(String reason) {
        stop(reason);
    }
}
