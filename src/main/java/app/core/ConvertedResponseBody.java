package app.core;

/**
 * Body that carries only the content type and length.
 */
public final class ConvertedResponseBody extends Closeable2 {
    public final long contentLength;
    public final ContentType contentType;

    public ConvertedResponseBody(ContentType contentType, long j) {
        this.contentType = contentType;
        this.contentLength = j;
    }

    @Override
    public final long contentLength() {
        return this.contentLength;
    }

    @Override
    public final ContentType contentType() {
        return this.contentType;
    }

    /**
     * Always throws, so the raw bytes of this body can never be read.
     */
    @Override
    public final ByteSource2 source() {
        throw new IllegalStateException("Cannot read raw response body of a converted body.");
    }
}
