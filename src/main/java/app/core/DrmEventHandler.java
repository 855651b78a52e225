/*
 * An immutable holder, so whoever posts DRM events reads the handler and its listener together.
 */
package app.core;

import android.os.Handler;

import androidx.media3.exoplayer.drm.DrmSessionEventListener;

/**
 * Pairs a DRM session event listener with the handler its events are posted on.
 */
public final class DrmEventHandler {
    public final Handler handler;
    public final DrmSessionEventListener listener;

    public DrmEventHandler(Handler handler, DrmSessionEventListener listener) {
        this.handler = handler;
        this.listener = listener;
    }
}
