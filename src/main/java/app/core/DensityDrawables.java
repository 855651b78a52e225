/*
 * Loads a drawable resource for an explicit screen density through
 * Resources.getDrawableForDensity.
 */
package app.core;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public abstract class DensityDrawables {
    public static Drawable loadDrawableForDensity(Resources resources, int resId, int density) {
        return resources.getDrawableForDensity(resId, density);
    }
}
