/*
 * Bundles a message digest with an output sink, a BitReader over a fresh 64-byte array, a byte
 * counter and three status flags; the constructor sets only the first three.
 */
package app.core;

import java.security.MessageDigest;

import okio.Sink;

public final class DigestState {
    public final MessageDigest session;
    public final Sink sink;
    public final BitReader buffer;
    public long byteCount;
    public boolean closed;
    public boolean hashed;
    public boolean finished;

    public DigestState(MessageDigest digest, Sink sink) {
        this.session = digest;
        this.sink = sink;
        this.buffer = new BitReader(64, new byte[64]);
    }

}
