package app.core;

/** Host that opens other screens from the lobby. */
public interface LobbyNavigationHost {
}
