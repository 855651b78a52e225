/*
 * Value recording a labelled timing point with elapsed and delta milliseconds, equal only when all
 * three match.
 */
package app.core;

public final class TimingMark {
    public final long elapsedMs;
    public final long deltaMs;
    public final String label;

    public TimingMark(long elapsedMs, long deltaMs, String label) {
        this.label = label;
        this.elapsedMs = elapsedMs;
        this.deltaMs = deltaMs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TimingMark)) {
            return false;
        }
        TimingMark that = (TimingMark) obj;
        // A null label throws a NullPointerException here and in hashCode.
        return this.label.equals(that.label)
                && this.elapsedMs == that.elapsedMs
                && this.deltaMs == that.deltaMs;
    }

    @Override
    public final int hashCode() {
        // The hash is (label*31 + fold(elapsed))*31 + fold(delta), where each long is folded by
        // XORing its halves, as Long.hashCode does.
        int result = this.label.hashCode() * 31;
        long elapsed = this.elapsedMs;
        int result2 = (result + ((int) (elapsed ^ (elapsed >>> 32)))) * 31;
        long delta = this.deltaMs;
        return result2 + ((int) (delta ^ (delta >>> 32)));
    }

    @Override
    public final String toString() {
        return "Mark(label=" + this.label + ", elapsedMs=" + this.elapsedMs + ", deltaMs=" + this.deltaMs + ")";
    }
}
