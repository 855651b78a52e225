/*
 * An immutable pair of start and end positions, compared and hashed by both fields, so two equal
 * ranges behave as one key in maps and sets.
 */
package app.core;

/**
 * An inclusive range of adapter positions, start to end.
 */
public final class PositionRange {
    public final int start;
    public final int end;

    public PositionRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PositionRange)) {
            return false;
        }
        PositionRange range = (PositionRange) other;
        return start == range.start && end == range.end;
    }

    @Override
    public int hashCode() {
        // Example: start 2 and end 5 give 67; (1, 36) gives 67 as well, and equals still tells the
        // two apart.
        return start * 31 + end;
    }

    @Override
    public String toString() {
        return "PositionRange(start=" + start + ", end=" + end + ")";
    }
}
