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
}
