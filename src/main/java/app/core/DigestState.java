package app.core;

/**
 * Each state allocates its own 64-byte array, so no two states share buffer contents.
 */
public final class DigestState {
    public final RequestConfig session;
    public final ExtractorInput sink;
    public final BitReader buffer;
    public long byteCount;
    public boolean closed;
    public boolean hashed;
    public boolean finished;

    public DigestState(RequestConfig digest, ExtractorInput sink) {
        this.session = digest;
        this.sink = sink;
        this.buffer = new BitReader(64, new byte[64]);
    }

}
