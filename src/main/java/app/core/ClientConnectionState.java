/*
 * Process-wide flags held as static AtomicBooleans, so any thread can read or set them without
 * locking.
 */
package app.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * State of the game runtime connected to the input bridge service: whether a callback is
 * registered, and whether the game reports its own controller as connected.
 */
public final class ClientConnectionState {
    public static final AtomicBoolean active = new AtomicBoolean(false);

    public static final AtomicBoolean gameControllerConnected = new AtomicBoolean(false);

    private ClientConnectionState() {
    }

    public static void reset() {
        // reset clears only the controller flag; active is kept and logged, so a registered
        // callback outlasts a reset.
        gameControllerConnected.set(false);
        AppUtil.logInfo("SVC_CLIENT_RESET", "active=" + active.get());
    }
}
