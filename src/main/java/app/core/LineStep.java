/*
 * Appends a straight segment to a path in the step's own coordinates: the path is mapped back
 * through the inverse of transform, extended to (x, y), then mapped forward again.
 */
package app.core;

import android.graphics.Matrix;
import android.graphics.Path;

/** A straight step of a shape's outline, to (x, y). */
public final class LineStep extends ShapePathStep {
    public float x;
    public float y;

    @Override
    public final void applyToPath(Matrix transform, Path path) {
        Matrix inverse = this.matrix;
        // invert writes the inverse into the inherited matrix field, so that field is reused
        // rather than a new Matrix being allocated.
        transform.invert(inverse);
        path.transform(inverse);
        path.lineTo(this.x, this.y);
        path.transform(transform);
    }
}
