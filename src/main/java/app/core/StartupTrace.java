/*
 * Keeps start-up milestones in order and reports each to logcat and the diagnostic log; mark may
 * be called from any thread.
 */
package app.core;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;

/**
 * Start-up milestones, each logged with the time since the process attached (startTime, from
 * SystemClock.elapsedRealtime) and appended to the diagnostic log file.
 */
public final class StartupTrace {
    /** Set once, by the first attachBaseContext of the process; 0 until then. */
    public static volatile long startTime;
    /** Every milestone marked so far, in order; read and written under its own lock. */
    public static final ArrayList<TimelineEvent> events = new ArrayList<>();

    private StartupTrace() {
    }

    public static void mark(String name) {
        long now = SystemClock.elapsedRealtime();
        synchronized (events) {
            events.add(new TimelineEvent(name, now));
        }
        // startTime is read once, so the zero check and the subtraction see the same value. Before
        // it is set, a mark logs +0ms; with start 1200 and now 1500 it logs +300ms.
        long start = startTime;
        long sinceStart = start == 0L ? 0L : now - start;
        String line = "startup " + name + " +" + sinceStart + "ms";
        Log.i("StartupTrace", line);
        DiagnosticLog.appendLine(line);
    }
}
