/*
 * Each step owns a Matrix for its local space, and subclasses append their piece of outline to
 * path under the supplied transform.
 */
package app.core;

import android.graphics.Matrix;
import android.graphics.Path;

/** One step of a shape's outline, added to a path in the step's own space. */
public abstract class ShapePathStep {
    public final Matrix matrix = new Matrix();

    public abstract void applyToPath(Matrix transform, Path path);
}
