/*
 * Appends an elliptical arc to a Path whose points live in the caller's transformed space.
 * applyToPath maps the path back through the inverse of the given matrix, appends the arc in local
 * coordinates, then maps the whole path forward again. The inverse is written into the inherited
 * matrix field. The bounds go into one static RectF shared by every instance.
 */
package app.core;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

public final class ArcShape extends ShapePathStep {
    /**
     * Reused on every applyToPath call so no RectF is allocated per arc.
     */
    public static final RectF SCRATCH_RECT = new RectF();
    public float sweepAngle;
    public float startAngle;
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public ArcShape(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final void applyToPath(Matrix matrix, Path path) {
        Matrix matrix2 = this.matrix;
        matrix.invert(matrix2);
        path.transform(matrix2);
        SCRATCH_RECT.set(this.left, this.top, this.right, this.bottom);
        // With forceMoveTo false, the arc joins the path's current point with a line instead of
        // starting a new contour.
        path.arcTo(SCRATCH_RECT, this.startAngle, this.sweepAngle, false);
        // Maps the existing contour and the new arc back into the caller's space together.
        path.transform(matrix);
    }
}
