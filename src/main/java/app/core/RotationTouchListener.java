/*
 * Turns touch drags on a view into pitch and yaw rotation matrices for a SceneRenderer. The
 * GestureDetector feeds onDown, onScroll and onSingleTapUp. Each drag is rotated by rotationAngle,
 * added to dragOffset, and written to the renderer under its lock.
 */
package app.core;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class RotationTouchListener extends GestureDetector.SimpleOnGestureListener
        implements View.OnTouchListener, RotationListener {
    public final SceneRenderer renderer;
    public final float sensitivity;
    public final GestureDetector gestureDetector;
    public volatile float rotationAngle;
    public final PointF lastTouch = new PointF();
    public final PointF dragOffset = new PointF();

    public RotationTouchListener(Context context, SceneRenderer renderer) {
        this.renderer = renderer;
        this.sensitivity = 25.0f;
        this.gestureDetector = new GestureDetector(context, this);
        // Starts at pi until setRotation supplies an angle. The field is volatile so a value
        // stored by setRotation is seen by the gesture callbacks.
        rotationAngle = (float) Math.PI;
    }

    @Override
    public final void setRotation(float[] modelViewMatrix, float rotationAngle) {
        this.rotationAngle = -rotationAngle;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        float eventX = e.getX();
        float eventY = e.getY();
        lastTouch.set(eventX, eventY);
        return true;
    }

    @Override
    public final boolean onScroll(
            MotionEvent e1,
            MotionEvent e2,
            float distanceX,
            float distanceY) {
        // Each 25 pixels of movement since the last event becomes one unit. For example, a
        // 50-pixel move right with angle 0 gives deltaX 2 and lowers dragOffset.x by 2, while the
        // starting angle of pi flips the sign.
        float deltaX = (e2.getX() - lastTouch.x) / sensitivity;
        float deltaY = (e2.getY() - lastTouch.y) / sensitivity;
        lastTouch.set(e2.getX(), e2.getY());

        double angle = rotationAngle;
        float cosAngle = (float) Math.cos(angle);
        float sinAngle = (float) Math.sin(angle);

        dragOffset.x -= (deltaX * cosAngle) - (deltaY * sinAngle);
        float rotatedDeltaY = (deltaX * sinAngle) + (deltaY * cosAngle);
        // The vertical offset is clamped to -45..45 so pitch cannot pass those limits; the
        // horizontal offset is unbounded.
        dragOffset.y = Math.max(-45.0f, Math.min(45.0f, (dragOffset.y + rotatedDeltaY)));

        SceneRenderer sceneRenderer = renderer;
        PointF pointF = dragOffset;
        synchronized (sceneRenderer) {
            float rotationX = -pointF.y;
            float rotationY = -pointF.x;

            sceneRenderer.touchPitch = pointF.y;
            // The pitch axis lies in the x-y plane, turned by the renderer's deviceRoll; yaw
            // always turns about the y axis.
            float cosX = (float) Math.cos(sceneRenderer.deviceRoll);
            float sinX = (float) Math.sin(sceneRenderer.deviceRoll);
            Matrix.setRotateM(sceneRenderer.touchPitchMatrix, 0, rotationX, cosX, sinX, 0.0f);
            Matrix.setRotateM(sceneRenderer.touchYawMatrix, 0, rotationY, 0.0f, 1.0f, 0.0f);
        }
        return true;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return renderer.view.performClick();
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
