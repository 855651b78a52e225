/*
 * Immutable labelled span; the constructor takes both times before the label and does not check
 * that start precedes end.
 */
package app.core;

public final class TimeRange {
    public final String label;
    public final long startMs;
    public final long endMs;

    public TimeRange(long startMs, long endMs, String label) {
        this.label = label;
        this.startMs = startMs;
        this.endMs = endMs;
    }
}
