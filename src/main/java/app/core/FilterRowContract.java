package app.core;

/**
 * An entry of the game library list: a filter row ({@link FilterRow}) or a game card.
 */
public interface FilterRowContract {
}
