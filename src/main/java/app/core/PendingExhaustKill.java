/*
 * Bundles the posted runnable with the game and session ids it was armed for, all three fixed at
 * construction.
 */
package app.core;

/** The one armed exhaust-kill fallback: the game and session it is for and the posted runnable. */
public final class PendingExhaustKill {
    public final String gameId;
    public final String sessionId;
    public final Runnable runnable;

    public PendingExhaustKill(String gameId, String sessionId, Runnable runnable) {
        this.gameId = gameId;
        this.sessionId = sessionId;
        this.runnable = runnable;
    }
}
