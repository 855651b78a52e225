/*
 * One invoke switches on kind, which is fixed at construction, so each instance always runs the
 * same block. Blocks that only act return Unit; kind 5 returns a Long, 20 a String and 21 a
 * Boolean. execute2 and notifyReady are typed entry points over invoke: execute2 keeps only a
 * String result, so it gives an id for kind 20 and null for the rest, and notifyReady discards the
 * result.
 */
package app.core;

import java.util.UUID;

import kotlin.Unit;

/**
 * The app's small () -> Any? blocks merged into one class; kind picks the block.
 * 5: wall clock for download time stamps; 16: force-ends the billing session after a failed pop
 * verification; 20: a fresh request id for billing beats and orders; 23/24: lobby music
 * readiness (re-runs the playback decision); 21: the game library's idle check (no list scrolling).
 */
public final class StateSupplier implements ValueProvider {
    public final int kind;

    public StateSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 5:
                return System.currentTimeMillis();
            case 16: {
                // Read once into a local, so a concurrent change to activeSession cannot null it
                // between the check and the call.
                GameDurationCoordinator session = GameDurationBilling.activeSession;
                if (session != null) {
                    session.endSession("pop_verify_failed");
                }
                return Unit.INSTANCE;
            }
            case 20:
                return UUID.randomUUID().toString();
            case 23:
                // Kind 23 schedules the playback decision, while kind 24 runs it at once.
                LobbyBgmController.scheduleUpdate();
                return Unit.INSTANCE;
            case 24:
                LobbyBgmController.updatePlayback();
                return Unit.INSTANCE;
            case 21:
                // Idle check of the game library grid's idle work: no list is being scrolled.
                return !PerfUtils.scrollBusy;
            default:
                // Kinds whose block the callers do not show (1, 2, 4, 7-12, 17-19, 25, 27).
                return Unit.INSTANCE;
        }
    }

    /** Runs the block; a String result (an id) is returned, anything else gives null. */
    public final String execute2() {
        Object result = invoke();
        return result instanceof String ? (String) result : null;
    }

    /** Called when the lobby music player has prepared. */
    public final void notifyReady() {
        invoke();
    }
}
