package app.core;

/**
 * Moves samples onto a shifted timeline. Reads add offsetUs to buffer times, and skips subtract
 * it.
 */
public final class WrappedSampleStream implements MediaSampleSource {
    public final MediaSampleSource delegate;
    public final long offsetUs;

    public WrappedSampleStream(MediaSampleSource inner, long offsetUs) {
        this.delegate = inner;
        this.offsetUs = offsetUs;
    }

    @Override
    public final int readSample(SampleFormatHolder formatHolder, SampleBuffer buffer, int readFlags) {
        int result = this.delegate.readSample(formatHolder, buffer, readFlags);
        // A result of -4 carries a buffer; its time is shifted by the offset.
        if (result == -4) {
            buffer.timeUs += this.offsetUs;
        }
        return result;
    }

    @Override
    public final void checkError() {
        this.delegate.checkError();
    }

    @Override
    public final int skip(long positionUs) {
        // With offset 1000, an outer position of 5000 skips the delegate to 4000.
        return this.delegate.skip(positionUs - this.offsetUs);
    }

    @Override
    public final boolean isReady() {
        return this.delegate.isReady();
    }
}
