package app.core;

/**
 * Marker interface that adds no members to Loadable.
 */
public interface ServiceConnector extends Loadable {
}
