/*
 * Adapts a stored content type string, a length and an okio source to OkHttp's ResponseBody.
 */
package app.core;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;

/**
 * A response body read from source: its Content-Type header value (null for none) and length
 * (-1 when unknown).
 */
public final class Resource extends ResponseBody {
    public final String contentTypeString;
    public final long contentLength;
    public final BufferedSource source;

    public Resource(String contentTypeString, long contentLength, BufferedSource source) {
        this.contentTypeString = contentTypeString;
        this.contentLength = contentLength;
        this.source = source;
    }

    @Override
    public MediaType contentType() {
        // The type is parsed on every call. Null text, or text that MediaType.parse cannot read,
        // gives null.
        return this.contentTypeString != null ? MediaType.parse(this.contentTypeString) : null;
    }

    @Override
    public long contentLength() {
        return this.contentLength;
    }

    @Override
    public BufferedSource source() {
        // The same source is returned every time, so the body's bytes can be read only once.
        return this.source;
    }
}
