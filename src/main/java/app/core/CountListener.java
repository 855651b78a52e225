/*
 * The callback takes no arguments, so a listener learns only that the count changed.
 */
package app.core;

/** Told when the shared playback-hold count in ThreadSafeCounters moves between 0 and 1. */
public interface CountListener {
    void onCountChanged();
}
