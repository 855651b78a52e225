package app.core;

/**
 * One card of a game's detail media row: the description text, a screenshot or a welfare
 * (activity) picture. Items compare by value.
 */
public abstract class DescriptionItem {
}
