/*
 * An immutable value whose equals and hashCode cover both fields, so two states are equal when
 * count and connected both match. Nothing in this class ties connected to count being above zero.
 */
package app.core;

/** How many controller clients are connected, and whether any is. */
public final class ControllerConnectionState {
    public final int count;
    public final boolean connected;

    public ControllerConnectionState(int count, boolean connected) {
        this.count = count;
        this.connected = connected;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ControllerConnectionState)) {
            return false;
        }
        ControllerConnectionState state = (ControllerConnectionState) other;
        return count == state.count && connected == state.connected;
    }

    @Override
    public int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode uses. For example, count 2 with connected
        // true gives 2*31+1231 = 1293.
        return count * 31 + (connected ? 1231 : 1237);
    }

    @Override
    public String toString() {
        return "ControllerConnectionState(count=" + count + ", connected=" + connected + ")";
    }
}
