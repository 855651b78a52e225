package app.core;

import android.media.MediaFormat;

/**
 * Fans renderer callbacks out to up to two targets of each kind. The first is set by a spherical
 * surface view, the second directly by message; either may be null.
 */
public final class CompositeRenderListener implements VideoRendererListener, AudioRendererListener, MetadataListener {
    public VideoRendererListener videoListener;
    public AudioRendererListener audioListener;
    public VideoRendererListener metadataVideoListener;
    public AudioRendererListener cameraMotionListener;

    /**
     * The surface view's motion listener runs before the directly set audio listener.
     */
    @Override
    public void onMotion(long j, float[] rotation) {
        AudioRendererListener audioRendererListener = this.cameraMotionListener;
        if (audioRendererListener != null) {
            audioRendererListener.onMotion(j, rotation);
        }
        AudioRendererListener audioRendererListener2 = this.audioListener;
        if (audioRendererListener2 != null) {
            audioRendererListener2.onMotion(j, rotation);
        }
    }

    /**
     * The surface view's metadata listener gets each frame before the directly set video listener.
     */
    @Override
    public void onFrameAboutToBeRendered(long j, long j2, FormatHolder formatHolder, MediaFormat mediaFormat) {
        VideoRendererListener videoRendererListener = this.metadataVideoListener;
        if (videoRendererListener != null) {
            videoRendererListener.onFrameAboutToBeRendered(j, j2, formatHolder, mediaFormat);
        }
        VideoRendererListener videoRendererListener2 = this.videoListener;
        if (videoRendererListener2 != null) {
            videoRendererListener2.onFrameAboutToBeRendered(j, j2, formatHolder, mediaFormat);
        }
    }

    @Override
    public void onMotionReset() {
        AudioRendererListener audioRendererListener = this.cameraMotionListener;
        if (audioRendererListener != null) {
            audioRendererListener.onMotionReset();
        }
        AudioRendererListener audioRendererListener2 = this.audioListener;
        if (audioRendererListener2 != null) {
            audioRendererListener2.onMotionReset();
        }
    }

    /**
     * Message 7 replaces the video listener, 8 replaces the audio listener, and 10000 takes both
     * surface-view listeners. Any other message is ignored. An obj of the wrong type throws
     * ClassCastException.
     */
    @Override
    public void handleMessage(int message, Object obj) {
        if (message != 7) {
            if (message != 8) {
                if (message != 10000) {
                    return;
                }
                SphericalSurfaceView surfaceView = (SphericalSurfaceView) obj;
                // A null view clears both surface-view listeners, so later callbacks reach only
                // the direct listeners.
                if (surfaceView == null) {
                    this.metadataVideoListener = null;
                    this.cameraMotionListener = null;
                    return;
                } else {
                    this.metadataVideoListener = surfaceView.getVideoFrameMetadataListener();
                    this.cameraMotionListener = surfaceView.getCameraMotionListener();
                    return;
                }
            }
            this.audioListener = (AudioRendererListener) obj;
            return;
        }
        this.videoListener = (VideoRendererListener) obj;
    }
}
