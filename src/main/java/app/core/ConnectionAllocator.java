/*
 * Tracks one call's hold on a PooledConnection and its current exchange, under the pool's lock.
 * newCodec hands out the held connection for the next exchange, or marks it closed to new calls
 * and throws. streamFinished checks the exchange that ended and calls releaseConnection, which
 * drops this call's reference and lets the pool take back a connection that has gone idle. Any
 * socket the pool evicts is closed outside the lock.
 */
package app.core;

import java.net.Socket;

/**
 * Finds and holds the connection one call uses. exchange is the request/response exchange in
 * flight on it, or null between exchanges.
 */
public final class ConnectionAllocator {
    public final ConnectionPool connectionPool;
    /** Where the call was made, kept with the connection's reference to this call. */
    public final Object callTag;
    public PooledConnection connection;
    public Object exchange;
    public boolean connectionAcquired;
    public boolean released;

    public ConnectionAllocator(ConnectionPool connectionPool, Object callTag) {
        this.connectionPool = connectionPool;
        this.callTag = callTag;
    }

    public PooledConnection currentConnection() {
        return this.connection;
    }

    /**
     * Lets go of the connection once no exchange is in flight and the call is released or the
     * connection takes no new calls. Returns the socket to close when the connection became idle
     * and was dropped from the pool, else null.
     */
    public Socket releaseConnection(boolean noNewCalls, boolean released, boolean exchangeFinished) {
        // The flags only ever go from set to cleared (exchange) or to true (released) here; a
        // false argument keeps the current state.
        if (exchangeFinished) {
            this.exchange = null;
        }
        if (released) {
            this.released = true;
        }
        Socket socket = null;
        PooledConnection connection = this.connection;
        if (connection != null) {
            if (noNewCalls) {
                // Marking noNewCalls is permanent for the connection, not only for this call.
                connection.noNewCalls = true;
            }
            if (this.exchange == null && (this.released || connection.noNewCalls)) {
                for (int i = 0; i < connection.references.size(); i++) {
                    // References hold the allocator through get(); only the first entry for this
                    // call is removed.
                    if (connection.references.get(i).get() == this) {
                        connection.references.remove(i);
                        break;
                    }
                }
                if (connection.references.isEmpty()) {
                    // The idle time is stamped before the pool decides, so the pool sees when the
                    // last call left.
                    connection.idleAtNs = System.nanoTime();
                    if (this.connectionPool.connectionBecameIdle(connection)) {
                        // A true result from the pool means the connection left the pool, so its
                        // socket is handed back for closing.
                        socket = connection.socket;
                    }
                }
                // Set to null only when the hold was actually given up; otherwise the call keeps
                // the connection.
                this.connection = null;
            }
        }
        return socket;
    }

    /**
     * The connection the next exchange goes over: the one this call holds, when it still takes
     * new calls and its socket is open (with extensive checks, also not shut down either way).
     * This allocator opens no new connections, so without a usable one the attempt fails (and
     * a held connection that is no longer usable takes no new calls).
     */
    public PooledConnection newCodec(int connectTimeout, int readTimeout, int writeTimeout, boolean retryOnConnectionFailure, boolean doExtensiveHealthChecks) throws java.io.IOException {
        // Shares the pool's lock with streamFinished and connection bookkeeping, so state is not
        // read halfway through a release.
        synchronized (this.connectionPool) {
            if (this.released) {
                throw new IllegalStateException("released");
            }
            if (this.exchange != null) {
                throw new IllegalStateException("codec != null");
            }
            PooledConnection connection = this.connection;
            // Extensive checks add the two shutdown tests; without them a half-shut socket is
            // still handed out.
            if (connection != null && !connection.noNewCalls && !connection.socket.isClosed()
                    && (!doExtensiveHealthChecks || (!connection.socket.isInputShutdown() && !connection.socket.isOutputShutdown()))) {
                return connection;
            }
            if (connection != null) {
                // Keeps a failed connection from serving any call, not just this one.
                connection.noNewCalls = true;
            }
        }
        // Thrown outside the lock; the timeout and retry arguments are not read.
        throw new java.io.IOException("No usable connection for the exchange");
    }

    /**
     * The response body of codec ended (e is the read failure, or null). codec must be the
     * exchange in flight; it is dropped, and a socket the pool let go of is closed.
     */
    public void streamFinished(boolean noNewStreams, Object codec, java.io.IOException e) {
        Socket socket;
        synchronized (this.connectionPool) {
            // A null or stale codec is rejected, so a late finish from an older exchange cannot
            // release the current one.
            if (codec == null || codec != this.exchange) {
                throw new IllegalStateException("expected " + this.exchange + " but was " + codec);
            }
            // Passes released false: the call keeps going and only the exchange ends.
            socket = releaseConnection(noNewStreams, false, true);
        }
        // Closing happens after the lock is left, so slow socket I/O does not block other users of
        // the pool.
        if (socket != null) {
            try {
                socket.close();
            } catch (java.io.IOException ignored) {
                // Closing an idle socket that failed to close leaves nothing to do.
            }
        }
    }
}
