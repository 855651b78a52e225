/*
 * Draws the shadow of one arc step by handing the arc's oval bounds and angles to ShadowPaints'
 * corner-shadow routine.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Shadow of one arc step: a ring segment drawn around the arc's oval.
 */
public final class ArcShadowOperation extends MatrixDrawable {
    public final ArcShape arc;

    public ArcShadowOperation(ArcShape arc) {
        this.arc = arc;
    }

    @Override
    public final void draw(Matrix matrix, ShadowPaints shadow, int width, Canvas canvas) {
        ArcShape arc = this.arc;
        // A new RectF is built from the arc's four edges on every draw; the start and sweep angles
        // pass through unchanged.
        RectF bounds = new RectF(arc.left, arc.top, arc.right, arc.bottom);
        shadow.drawCornerShadow(canvas, matrix, bounds, width, arc.startAngle, arc.sweepAngle);
    }
}
