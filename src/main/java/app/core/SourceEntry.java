package app.core;

/**
 * One source held by a SourceArray.
 */
public interface SourceEntry {
}
