/*
 * Immutable value carrying one clientKey, with value equality. equals compares keys and tolerates
 * null, but hashCode calls clientKey.hashCode, so hashing needs a non-null key.
 */
package app.core;

/** 해당 클라이언트의 연결이 끊어짐 */
public final class Disconnected2 {
    public final String clientKey;

    public Disconnected2(final String clientKey) {
        this.clientKey = clientKey;
    }

    @Override public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof Disconnected2)) return false;
        Disconnected2 that = (Disconnected2) o;
        if (!ObjectUtils.areEqual(this.clientKey, that.clientKey)) return false;
        return true;
    }

    @Override public int hashCode() {
        return this.clientKey.hashCode();
    }

    @Override public String toString() {
        return "Disconnected(clientKey=" + this.clientKey + ')';
    }
}
