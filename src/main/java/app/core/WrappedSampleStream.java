/*
 * Wraps a SampleStream so its sample times sit offsetUs later: read buffers get the offset added,
 * skip positions have it removed before reaching the inner stream, and other calls pass straight
 * through.
 */
package app.core;

import androidx.media3.decoder.DecoderInputBuffer;
import androidx.media3.exoplayer.FormatHolder;
import androidx.media3.exoplayer.source.SampleStream;

import java.io.IOException;

public final class WrappedSampleStream implements SampleStream {
    public final SampleStream delegate;
    public final long offsetUs;

    public WrappedSampleStream(SampleStream inner, long offsetUs) {
        this.delegate = inner;
        this.offsetUs = offsetUs;
    }

    @Override
    public final int readData(FormatHolder formatHolder, DecoderInputBuffer buffer, int readFlags) {
        int result = this.delegate.readData(formatHolder, buffer, readFlags);
        // A result of -4 carries a buffer; its time is shifted by the offset.
        if (result == -4) {
            buffer.timeUs += this.offsetUs;
        }
        return result;
    }

    @Override
    public final void maybeThrowError() throws IOException {
        this.delegate.maybeThrowError();
    }

    @Override
    public final int skipData(long positionUs) {
        // Converts back to the inner timeline. Example: with an offset of 1000000,
        // skipData(2500000) asks the inner stream to skip to 1500000.
        return this.delegate.skipData(positionUs - this.offsetUs);
    }

    @Override
    public final boolean isReady() {
        return this.delegate.isReady();
    }
}
