/*
 * An immutable pair of a position and a span. Nothing here compares entries, so any ordering is
 * applied by whoever sorts them.
 */
package app.core;

/**
 * A span placed at a position of the text; entries sort by position.
 */
public class SpanEntry {
    public final int position;
    public final Object span;

    public SpanEntry(int position, Object span) {
        this.position = position;
        this.span = span;
    }
}
