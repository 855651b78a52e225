package app.core;

/**
 * The container a {@link ChildPlacer} places a list of children into.
 */
public interface ItemContainer {
}
