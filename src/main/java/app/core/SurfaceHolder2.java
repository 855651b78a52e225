/*
 * Groups the video surface with the listeners told of it. The copy-on-write list can be iterated
 * while listeners are added or removed on other threads.
 */
package app.core;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The surface a GL view renders video into: its texture, the surface made from it, and the
 * listeners whose players get each new surface.
 */
public final class SurfaceHolder2 {
    public SurfaceTexture surfaceTexture;
    public Surface surface;
    public final CopyOnWriteArrayList<PlayerSurfaceListener> listeners = new CopyOnWriteArrayList<>();
}
