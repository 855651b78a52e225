/*
 * CornerSize that adds a fixed offset to another CornerSize's result and clamps the sum at zero.
 * The constructor flattens chains of offsets. As a result, equals and hashCode work on one
 * innermost delegate and one summed offset.
 */
package app.core;

import android.graphics.RectF;

import java.util.Arrays;

public final class OffsetCornerSize implements CornerSize {
    public final CornerSize delegate;
    public final float offset;

    public OffsetCornerSize(float offset, CornerSize cornerSize) {
        // Unwraps nested offsets into a single one over the innermost size.
        while (cornerSize instanceof OffsetCornerSize) {
            // Example: offset 2 over OffsetCornerSize(3, base) becomes offset 5 directly over
            // base.
            offset += ((OffsetCornerSize)cornerSize).offset;
            cornerSize = ((OffsetCornerSize)cornerSize).delegate;
        }
        this.delegate = cornerSize;
        this.offset = offset;
    }

    @Override
    public final float getCornerSize(RectF rect) {
        // Example: a delegate size of 4 with offset -6 yields 0 rather than -2.
        return Math.max(0.0f, this.delegate.getCornerSize(rect) + this.offset);
    }

    public final boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof OffsetCornerSize)) return false;
        OffsetCornerSize other = (OffsetCornerSize)object;
        // Two sizes match only when their innermost delegates are equal and their summed offsets
        // are the same.
        if (this.delegate.equals(other.delegate)) {
            float f1 = this.offset;
            float f2 = other.offset;
            if (f1 == f2) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.delegate, this.offset});
    }
}
