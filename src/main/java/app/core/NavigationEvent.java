package app.core;

/** A one-shot request to leave the current screen (for example NavigateToLobby). */
public interface NavigationEvent {
}
