package app.core;

/** Host of the lobby's tab pages. */
public interface LobbyPageHost {
}
