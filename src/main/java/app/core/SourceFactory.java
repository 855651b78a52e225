package app.core;

/**
 * Supplies the sources a loader can read from.
 */
public interface SourceFactory {
}
