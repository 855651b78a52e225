/*
 * Tracks timing for one load run under a log tag. Elapsed time is measured from construction on
 * the monotonic elapsedRealtime clock. heartbeat logs throttled byte-progress deltas, and the
 * other log methods append the elapsed time to each message sent to DiagnosticLog.
 */
package app.core;

import android.os.SystemClock;

public final class LoadTimer {
    public final String tag;
    public final long startMillis;
    public long lastHeartbeatMillis;
    public long lastOutBytes;
    public long lastEntryBytes;
    public int heartbeatCount;
    public int slowFileCount;
    public int fileCount;

    public LoadTimer(String tag) {
        this.tag = tag;
        this.startMillis = SystemClock.elapsedRealtime();
        // Because the heartbeat clock starts at construction, the first heartbeat can be logged no
        // sooner than 2 s after it.
        this.lastHeartbeatMillis = this.startMillis;
    }

    public final long elapsedMillis() {
        return SystemClock.elapsedRealtime() - this.startMillis;
    }

    public final void heartbeat(long outBytes, long entryBytes) {
        long now = SystemClock.elapsedRealtime();
        // Throttle example: for a timer started at 10000 ms, a call at 11500 is dropped, while one
        // at 12100 logs dtMs=2100.
        if (now - this.lastHeartbeatMillis < 2000L) return;

        long dtMs = now - this.lastHeartbeatMillis;
        long outDelta = outBytes - this.lastOutBytes;
        // A negative entryBytes means the entry size is unknown. The delta is then -1 and is left
        // out of the message.
        long entryDelta = (entryBytes >= 0 && this.lastEntryBytes >= 0)
                ? entryBytes - this.lastEntryBytes : -1L;
        // Counts only heartbeats that were actually logged, not throttled calls.
        this.heartbeatCount++;

        String text = "dtMs=" + dtMs
                + " outDelta=" + outDelta
                + (entryDelta >= 0 ? " entryDelta=" + entryDelta : "")
                + " outBytes=" + outBytes
                + " elapsed=" + elapsedMillis();
        app.core.DiagnosticLog.logFailureMessage(this.tag, "APK_TIMING_HB", text);

        this.lastHeartbeatMillis = now;
        this.lastOutBytes = outBytes;
        // Keeps the last known entry count when this call had none, so the next delta is measured
        // back to that value.
        if (entryBytes >= 0) {
            this.lastEntryBytes = entryBytes;
        }
    }

    public final void logWithElapsed(String type, String message) {
        String text = message + " elapsed=" + elapsedMillis();
        app.core.DiagnosticLog.logFailureMessage(this.tag, type, text);
    }

    public final void logSlowFile(String name, long size, long readMs, long writeMs, long totalMs) {
        // Counts each slow-file report made through this timer.
        this.slowFileCount++;
        String text = "name=" + name
                + " size=" + size
                + " readMs=" + readMs
                + " writeMs=" + writeMs
                + " totalMs=" + totalMs
                + " elapsed=" + elapsedMillis();
        app.core.DiagnosticLog.logFailureMessage(this.tag, "APK_TIMING_SLOW_FILE", text);
    }
}
