package app.core;

/**
 * Result of looking for a target in a stretch of the stream: type 0 found it at position, -1 the
 * target lies before (time and position are a new ceiling), -2 after (a new floor), -3 none in
 * range.
 */
public final class SearchResult {
    public static final SearchResult NO_TIMESTAMP_IN_RANGE = new SearchResult(-3, -9223372036854775807L, -1L);

    public final int type;
    public final long time;
    public final long position;

    public SearchResult(int type, long time, long position) {
        this.type = type;
        this.time = time;
        this.position = position;
    }
}
