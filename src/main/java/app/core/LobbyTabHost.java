package app.core;

/** Host of the lobby's tab row. */
public interface LobbyTabHost {
}
