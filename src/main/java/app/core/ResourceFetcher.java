/*
 * Search hook for a binary-search seeker, with an optional cleanup callback after each search.
 */
package app.core;

/**
 * Looks for a target value in the stream from the input's position, for a binary-search seeker.
 */
public interface ResourceFetcher {
    SearchResult searchForTimestamp(ByteStreamInput input, long targetValue);

    /** The search ended; nothing to do unless the seeker kept state. */
    default void onSearchFinished() {
    }
}
