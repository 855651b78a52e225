/*
 * Holds one TrackIndexReader per stream in a public array that starts empty rather than null.
 */
package app.core;

/**
 * An extractor whose streams each keep an index of key frames; a seek asks every stream's reader.
 */
public class IndexedExtractor {
    public TrackIndexReader[] readers = new TrackIndexReader[0];
}
