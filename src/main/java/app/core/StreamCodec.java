/*
 * Holds the per-exchange pieces that response body code reads. Only state changes after
 * construction; it starts at 0 until a caller sets it.
 */
package app.core;

/**
 * One HTTP exchange (HTTP/1.1 or an HTTP/2 stream) on a connection: the connection's source the response is read from, the
 * allocator told when the response body ends, and the exchange state (5 while the body is read,
 * 6 once it is finished).
 */
public final class StreamCodec {
    public final ConnectionAllocator allocator;
    public final ByteSource source;
    public int state;

    public StreamCodec(ConnectionAllocator allocator, ByteSource source) {
        this.allocator = allocator;
        this.source = source;
    }
}
