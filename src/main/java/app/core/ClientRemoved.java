package app.core;

/** Controller connection event: a client went away or expired. */
public final class ClientRemoved {
    public final String client;

    public ClientRemoved(String client) {
        this.client = client;
    }

    @Override
    public String toString() {
        return "ClientRemoved(client=" + client + ")";
    }
}
