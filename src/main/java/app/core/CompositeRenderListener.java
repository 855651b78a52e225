/*
 * Fans video frame metadata and camera motion callbacks out to up to two listeners each, and lets
 * player messages fill those slots. handleMessage sets videoListener for message 7 and
 * audioListener for message 8. Message 10000 takes both the frame metadata and the camera motion
 * listener from a SphericalGLSurfaceView, or clears them when the object is null. Each callback
 * goes to the surface-view listener first and then to the directly set one, skipping any slot that
 * is null.
 */
package app.core;

import android.media.MediaFormat;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.PlayerMessage;
import androidx.media3.exoplayer.video.VideoFrameMetadataListener;
import androidx.media3.exoplayer.video.spherical.CameraMotionListener;
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;

public final class CompositeRenderListener implements VideoFrameMetadataListener, CameraMotionListener, PlayerMessage.Target {
    public VideoFrameMetadataListener videoListener;
    public CameraMotionListener audioListener;
    public VideoFrameMetadataListener metadataVideoListener;
    public CameraMotionListener cameraMotionListener;

    @Override
    public void onCameraMotion(long j, float[] rotation) {
        // Each field is copied to a local so that the null check and the call see the same
        // reference, even if handleMessage swaps the field in between.
        CameraMotionListener audioRendererListener = this.cameraMotionListener;
        if (audioRendererListener != null) {
            audioRendererListener.onCameraMotion(j, rotation);
        }
        CameraMotionListener audioRendererListener2 = this.audioListener;
        if (audioRendererListener2 != null) {
            audioRendererListener2.onCameraMotion(j, rotation);
        }
    }

    @Override
    public void onVideoFrameAboutToBeRendered(long j, long j2, Format formatHolder, MediaFormat mediaFormat) {
        VideoFrameMetadataListener videoRendererListener = this.metadataVideoListener;
        if (videoRendererListener != null) {
            videoRendererListener.onVideoFrameAboutToBeRendered(j, j2, formatHolder, mediaFormat);
        }
        VideoFrameMetadataListener videoRendererListener2 = this.videoListener;
        if (videoRendererListener2 != null) {
            videoRendererListener2.onVideoFrameAboutToBeRendered(j, j2, formatHolder, mediaFormat);
        }
    }

    @Override
    public void onCameraMotionReset() {
        // Reset reaches the same two camera motion listeners in the same order as onCameraMotion.
        CameraMotionListener audioRendererListener = this.cameraMotionListener;
        if (audioRendererListener != null) {
            audioRendererListener.onCameraMotionReset();
        }
        CameraMotionListener audioRendererListener2 = this.audioListener;
        if (audioRendererListener2 != null) {
            audioRendererListener2.onCameraMotionReset();
        }
    }

    @Override
    public void handleMessage(int message, Object obj) {
        // Any other message code is ignored, and all four slots stay unchanged.
        if (message != 7) {
            if (message != 8) {
                if (message != 10000) {
                    return;
                }
                // Casting null succeeds, so a null object reaches the branch below and clears the
                // two surface-view slots.
                SphericalGLSurfaceView surfaceView = (SphericalGLSurfaceView) obj;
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
            // A null object for message 7 or 8 clears that slot, which is harmless because every
            // callback skips null listeners.
            this.audioListener = (CameraMotionListener) obj;
            return;
        }
        this.videoListener = (VideoFrameMetadataListener) obj;
    }
}
