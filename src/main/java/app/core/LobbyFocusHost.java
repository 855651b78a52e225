package app.core;

/** Host that routes D-pad focus between the lobby's tab row and pages. */
public interface LobbyFocusHost {
}
