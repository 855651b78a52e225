/*
 * The flag is atomic, so the frame callback thread and the renderer can set and clear it without a
 * lock.
 */
package app.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds the flag raised when the surface texture has a new frame; the renderer clears it when it
 * takes the frame.
 */
public final class SurfaceTextureHolder {
    public final AtomicBoolean frameAvailable = new AtomicBoolean();
}
