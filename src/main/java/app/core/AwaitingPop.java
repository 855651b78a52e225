/*
 * Immutable session phase holding a game ID, a session ID and an epoch. Two instances are equal
 * only when all three match, and hashCode mixes the same three fields so equal values hash alike.
 */
package app.core;

public final class AwaitingPop implements SessionPhase {
    public final String gameId;
    public final String sessionId;
    public final long epoch;

    public AwaitingPop(String gameId, String sessionId, long epoch) {
        this.gameId = gameId;
        this.sessionId = sessionId;
        this.epoch = epoch;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AwaitingPop)) return false;
        AwaitingPop other = (AwaitingPop) o;
        // Both ID strings are dereferenced here, so they must be non-null.
        return this.gameId.equals(other.gameId)
                && this.sessionId.equals(other.sessionId)
                && this.epoch == other.epoch;
    }

    @Override
    public final int hashCode() {
        int result = this.gameId.hashCode() * 31;
        result = HashUtils.hashStep(this.sessionId, result, 31);
        long v = this.epoch;
        // Folds the 64-bit epoch into 32 bits by XORing its high and low halves, the same way
        // Long.hashCode does.
        return result + (int) (v ^ (v >>> 32));
    }

    @Override
    public final String toString() {
        return "AwaitingPop(gameId=" + this.gameId + ", sessionId=" + this.sessionId + ", epoch=" + this.epoch + ")";
    }
}
