/*
 * Callback that receives a model-view matrix and a roll angle on each orientation update.
 */
package app.core;

/**
 * Receives the device orientation: its model-view rotation matrix and the roll angle about the
 * viewing axis, in radians.
 */
public interface RotationListener {
    void setRotation(float[] modelViewMatrix, float rotationAngle);
}
