/*
 * An immutable value joining the address a connection targets, the proxy it goes through and the
 * socket address actually dialled. All three are set once in the constructor and are not checked
 * for null.
 */
package app.core;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * The concrete way a connection reaches an address: through which proxy (or directly) and to
 * which socket address.
 */
public final class ConnectionRoute {
    public final ConnectionAddress address;
    public final Proxy proxy;
    public final InetSocketAddress socketAddress;

    public ConnectionRoute(ConnectionAddress address, Proxy proxy, InetSocketAddress socketAddress) {
        this.address = address;
        this.proxy = proxy;
        this.socketAddress = socketAddress;
    }
}
