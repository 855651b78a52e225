/*
 * Draws the shadow of a straight segment. It rotates the given matrix so the segment lies along
 * the x axis, then draws an edge shadow over a zero-height rectangle as long as the segment.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/** Shadow of one straight step, from (startX, startY) to the step's end. */
public final class LineShadowOperation extends MatrixDrawable {
    public final LineStep line;
    public final float startX;
    public final float startY;

    public LineShadowOperation(LineStep line, float startX, float startY) {
        this.line = line;
        this.startX = startX;
        this.startY = startY;
    }

    /** The direction of the line in degrees. */
    public final float getAngle() {
        // atan of dy over dx gives an angle between -90 and 90 degrees. For example, from (0,0) to
        // (10,10) it gives 45.
        return (float) Math.toDegrees(Math.atan((this.line.y - this.startY) / (this.line.x - this.startX)));
    }

    @Override
    public final void draw(Matrix matrix, ShadowPaints shadow, int width, Canvas canvas) {
        float height = this.line.y - this.startY;
        float length = this.line.x - this.startX;
        // The rectangle runs from 0 to the segment's length at zero height. For example, dx 3 and
        // dy 4 give a length of 5.
        RectF bounds = new RectF(0.0f, 0.0f, (float) Math.hypot(height, length), 0.0f);
        Matrix edgeTransform = new Matrix(matrix);
        // Pre-concatenating means points are rotated first, in the segment's own space, and then
        // shifted to the start point, so the rectangle starts at the start point and follows the
        // segment's angle.
        edgeTransform.preTranslate(this.startX, this.startY);
        edgeTransform.preRotate(getAngle());
        shadow.drawEdgeShadow(canvas, edgeTransform, bounds, width);
    }
}
