/*
 * Holds counters and flags that player event handling writes directly. The frame counts are long
 * fields, so their sums over many updates have a 64-bit range.
 */
package app.core;

/**
 * Playback metrics gathered from player events: the last error not yet reported, and the dropped
 * and rendered frame counts summed over the decoder counter updates.
 */
public final class PlaybackMetricsListener {
    public androidx.media3.common.PlaybackException pendingError;
    public long droppedFrames;
    public long playedFrames;
    /** Set by a position discontinuity caused by a seek. */
    public boolean isSeeking;
    /** Reason of the last position discontinuity (Player.DISCONTINUITY_REASON_*). */
    public int discontinuityReason;
}
