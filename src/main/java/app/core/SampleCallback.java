/*
 * Turns one decoded CuesWithTiming into an output sample on the writer's delegate. It encodes the
 * cues with CueEncoder, loads the bytes into the writer's shared scratch buffer and pushes them as
 * sample data. It then sends the packet with a computed time and the key-frame flag added. The
 * writer's cueFormat must already be set, or the state check fails.
 */
package app.core;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.extractor.text.CueEncoder;
import androidx.media3.extractor.text.CuesWithTiming;

/**
 * Receives the cues decoded from one subtitle sample, encodes them and writes them to the
 * writer's delegate as one key-frame sample.
 */
public final class SampleCallback implements ValueConsumer {
    public final SubtitleSampleWriter writer;
    public final long sampleTimeUs;
    public final int flags;

    public SampleCallback(SubtitleSampleWriter writer, long sampleTimeUs, int flags) {
        this.writer = writer;
        this.sampleTimeUs = sampleTimeUs;
        this.flags = flags;
    }

    @Override
    public void accept(Object obj) {
        CuesWithTiming cuesWithTiming = (CuesWithTiming) obj;
        Format format = writer.cueFormat;
        Assertions2.checkState(format != null);
        byte[] encoded = new CueEncoder().encode(cuesWithTiming.cues, cuesWithTiming.durationUs);
        writer.scratch.reset(encoded);
        // The bytes are written first; sendPacket then reports the same encoded.length as the
        // sample size, at offset 0.
        writer.delegate.flushFrame(writer.scratch, encoded.length, 0);
        long outputTimeUs;
        if (cuesWithTiming.startTimeUs == C.TIME_UNSET) {
            // Cues without their own start time belong at the sample's time.
            Assertions2.checkState(format.subsampleOffsetUs == Format.OFFSET_SAMPLE_RELATIVE);
            outputTimeUs = sampleTimeUs;
        } else if (format.subsampleOffsetUs == Format.OFFSET_SAMPLE_RELATIVE) {
            outputTimeUs = sampleTimeUs + cuesWithTiming.startTimeUs;
        } else {
            // Otherwise startTimeUs is absolute and the format's offset shifts it: 5,000,000 plus
            // an offset of 0 stays 5,000,000.
            outputTimeUs = cuesWithTiming.startTimeUs + format.subsampleOffsetUs;
        }
        // Each batch of encoded cues stands alone, so it is always marked a key frame on top of
        // the caller's flags.
        writer.delegate.sendPacket(outputTimeUs, flags | C.BUFFER_FLAG_KEY_FRAME, encoded.length, 0, null);
    }
}
