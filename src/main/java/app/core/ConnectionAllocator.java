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
                connection.noNewCalls = true;
            }
            if (this.exchange == null && (this.released || connection.noNewCalls)) {
                for (int i = 0; i < connection.references.size(); i++) {
                    if (connection.references.get(i).get() == this) {
                        connection.references.remove(i);
                        break;
                    }
                }
                if (connection.references.isEmpty()) {
                    connection.idleAtNs = System.nanoTime();
                    if (this.connectionPool.connectionBecameIdle(connection)) {
                        socket = connection.socket;
                    }
                }
                this.connection = null;
            }
        }
        return socket;
    }
}
