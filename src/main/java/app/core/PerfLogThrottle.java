/*
 * Rate-limited diagnostics for suspected binder calls. When enabled, each site logs at most once
 * per 400 ms. The entry holds up to ten filtered stack frames and goes to the active ScrollTracker
 * session, or to logcat when there is none.
 */
package app.core;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public abstract class PerfLogThrottle {

    public static final long LOG_INTERVAL_MS = 400L;

    public static volatile boolean enabled = false;

    public static final HashMap<String, Long> lastLogTimes = new HashMap<>(8);

    public static void logBinderSuspect(String site, String detail) {
        if (!enabled) return;

        long then = SystemClock.elapsedRealtime();

        synchronized (lastLogTimes) {
            long last;
            Long prev = lastLogTimes.get(site);
            last = prev != null ? prev : 0L;

            // Each site has its own window: a site logged at 1000 ms is skipped until 1400 ms. The
            // read and update share one lock, so two threads cannot both pass for the same site.
            if (then - last < LOG_INTERVAL_MS) return;
            lastLogTimes.put(site, then);
        }

        StackTraceElement[] frames = (new Throwable()).getStackTrace();

        // Drops the first frame, which is this method, filters frames with the
        // CallbackDispatcher(24) predicate and keeps at most ten.
        Sequence<StackTraceElement> allFrames = SequencesKt.drop(ArraysKt.asSequence(frames), 1);

        Sequence<StackTraceElement> filtered = SequencesKt.filter(allFrames, (Function1) new CallbackDispatcher(24));

        Sequence<StackTraceElement> top10 = SequencesKt.take(filtered, 10);

        // Each frame is rendered by CallbackDispatcher(25) and joined with ", "; a limit of -1
        // means the join itself never truncates.
        String trace = SequencesKt.joinToString(top10, ", ", "", "", -1, "...", (Function1) new CallbackDispatcher(25));

        ScrollTracker session = ScrollTracker.instance;
        boolean hasSession = session.isActive();

        StringBuilder sb = new StringBuilder("site=").append(site);
        if (!hasSession) {
            sb.append(" noSession=true");
        }
        if (detail.length() > 0) sb.append(' ').append(detail);
        if (trace.length() > 0) sb.append(" stack=").append(trace);
        String msg = sb.toString();

        // Inside a session the message is recorded by the tracker; otherwise it is logged as an
        // error prefixed with the scene, or "?" when the scene is empty.
        if (hasSession) {
            session.recordIfActive("binder_suspect", msg);
        } else {
            String scene = session.getScene();
            if (scene.length() == 0) scene = "?";
            Log.e("LobbyScrollPerf",
                    "[" + scene + "] binder_suspect " + msg);
        }
    }
}
