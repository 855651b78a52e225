/*
 * Attribute id array used to read one item of a color state list. Each attribute's value is found
 * at its position in ITEM, so the order must stay fixed.
 */
package app.core;

/**
 * Attributes read from an item of a color state list, in ascending id order as obtainAttributes
 * needs: 0 android:color, 1 android:alpha, 2 android:lStar (API 31), 3 alpha, 4 lStar.
 */
public final class ColorStateListAttrs {
    public static final int[] ITEM = {
            android.R.attr.color,
            android.R.attr.alpha,
            android.R.attr.lStar,
            androidx.core.R.attr.alpha,
            androidx.core.R.attr.lStar
    };

    private ColorStateListAttrs() {
    }
}
