/*
 * An immutable record of one timing mark. deltaMs is the gap to the previous mark: for marks at
 * 120 ms and 300 ms, the second has elapsedMs 300 and deltaMs 180.
 */
package app.core;

/** One PerfTracker mark: time since the tracker's start, gap to the previous mark, and label. */
public final class Milestone {
    public final long elapsedMs;
    public final long deltaMs;
    public final String label;

    public Milestone(long elapsedMs, long deltaMs, String label) {
        this.elapsedMs = elapsedMs;
        this.deltaMs = deltaMs;
        this.label = label;
    }

    @Override
    public String toString() {
        return "Milestone(elapsedMs=" + elapsedMs + ", deltaMs=" + deltaMs + ", label=" + label + ")";
    }
}
