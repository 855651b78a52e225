package app.core;

/** Marks the lobby screen; fragments check for it before asking the lobby to focus its current tab. */
public interface LobbyScreen {
}
