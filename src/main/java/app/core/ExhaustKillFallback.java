package app.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds at most one pending fallback. It runs on the main thread 6 seconds after arming unless it
 * is cancelled first. An instance is the billing coordinator's EventReporter: a forced session end
 * shows its dialog in the game, stops the game, and (for used-up free time) arms the fallback that
 * kills the game runtime if it is still running 6 s later.
 */
public class ExhaustKillFallback implements EventReporter {
    /** The six blocks AppInstaller hands over (StateSupplier kinds 7, 11, 12, 8, 9, 10), kept in that order. */
    public final Task[] hooks;

    public ExhaustKillFallback(Task first, Task second, Task third, Task fourth, Task fifth, Task sixth) {
        this.hooks = new Task[]{first, second, third, fourth, fifth, sixth};
    }

    /**
     * firstId and secondId are the dialog title and message the coordinator was built with. The
     * game and session ids are read before the coordinator clears them.
     */
    @Override
    public void report(SessionEndReason reason, String firstId, String secondId) {
        GameDurationCoordinator session = GameDurationBilling.activeSession;
        String gameId = session != null && session.pendingSessionId != null ? session.pendingSessionId : GameDurationBilling.fallbackGameId;
        String sessionId = session != null && session.sessionId != null ? session.sessionId : GameDurationBilling.fallbackSession;
        Log.e("GameDurationBilling", "force end reason=" + reason + " game=" + gameId + " session=" + sessionId);
        String dialogType = reason == SessionEndReason.FREE_TIME_EXHAUSTED ? "billing_notime" : "billing_" + reason.name().toLowerCase(java.util.Locale.ROOT);
        MediaUtils.showDialog(dialogType, firstId, secondId == null ? "" : secondId);
        // The game runtime exits on FREE_TIME_EXHAUSTED through its own exit path; any other
        // reason stops it at once.
        MediaUtils.forceStop(reason.name());
        if (reason == SessionEndReason.FREE_TIME_EXHAUSTED) {
            // The fallback checks the ids again when it fires, so a new game in between is left alone.
            armKillFallback(() -> GameDurationBilling.appContext, gameId, sessionId,
                    () -> GameDurationBilling.fallbackGameId, () -> GameDurationBilling.fallbackSession);
        }
    }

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
