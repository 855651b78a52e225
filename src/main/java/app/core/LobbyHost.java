package app.core;

/** Host whose featured background follows the selected hero game. */
public interface LobbyHost {
}
