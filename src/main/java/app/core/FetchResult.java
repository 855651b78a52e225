package app.core;

/**
 * Outcome of a fetch; FailedResult carries the IO error.
 */
public interface FetchResult {
}
