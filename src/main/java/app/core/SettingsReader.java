/*
 * Indexes the directly playable encoded audio formats by encoding, so one lookup answers whether
 * an encoding can pass through, and keeps the largest channel count across them. The constructor
 * is the only writer and fixes both values from the same list.
 */
package app.core;

import android.util.SparseArray;

import androidx.media3.common.C;

import com.google.common.collect.ImmutableMap;

import java.util.List;

/**
 * What the audio output can play directly: one EncodedAudioFormats per encoding, and the largest
 * channel count among them. knownEncodings lists the surround encodings with their most channels.
 */
public final class SettingsReader {
    /**
     * Iteration keeps insertion order, and buildOrThrow throws if two entries share a key, which
     * would fail class initialisation.
     */
    public static final ImmutableMap<Integer, Integer> knownEncodings =
            new ImmutableMap.Builder<Integer, Integer>()
                    .put(C.ENCODING_AC3, 6)
                    .put(C.ENCODING_AC4, 6)
                    .put(C.ENCODING_DTS, 10)
                    .put(C.ENCODING_E_AC3_JOC, 6)
                    .put(C.ENCODING_E_AC3, 8)
                    .put(C.ENCODING_DTS_HD, 10)
                    .put(C.ENCODING_DOLBY_TRUEHD, 8)
                    .buildOrThrow();

    public final SparseArray<EncodedAudioFormats> formatsByEncoding = new SparseArray<>();
    public final int maxChannelCount;

    /**
     * Every element must be an EncodedAudioFormats or the cast throws. An empty list leaves no
     * encodings and a maximum of 0.
     */
    public SettingsReader(List formats) {
        int max = 0;
        for (int i = 0; i < formats.size(); i++) {
            EncodedAudioFormats format = (EncodedAudioFormats) formats.get(i);
            // A repeated encoding overwrites the earlier entry, yet both still count toward the
            // maximum. Channel counts 8 then 6 for one encoding keep the 6-channel format but a
            // maximum of 8.
            this.formatsByEncoding.put(format.encoding, format);
            max = Math.max(max, format.maxChannelCount);
        }
        this.maxChannelCount = max;
    }

    /** Whether encoding can be played directly. */
    public boolean supportsEncoding(int encoding) {
        return this.formatsByEncoding.indexOfKey(encoding) >= 0;
    }
}
