package app.core;

/**
 * Adds nothing to Loadable; serves as a type marker.
 */
public interface CacheableLoader extends Loadable {
}
