/*
 * A FormatResolver that accepts no format, whatever kind it is given.
 */
package app.core;

import androidx.media3.common.Format;

/**
 * Merged small classes; kind picks the behaviour. Kind 17 is FormatResolver.DEFAULT, the resolver
 * that supports no format: it reports no support, the merge cue behaviour as priority, and refuses
 * to build a decoder.
 */
public final class EmptyList implements FormatResolver {
    public final int kind;

    public EmptyList(int kind) {
        this.kind = kind;
    }

    @Override
    public int getPriority(Format formatHolder) {
        // Returns the merge behaviour constant for every format.
        return Format.CUE_REPLACEMENT_BEHAVIOR_MERGE;
    }

    @Override
    public StreamDecoder resolve(Format formatHolder) {
        // supportsFormat always returns false, so reaching this method is treated as an error.
        throw new IllegalStateException("This SubtitleParser.Factory doesn't support any formats.");
    }

    @Override
    public boolean supportsFormat(Format formatHolder) {
        return false;
    }
}
