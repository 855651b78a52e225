/*
 * The output side of an extractor: tracks are asked for by id and filled through ByteSink, while
 * endTracks and seekMap report facts about the whole stream.
 */
package app.core;

/**
 * Receives what an extractor finds: one ByteSink per track, the end of the track list and the
 * seek map of the stream.
 */
public interface ExtractorOutput2 {
    /** The sink for track id, of the given track type; asking again for an id returns the same sink. */
    ByteSink track(int id, int type);

    /** No more tracks will be asked for. */
    void endTracks();

    void seekMap(StreamSource seekMap);
}
