package app.core;

/**
 * An action the game detail screen asks for (for example PlayKey: play a catalog game).
 */
public interface GameAction {
}
