/*
 * Pairs a session id with its media item as an immutable value; because it defines no equals, two
 * instances compare by identity.
 */
package app.core;

/**
 * Identifies one playback session: the id it is reported under and the media item it plays.
 */
public final class PlaybackSessionInfo {
    public final String sessionId;
    public final androidx.media3.common.MediaItem mediaItem;

    public PlaybackSessionInfo(String sessionId, androidx.media3.common.MediaItem mediaItem) {
        this.sessionId = sessionId;
        this.mediaItem = mediaItem;
    }
}
