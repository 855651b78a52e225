package app.core;

/** Host of the lobby's featured background pager. */
public interface LobbyBackgroundHost {
}
