/*
 * An immutable event holding the new client's identifier, with a toString for logs.
 */
package app.core;

/** Controller connection event: a client was seen for the first time. */
public final class ClientAdded {
    public final String client;

    public ClientAdded(String client) {
        this.client = client;
    }

    @Override
    public String toString() {
        return "ClientAdded(client=" + client + ")";
    }
}
