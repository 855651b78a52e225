/*
 * A one-method callback for whole percentages from a runtime preparation.
 */
package app.core;

/** Receives the progress of a runtime preparation, 0 to 100. */
public interface ProgressSink {
    void updateProgress(int percent);
}
