/*
 * Bundles the fixed position of playback (timeline, period, position and discontinuity start) with
 * mutable status fields. Those fields start as an idle, paused, non-loading player with default
 * parameters and no error. isPlaying combines three of the status fields.
 */
package app.core;

import androidx.media3.exoplayer.source.MediaSource;

/**
 * A player's playback info: its timeline, the period playing, the position in it and where the
 * last position discontinuity started (all positions in microseconds).
 */
public final class PlayerState {
    public final Timeline2 timeline;
    public final MediaSource.MediaPeriodId periodId;
    public final long positionUs;
    public final long discontinuityStartPositionUs;

    public PlayerState(Timeline2 timeline, MediaSource.MediaPeriodId periodId, long positionUs, long discontinuityStartPositionUs) {
        this.timeline = timeline;
        this.periodId = periodId;
        this.positionUs = positionUs;
        this.discontinuityStartPositionUs = discontinuityStartPositionUs;
    }

    /** Player.STATE_* (1 idle, 2 buffering, 3 ready, 4 ended). */
    public int playbackState = 1;
    /**
     * Whether playback should go on once ready; false until set.
     */
    public boolean playWhenReady;
    /** Why playWhenReady last changed (Player.PLAY_WHEN_READY_CHANGE_REASON_*). */
    public int playWhenReadyChangeReason;
    /** Player.PLAYBACK_SUPPRESSION_REASON_* (0 none). */
    public int playbackSuppressionReason;
    public boolean isLoading;
    public androidx.media3.common.PlaybackParameters playbackParameters = androidx.media3.common.PlaybackParameters.DEFAULT;
    /** The error that stopped playback, or null. */
    public androidx.media3.common.PlaybackException playbackError;
    /** The renderers and track selections in use, with the tracks they offer. */
    public RendererConfiguration trackSelectorResult;

    /** Playing: ready, asked to play and not suppressed. */
    public boolean isPlaying() {
        // Example: state 3 with playWhenReady true but suppression reason 1 gives false, and state
        // 2 (buffering) gives false even when asked to play.
        return this.playbackState == 3 && this.playWhenReady && this.playbackSuppressionReason == 0;
    }
}
