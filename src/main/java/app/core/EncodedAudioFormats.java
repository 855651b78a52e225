/*
 * Describes one directly playable audio encoding and its accepted channel masks, working out the
 * largest channel count once so supportsChannelCount and the value methods only read fixed state.
 */
package app.core;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * One encoding the audio output can play directly, with the channel masks it accepts.
 * maxChannelCount is the largest channel count among those masks.
 */
public final class EncodedAudioFormats {
    public final int encoding;
    public final Set<Integer> channelMasks;
    public final int maxChannelCount;

    public EncodedAudioFormats(int encoding, Set<Integer> channelMasks) {
        this.encoding = encoding;
        // The masks are copied in their given order and wrapped read-only, so later changes to the
        // caller's set do not show here.
        this.channelMasks = Collections.unmodifiableSet(new LinkedHashSet<>(channelMasks));
        int max = 0;
        for (Integer mask : channelMasks) {
            // A mask's channel count is its number of set bits: masks 0x4 and 0xC count 1 and 2,
            // so maxChannelCount is 2; an empty set leaves it 0.
            max = Math.max(max, Integer.bitCount(mask));
        }
        this.maxChannelCount = max;
    }

    /** Whether a mask of channelCount channels is among the accepted ones. */
    public boolean supportsChannelCount(int channelCount) {
        for (Integer mask : this.channelMasks) {
            // Any mask with exactly that many set bits matches: with masks 0x4 and 0xC, counts 1
            // and 2 pass and 3 does not.
            if (Integer.bitCount(mask) == channelCount) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EncodedAudioFormats)) {
            return false;
        }
        EncodedAudioFormats that = (EncodedAudioFormats) other;
        return this.encoding == that.encoding && this.maxChannelCount == that.maxChannelCount
                && this.channelMasks.equals(that.channelMasks);
    }

    @Override
    public int hashCode() {
        return (this.encoding * 31 + this.maxChannelCount) * 31 + this.channelMasks.hashCode();
    }

    @Override
    public String toString() {
        return "EncodedAudioFormats[encoding=" + this.encoding + ", maxChannelCount=" + this.maxChannelCount
                + ", channelMasks=" + this.channelMasks + "]";
    }
}
