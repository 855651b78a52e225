/*
 * Builds a PlayerId that pairs a metrics log session id with the caller's playback session id.
 * When the "media_metrics" system service is missing, it logs a warning and uses
 * GameInputFacade.noneSessionId() instead. When a listener is created, it is attached to the
 * player as an analytics listener only if isSpatializerAvailable is true. Either way, its log
 * session id goes into the PlayerId.
 */
package app.core;

import android.content.Context;
import android.media.metrics.MediaMetricsManager;

import androidx.media3.exoplayer.analytics.PlayerId;

/** Helper class to create a {@link PlayerId}. */
public abstract class PlaybackSessionFactory {

    public static PlayerId createPlaybackSessionInfo(
            Context context, androidx.media3.exoplayer.ExoPlayer exoPlayer, boolean isSpatializerAvailable, String playbackSessionId) {
        MediaMetricsManager mediaMetricsManager =
                (MediaMetricsManager) context.getSystemService("media_metrics");
        androidx.media3.exoplayer.analytics.MediaMetricsListener logSessionImpl;
        if (mediaMetricsManager == null) {
            logSessionImpl = null;
        } else {
            logSessionImpl = androidx.media3.exoplayer.analytics.MediaMetricsListener.create(context);
        }
        // This is null only when the metrics service lookup returned null.
        if (logSessionImpl == null) {
            android.util.Log.w("ExoPlayerImpl", "MediaMetricsService unavailable.");
            return new PlayerId(GameInputFacade.noneSessionId(), playbackSessionId);
        }
        if (isSpatializerAvailable) {
            // Log session available, log playback session information.
            exoPlayer.addAnalyticsListener(logSessionImpl);
        }
        return new PlayerId(logSessionImpl.getLogSessionId(), playbackSessionId);
    }
}
