/*
 * Static helpers that build PathInterpolator curves from one quadratic control point, from two
 * cubic control points, or from a Path.
 */
package app.core;

import android.graphics.Path;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public abstract class InterpolatorFactory {
    public static Interpolator create(float controlX, float controlY) {
        return new PathInterpolator(controlX, controlY);
    }

    public static Interpolator createCubic(float x1, float y1, float x2, float y2) {
        return new PathInterpolator(x1, y1, x2, y2);
    }

    /**
     * PathInterpolator requires the path to start at (0,0) and end at (1,1), and rejects any other
     * path.
     */
    public static Interpolator createFromPath(Path path) {
        return new PathInterpolator(path);
    }
}
