/*
 * Source of a playback position and duration that can seek, report readiness and advance with
 * loading info.
 */
package app.core;

import androidx.media3.exoplayer.LoadingInfo;

public interface TimeSource {
    boolean advanceTo(LoadingInfo loadingState);

    long getDuration();

    long getPosition();

    boolean isReady();

    void seekTo(long positionUs);
}
