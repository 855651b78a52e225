package app.core;

/**
 * One stream's key-frame index: the seek points around a time.
 */
public interface TrackIndexReader {
    /** The indexed points at or before, and after, timeUs (both the same when exact). */
    NodePair seekPoints(long timeUs);
}
