/*
 * Value object for one timing mark: a label, elapsed milliseconds and a detail string, with
 * equality, hashing and a Mark(label=..., elapsedMs=..., detail=...) string built over all three.
 */
package app.core;

public final class PerfMark {

    public final String label;
    public final long elapsedMs;
    public final String detail;

    public PerfMark(String label, long elapsedMs, String detail) {
        // A null detail fails here with a NullPointerException.
        detail.getClass();
        this.label = label;
        this.elapsedMs = elapsedMs;
        this.detail = detail;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof PerfMark) && this.label.equals(((PerfMark) obj).label)
                && this.elapsedMs == ((PerfMark) obj).elapsedMs
                && ObjectUtils.areEqual(this.detail, ((PerfMark) obj).detail);
    }

    public final int hashCode() {
        long elapsed = this.elapsedMs;
        // elapsedMs is folded to int by XORing its two halves; e.g. elapsed 5 gives the detail
        // hash + (5 + 31 × label hash) × 31.
        return this.detail.hashCode() + ((((int) (elapsed ^ (elapsed >>> 32))) + (this.label.hashCode() * 31)) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Mark(label=");
        sb.append(this.label);
        sb.append(", elapsedMs=");
        sb.append(this.elapsedMs);
        return HashUtils.appendAndBuild(sb, ", detail=", this.detail, ")");
    }
}
