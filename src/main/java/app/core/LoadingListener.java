/*
 * Callbacks for a media period that finished preparing or asks to keep loading.
 */
package app.core;

import androidx.media3.exoplayer.source.MediaPeriod;

public interface LoadingListener {
    void onContinueLoadingRequested(TimeSource timeSource);

    void onPrepared(MediaPeriod mediaPeriod);
}
