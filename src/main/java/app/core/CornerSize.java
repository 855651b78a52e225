/*
 * Lets a corner's size follow the bounds it is drawn in, so it can scale with the shape.
 */
package app.core;

import android.graphics.RectF;

/** The size of one shape corner, worked out from the bounds it is drawn in. */
public interface CornerSize {
    float getCornerSize(RectF bounds);
}
