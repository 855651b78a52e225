/*
 * Sets the owning holder's frameAvailable flag to true each time its SurfaceTexture reports a
 * frame; this listener only sets the flag and never clears it.
 */
package app.core;

import android.graphics.SurfaceTexture;

public final class FrameAvailableListener implements SurfaceTexture.OnFrameAvailableListener {
    public final SurfaceTextureHolder owner;

    public FrameAvailableListener(SurfaceTextureHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture ignored) {
        owner.frameAvailable.set(true);
    }
}
