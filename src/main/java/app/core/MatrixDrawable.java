/*
 * A base class for drawables that paint through a transform. Each instance owns its own matrix,
 * while IDENTITY_MATRIX is one instance shared by all of them.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class MatrixDrawable {
    public static final Matrix IDENTITY_MATRIX = new Matrix();
    public final Matrix matrix = new Matrix();

    public abstract void draw(Matrix matrix, ShadowPaints shadow, int width, Canvas canvas);
}
