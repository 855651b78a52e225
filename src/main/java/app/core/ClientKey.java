/*
 * Wraps a client key string as a value: two instances are equal when their strings are equal, and
 * the hash is the string's hash, so instances work as map keys.
 */
package app.core;

public final class ClientKey {
    public final String clientKey;

    public ClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ClientKey) {
                ClientKey other = (ClientKey) o;
                if (clientKey.equals(other.clientKey)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return clientKey.hashCode();
    }

    @Override
    public final String toString() {
        return ErrorReporter.concatStrings("Connected(clientKey=", clientKey, ")");
    }
}
