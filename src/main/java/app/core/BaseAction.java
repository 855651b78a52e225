/*
 * Abstract action holding a track-selection listener and bandwidth meter for subclasses' execute.
 */
package app.core;

public abstract class BaseAction {
    public TrackSelectionListener state;
    public androidx.media3.exoplayer.upstream.BandwidthMeter callback;
    public abstract void execute();
}
