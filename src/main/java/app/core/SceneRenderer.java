/*
 * Holds the touch rotation state as 4x4 OpenGL matrices. setRotation is synchronized, so its
 * writes to deviceRoll and touchPitchMatrix happen under the same monitor as the touch listener's
 * writes.
 */
package app.core;

import android.opengl.Matrix;
import android.view.View;

/**
 * The touch-driven part of a spherical video scene's renderer: the pitch and yaw rotation
 * matrices a RotationTouchListener writes (under this object's monitor), the touch pitch in
 * degrees, the device roll in radians, and the view the scene is drawn in.
 */
public final class SceneRenderer implements RotationListener {
    public final View view;
    public final float[] touchPitchMatrix = new float[16];
    public final float[] touchYawMatrix = new float[16];
    public float touchPitch;
    public float deviceRoll;

    public SceneRenderer(View view) {
        this.view = view;
        // No drag yet: both touch rotations start as the identity.
        Matrix.setIdentityM(touchPitchMatrix, 0);
        Matrix.setIdentityM(touchYawMatrix, 0);
    }

    /** The device roll tilts the pitch axis; the pitch matrix is rebuilt for the new roll. */
    @Override
    public synchronized void setRotation(float[] modelViewMatrix, float rotationAngle) {
        deviceRoll = -rotationAngle;
        // Rotates by -touchPitch degrees about the axis (cos roll, sin roll, 0): a roll of 0 gives
        // the x axis (1, 0, 0), and a roll of pi/2 gives the y axis.
        Matrix.setRotateM(touchPitchMatrix, 0, -touchPitch, (float) Math.cos(deviceRoll), (float) Math.sin(deviceRoll), 0.0f);
    }
}
