package app.core;

import android.os.SystemClock;
import android.util.Log;

/**
 * Start-up milestones, each logged with the time since the process attached (startTime, from
 * SystemClock.elapsedRealtime) and appended to the diagnostic log file.
 */
public final class StartupTrace {
    /** Set once, by the first attachBaseContext of the process; 0 until then. */
    public static volatile long startTime;

    private StartupTrace() {
    }

    public static void mark(String name) {
        long start = startTime;
        long sinceStart = start == 0L ? 0L : SystemClock.elapsedRealtime() - start;
        String line = "startup " + name + " +" + sinceStart + "ms";
        Log.i("StartupTrace", line);
        DiagnosticLog.appendLine(line);
    }
}
