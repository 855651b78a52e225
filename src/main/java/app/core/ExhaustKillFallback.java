package app.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds at most one pending fallback. It runs on the main thread 6 seconds after arming unless it
 * is cancelled first.
 */
public abstract class ExhaustKillFallback {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final AtomicReference pendingKill = new AtomicReference(null);

    public static void cancelKillFallback() {
        // getAndSet clears and returns in one step, so concurrent cancels remove the callback only
        // once.
        PendingExhaustKill prev = (PendingExhaustKill) pendingKill.getAndSet(null);
        if (prev != null) {
            mainHandler.removeCallbacks(prev.runnable);
        }
    }

    public static void armKillFallback(Task getContext, String gameId, String roomId,
                                       Task getGameId, Task getRoomId) {
        // With a missing id nothing is armed, and any fallback already pending is left in place.
        if (gameId == null || gameId.length() == 0 || roomId == null || roomId.length() == 0) {
            Log.e("GameDurationBilling", "exhaust kill fallback not armed: missing game/session");
            return;
        }
        // Re-arming replaces the previous fallback instead of stacking a second one.
        cancelKillFallback();

        BackgroundTask runnable = new BackgroundTask(gameId, roomId, getGameId, getRoomId, getContext, 0);
        PendingExhaustKill pending = new PendingExhaustKill(gameId, roomId, runnable);
        pendingKill.set(pending);
        mainHandler.postDelayed(runnable, 6000L);
    }
}
