/*
 * Holds layout attributes read from XML: a type remapped through a lookup table, flags, a weight
 * that starts at 1 and a ratio that stays NaN until an attribute sets it.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public final class ConstraintAttributes {
    public int type = 0;

    public int flags = 0;

    public float weight = 1.0f;

    public float ratio = Float.NaN;

    public final void readAttributes(Context context, AttributeSet set) {
        TypedArray arr =
                context.obtainStyledAttributes(
                        set,
                        LayoutAttrs.propertySet
                );
        int count = arr.getIndexCount();
        for (int i = 0; i < count; i++) {
            int idx = arr.getIndex(i);
            // Indices are positions in LayoutAttrs.propertySet, and only attributes present in the
            // XML are visited, so absent ones keep their defaults.
            if (idx == 1) {
                weight = arr.getFloat(idx, weight);
            } else if (idx == 0) {
                // The raw int is stored, then replaced by its entry in LayoutLoader.typeMapping; a
                // raw value outside that table's range throws ArrayIndexOutOfBoundsException.
                int rawValue = type = arr.getInt(idx, type);
                type = LayoutLoader.typeMapping[rawValue];
            } else if (idx == 4) {
                flags = arr.getInt(idx, flags);
            } else if (idx == 3) {
                ratio = arr.getFloat(idx, ratio);
            }
        }
        // The TypedArray is returned to the pool here and must not be read afterwards.
        arr.recycle();
    }
}
