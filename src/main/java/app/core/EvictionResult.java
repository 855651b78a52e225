/*
 * Value result of an eviction: three lists compared by content, so results with equal lists are
 * equal whatever list classes hold them.
 */
package app.core;

import java.util.List;

/**
 * What removing senders did: the pNos it freed, the seats that moved when the remaining players
 * were packed into 1..n, and the pNos still held afterwards.
 */
public final class EvictionResult {
    /** Nothing freed, nothing moved, nothing remaining. */
    public static final EvictionResult EMPTY =
            new EvictionResult(EmptyList2.INSTANCE, EmptyList2.INSTANCE, EmptyList2.INSTANCE);

    public final List vacated;
    public final List moves;
    public final List remaining;

    /**
     * The lists are stored as given, not copied.
     */
    public EvictionResult(List vacated, List moves, List remaining) {
        this.vacated = vacated;
        this.moves = moves;
        this.remaining = remaining;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EvictionResult)) {
            return false;
        }
        EvictionResult that = (EvictionResult) other;
        // List.equals is order-sensitive, so the same moves in another order make a different
        // result.
        return this.vacated.equals(that.vacated) && this.moves.equals(that.moves)
                && this.remaining.equals(that.remaining);
    }

    @Override
    public final int hashCode() {
        // An empty list hashes to 1, so EMPTY hashes to (1 * 31 + 1) * 31 + 1 = 993.
        return (this.vacated.hashCode() * 31 + this.moves.hashCode()) * 31 + this.remaining.hashCode();
    }

    @Override
    public final String toString() {
        return "EvictionResult(vacated=" + this.vacated + ", moves=" + this.moves + ", remaining="
                + this.remaining + ")";
    }
}
