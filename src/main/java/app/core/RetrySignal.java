/*
 * Marker value whose instances all compare equal, share one fixed hash code and print as "Retry";
 * INSTANCE is the shared copy.
 */
package app.core;

public final class RetrySignal {
    public static final RetrySignal INSTANCE = new RetrySignal();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RetrySignal)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -335181781;
    }

    @Override
    public final String toString() {
        return "Retry";
    }
}
