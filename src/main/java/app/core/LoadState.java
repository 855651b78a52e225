/*
 * A stateless UI event that prints as "Load"; every LoadState compares equal and hashes to the
 * same constant.
 */
package app.core;

public final class LoadState implements UiEvent {
    /**
     * Shared instance, though equals also accepts any other LoadState object by type.
     */
    public static final LoadState INSTANCE = new LoadState();

    public final boolean equals(Object other) {
        boolean result;
        if (this == other) {
            result = true;
        } else {
            if (other instanceof LoadState) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    public final int hashCode() {
        return 1436930545;
    }

    public final String toString() {
        return "Load";
    }

}
