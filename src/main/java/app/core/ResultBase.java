package app.core;

/**
 * Root of the result types of a detail-page load.
 */
public abstract class ResultBase {
}
