/*
 * Immutable pair that lets events be posted to a listener through its own handler; neither field
 * is checked for null.
 */
package app.core;

import android.os.Handler;

import androidx.media3.exoplayer.source.MediaSourceEventListener;

/**
 * Pairs a media source event listener with the handler its events are posted on.
 */
public final class MediaEventHandler {
    public final Handler handler;
    public final MediaSourceEventListener listener;

    public MediaEventHandler(Handler handler, MediaSourceEventListener listener) {
        this.handler = handler;
        this.listener = listener;
    }
}
