/*
 * Choreographer frame callback that, while ScrollTracker is active, measures the time between
 * successive frames. It counts the frames, keeps the largest gap and reports gaps over 33.3 ms as
 * "frame_gap" events. All of the state it reads and writes is static on ScrollTracker and is
 * guarded by ScrollTracker.instance.
 */
package app.core;

import android.os.SystemClock;
import android.view.Choreographer;

public final class FrameMonitor implements Choreographer.FrameCallback {

    @Override
    public final void doFrame(long j) {
        synchronized (ScrollTracker.instance) {
            if (!ScrollTracker.active) {
                return;
            }
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // totalDuration holds the elapsedRealtime of the previous callback, so this is the
            // wall-clock gap since then, or 0 on the first frame.
            long wallGapMs = ScrollTracker.totalDuration > 0 ? elapsedRealtime - ScrollTracker.totalDuration : 0L;
            // With no previous frame time recorded, there is nothing to compare, so this frame
            // only seeds the timestamps below.
            if (ScrollTracker.lastUpdate > 0) {
                // Frame times are in nanoseconds; truncated to microseconds before converting to milliseconds.
                double deltaMs = ((j - ScrollTracker.lastUpdate) / 1000L) / 1000.0d;
                ScrollTracker.frameCount += 1;
                // scrollDistance is used here as the running maximum of the frame deltas; for
                // example, a gap of 50,000,000 ns becomes 50.0 ms and replaces any smaller
                // maximum.
                if (deltaMs > ScrollTracker.scrollDistance) {
                    ScrollTracker.scrollDistance = deltaMs;
                }
                // Reports frames slower than about 30 fps.
                if (deltaMs > 33.3) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("frameMs=");
                    sb.append(String.format("%.1f", Double.valueOf(deltaMs)));
                    sb.append(" wallGapMs=");
                    sb.append(wallGapMs);
                    sb.append(" children=-");
                    ScrollTracker.recordEvent("frame_gap", sb.toString());
                }
            }
            // Both timestamps are updated on every active frame, the first one included.
            ScrollTracker.lastUpdate = j;
            ScrollTracker.totalDuration = elapsedRealtime;
        }
    }
}
