package app.core;

/** Host that tab fragments ask to place their content fill. */
public interface LobbyHost2 {
}
