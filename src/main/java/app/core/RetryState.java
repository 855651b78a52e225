/*
 * Stateless DetailAction meaning retry, shared through INSTANCE. equals treats every RetryState as
 * equal, and hashCode returns one fixed constant to match.
 */
package app.core;

public final class RetryState implements DetailAction {

    public static final RetryState INSTANCE = new RetryState();

    @Override
    public final boolean equals(Object to) {
        if (this == to) {
            return true;
        } else if (!(to instanceof RetryState)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        return -33405330;
    }

    @Override
    public final String toString() {
        return "Retry";
    }
}
