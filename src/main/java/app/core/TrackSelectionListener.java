/*
 * Declares one no-argument callback, onTrackSelectionsInvalidated.
 */
package app.core;

public interface TrackSelectionListener {
    void onTrackSelectionsInvalidated();
}
