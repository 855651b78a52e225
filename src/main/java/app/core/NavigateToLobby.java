/*
 * A singleton navigation event that requests the lobby. Any two instances are equal, the hash code
 * is a fixed constant, and toString returns the class name.
 */
package app.core;

public final class NavigateToLobby implements NavigationEvent {
    public static final NavigateToLobby INSTANCE = new NavigateToLobby();


    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NavigateToLobby)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return -1769111603;
    }

    public final String toString() {
        return "NavigateToLobby";
    }
}
