/*
 * begin ignores kind. It writes the given ids and one clock reading into GameDurationBilling's
 * static state, increments its start count and resets its matcher's handled flag.
 */
package app.core;

/**
 * Small actions chosen by kind. Kind 7 is the billing session tracker of the PLAYABLE handshake:
 * begin remembers the game and session that just became playable, as the in-memory fallback the
 * BACKGROUND handling reads when its intent has no ids.
 */
public final class IndexedAction {
    public final int kind;

    public IndexedAction(int kind) {
        this.kind = kind;
    }

    /** Kind 7: the game became playable now; its ids become the fallback ids of a new session. */
    public final void begin(String gameId, String sessionId) {
        // A single clock read feeds both timestamps, so playableAtMs and gameStartTime are equal
        // right after begin.
        long now = System.currentTimeMillis();
        GameDurationBilling.fallbackGameId = gameId;
        GameDurationBilling.fallbackSession = sessionId;
        GameDurationBilling.playableAtMs = now;
        GameDurationBilling.gameStartTime = now;
        GameDurationBilling.startCount.incrementAndGet();
        // A new play session may be ended once again.
        GameDurationBilling.INSTANCE.getEventMatcher().handled.set(false);
    }
}
