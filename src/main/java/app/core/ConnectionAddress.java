/*
 * An immutable connection target whose equals and hashCode cover scheme, host and port, with
 * equalsNonHost for host-agnostic matching.
 */
package app.core;

/**
 * Where a call connects to: scheme, host and port. Two addresses that differ only in host may
 * share a connection only when the connection allows it.
 */
public final class ConnectionAddress {
    public final String scheme;
    public final String host;
    public final int port;
    /** scheme://host:port, as shown in log messages. */
    public final String url;

    public ConnectionAddress(String scheme, String host, int port) {
        this.scheme = scheme;
        this.host = host;
        this.port = port;
        // Built once here, so toString does no work.
        this.url = scheme + "://" + host + ":" + port + "/";
    }

    /** Same scheme and port; the host is not compared. */
    public boolean equalsNonHost(ConnectionAddress other) {
        return this.scheme.equals(other.scheme) && this.port == other.port;
    }

    @Override
    public boolean equals(Object o) {
        // Equal addresses share scheme, port and host, which keeps equals consistent with
        // hashCode.
        return o instanceof ConnectionAddress && equalsNonHost((ConnectionAddress) o) && this.host.equals(((ConnectionAddress) o).host);
    }

    @Override
    public int hashCode() {
        // Mixes all three fields with multiplier 31, so addresses that differ only in host usually
        // hash apart.
        return (this.scheme.hashCode() * 31 + this.host.hashCode()) * 31 + this.port;
    }

    @Override
    public String toString() {
        return this.url;
    }
}
