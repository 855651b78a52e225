/*
 * Holds a socket and its route together with the data the pool uses to decide on reuse: the calls
 * holding the connection, how many calls may share it, and whether it is closed to new calls.
 * isEligible checks that data against a new address. createCodec wraps the socket as an okio
 * source for one exchange. This class never adds to or removes from references and never sets
 * idleAtNs; its callers maintain both.
 */
package app.core;

import java.lang.ref.Reference;
import java.net.Socket;
import java.util.ArrayList;

/**
 * One open connection kept in the ConnectionPool. references holds the calls using it; once the
 * list is empty, idleAtNs records since when the connection has been idle.
 */
public final class PooledConnection {
    public final ConnectionRoute route;
    public final Socket socket;
    /** Non-null for an HTTP/2 connection, which can carry several calls at once. */
    public Object http2Connection;
    /** How many calls may use this connection at once: 1 for HTTP/1. */
    public int allocationLimit = 1;
    public final ArrayList<Reference<ConnectionAllocator>> references = new ArrayList<>();
    /** Set once the connection must take no new calls; it is closed when it becomes idle. */
    public boolean noNewCalls;
    public long idleAtNs = Long.MAX_VALUE;

    /**
     * A codec for one exchange over this connection's socket, read with the chain's read timeout.
     */
    public StreamCodec createCodec(ConnectPlan client, InterceptorChain chain, ConnectionAllocator allocator) throws java.io.IOException {
        // The timeout is set on the socket itself, so it also applies to every later read on this
        // connection until it is set again.
        this.socket.setSoTimeout(chain.readTimeout);
        final okio.Source raw = okio.Okio.source(this.socket);
        ByteSource source = new ByteSource() {
            @Override
            public okio.Timeout timeout() {
                return raw.timeout();
            }

            @Override
            public long read(okio.Buffer sink, long byteCount) {
                try {
                    return raw.read(sink, byteCount);
                } catch (java.io.IOException e) {
                    // ByteSource.read declares no IOException, so the socket's IOException is
                    // rethrown unchecked and reaches callers unchanged.
                    throw PooledConnection.<RuntimeException>sneakyThrow(e);
                }
            }

            @Override
            public void close() throws java.io.IOException {
                raw.close();
            }
        };
        return new StreamCodec(allocator, source);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so no throws clause is needed there;
        // the unchecked cast leaves the thrown object as it is.
        throw (T) thrown;
    }

    public PooledConnection(ConnectionRoute route, Socket socket) {
        this.route = route;
        this.socket = socket;
    }

    /**
     * Whether a new call to address (over route, when known) may use this connection: it has room
     * for another call, takes new calls, and goes to the same scheme, host and port. Connections
     * are not shared across hosts.
     */
    public boolean isEligible(ConnectionAddress address, ConnectionRoute route) {
        // Example: an HTTP/1 connection with allocationLimit 1 and one reference is full and is
        // refused.
        if (this.references.size() >= this.allocationLimit || this.noNewCalls) {
            return false;
        }
        // Everything except the host must match first; the host is then compared with
        // String.equals, so hosts that differ only in letter case do not match.
        if (!this.route.address.equalsNonHost(address)) {
            return false;
        }
        return address.host.equals(this.route.address.host);
    }
}
