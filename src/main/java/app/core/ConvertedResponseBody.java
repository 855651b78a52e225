/*
 * Response body that carries only a content type and a length: its source() throws, so no bytes
 * can ever be read from it.
 */
package app.core;

public final class ConvertedResponseBody extends okhttp3.ResponseBody {
    public final long contentLength;
    public final okhttp3.MediaType contentType;

    public ConvertedResponseBody(okhttp3.MediaType contentType, long j) {
        this.contentType = contentType;
        this.contentLength = j;
    }

    @Override
    public final long contentLength() {
        return this.contentLength;
    }

    @Override
    public final okhttp3.MediaType contentType() {
        return this.contentType;
    }

    @Override
    public final okio.BufferedSource source() {
        // Callers may read contentType() and contentLength() but must never ask for the body's
        // bytes.
        throw new IllegalStateException("Cannot read raw response body of a converted body.");
    }
}
