/*
 * Stateless ErrorEvent whose instances all compare equal, share one fixed hash code and print as
 * DismissError, so any copy matches INSTANCE.
 */
package app.core;

public final class DismissErrorMarker implements ErrorEvent {
    public static final DismissErrorMarker INSTANCE = new DismissErrorMarker();

    @Override
    public final boolean equals(Object other) {
        return this == other || (other instanceof DismissErrorMarker);
    }

    @Override
    public final int hashCode() {
        return 862991832;
    }

    @Override
    public final String toString() {
        return "DismissError";
    }
}
