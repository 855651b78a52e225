/*
 * Builds a platform Insets value from four edge offsets, given in left, top, right, bottom order.
 */
package app.core;

import android.graphics.Insets;

public abstract class InsetsFactory {
    public static Insets createInsets(int left, int top, int right, int bottom) {
        return Insets.of(left, top, right, bottom);
    }
}
