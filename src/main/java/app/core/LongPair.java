/*
 * Immutable pair of longs that compares by value.
 */
package app.core;

public final class LongPair {
    public final long first;
    public final long second;

    public LongPair(long first, long second) {
        this.first = first;
        this.second = second;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LongPair)) {
            return false;
        }
        LongPair other = (LongPair) obj;
        return this.first == other.first && this.second == other.second;
    }

    public final int hashCode() {
        // Each cast keeps only the low 32 bits, so first=1, second=2 gives 31*1+2=33, and pairs
        // that differ only in their high bits collide.
        return 31 * (int) this.first + (int) this.second;
    }
}
