/*
 * Holds a playback session's info together with a timestamp and a float progress, all final and
 * set once in the constructor.
 */
package app.core;

public final class TimedPlaybackSnapshot {

    public final PlaybackSessionInfo sessionInfo;

    public final long timestamp;

    public final float progress;

    public TimedPlaybackSnapshot(PlaybackSessionInfo playbackSessionInfo, long timestamp, float progress,
            boolean enabled, long duration) {
        this.sessionInfo = playbackSessionInfo;
        this.timestamp = timestamp;
        this.progress = progress;
    }
}
