/*
 * Lists the two connection targets in connected and disconnected states, and maps a disconnected
 * state to its connected counterpart.
 */
package app.core;

public enum ConnectionState {
    MINI_PROGRAM_CONNECTED,
    MOTION_CONTROLLER_CONNECTED,
    MINI_PROGRAM_DISCONNECTED,
    MOTION_CONTROLLER_DISCONNECTED;

    ConnectionState() {
    }

    /**
     * Works by ordinal, so it depends on declaration order: 2 becomes MINI_PROGRAM_CONNECTED, 3
     * becomes MOTION_CONTROLLER_CONNECTED, and connected states return themselves.
     */
    public final ConnectionState toConnected() {
        int ordinal = ordinal();
        if (ordinal != 2) {
            if (ordinal != 3) {
                return this;
            }
            return MOTION_CONTROLLER_CONNECTED;
        }
        return MINI_PROGRAM_CONNECTED;
    }
}
