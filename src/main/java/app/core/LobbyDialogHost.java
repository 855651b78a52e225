package app.core;

/** Host of the lobby's exit and upgrade dialogs. */
public interface LobbyDialogHost {
}
