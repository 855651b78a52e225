/*
 * Gives the same corner radius for any bounds, so a shape keeps one absolute corner size however
 * it is resized.
 */
package app.core;

import android.graphics.RectF;

/** A {@link CornerSize} of a fixed size, whatever the bounds. */
public final class AbsoluteCornerSize implements CornerSize {
    public final float size;

    public AbsoluteCornerSize(float size) {
        this.size = size;
    }

    @Override
    public final float getCornerSize(RectF bounds) {
        // The bounds are ignored: size 8 gives 8 for a 10×10 rectangle and for a 500×500 one.
        return this.size;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AbsoluteCornerSize)) return false;
        return this.size == ((AbsoluteCornerSize) o).size;
    }

    @Override
    public final int hashCode() {
        return Float.floatToIntBits(this.size);
    }
}
