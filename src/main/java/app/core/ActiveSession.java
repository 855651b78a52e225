/*
 * A value object for a running session: two instances are the same phase when both ids match, so a
 * repeated state with equal ids compares equal.
 */
package app.core;

/**
 * The session phase once the PLAYABLE handshake is done and billing runs. Equality and hash cover
 * gameId and sessionId.
 */
public final class ActiveSession implements SessionPhase {
    public final String gameId;
    public final String sessionId;

    public ActiveSession(String gameId, String sessionId) {
        this.gameId = gameId;
        this.sessionId = sessionId;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ActiveSession)) return false;
        ActiveSession other = (ActiveSession) o;
        // Both ids must be non-null, because equals and hashCode call methods on them.
        return this.gameId.equals(other.gameId) && this.sessionId.equals(other.sessionId);
    }

    @Override
    public final int hashCode() {
        // Multiplying the first hash by 31 keeps order meaningful, so swapping the two ids
        // normally changes the hash.
        return this.gameId.hashCode() * 31 + this.sessionId.hashCode();
    }

    @Override
    public final String toString() {
        return "Active(gameId=" + this.gameId + ", sessionId=" + this.sessionId + ")";
    }
}
