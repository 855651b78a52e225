/*
 * Receives SurfaceTexture frame-available callbacks and runs updateTexImage on the handler's
 * thread, so texture updates always happen on that one thread.
 */
package app.core;

import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Handler;

public final class SurfaceTextureFrameUpdater implements SurfaceTexture.OnFrameAvailableListener, Runnable {
    // EGL config attribute list, terminated by EGL_NONE
    public static final int[] eglConfigAttribs = {12352, 4, 12324, 8, 12323, 8, 12322, 8, 12321, 8, 12325, 0, 12327, 12344, 12339, 4, 12344};

    public final Handler handler;
    public EGLSurface eglSurface;
    public EGLDisplay eglDisplay;
    public SurfaceTexture surfaceTexture;
    public EGLContext eglContext;

    /**
     * One slot, holding a single texture name.
     */
    public final int[] textureIds;

    public SurfaceTextureFrameUpdater(Handler handler) {
        this.handler = handler;
        this.textureIds = new int[1];
    }

    @Override // android.graphics.SurfaceTexture.OnFrameAvailableListener
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Posts itself on each frame, so several frames arriving quickly can queue several runs.
        this.handler.post(this);
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Read once into a local, and the run is skipped while no texture is set; a
        // RuntimeException from updateTexImage is swallowed, so the handler thread keeps running.
        SurfaceTexture surfaceTexture = this.surfaceTexture;
        if (surfaceTexture != null) {
            try {
                surfaceTexture.updateTexImage();
            } catch (RuntimeException ignored) {
            }
        }
    }
}
