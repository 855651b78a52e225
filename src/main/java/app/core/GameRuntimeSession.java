/*
 * Holds process-wide flags that other code sets before calling refresh, which folds them into
 * active and logs a change. isActive reads the two flags directly, so it is current even before
 * refresh runs, while active reflects only the last refresh.
 */
package app.core;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * What the main process knows of the game runtime process: whether it is in the foreground and
 * whether a play session runs there. The device socket keeps listening while either holds.
 */
public final class GameRuntimeSession {
    public static final AtomicBoolean inForeground = new AtomicBoolean(false);
    public static final AtomicBoolean sessionActive = new AtomicBoolean(false);
    /** The combined state as of the last refresh. */
    public static volatile boolean active;

    private GameRuntimeSession() {
    }

    /** Recomputes the combined state after a flag changed; a change is logged. */
    public static void refresh() {
        boolean now = inForeground.get() || sessionActive.get();
        // Logging only on a change keeps repeated refreshes with the same outcome silent.
        if (now != active) {
            active = now;
            DiagLog.log(4, "WpsUdpDiag", "GameRuntimeSession.active=" + now, null);
        }
    }

    /** True while the game runtime is in the foreground or its session runs. */
    public static boolean isActive(Context context) {
        return inForeground.get() || sessionActive.get();
    }
}
