/*
 * Reads a layout resource's constraints into a ConstraintSet, and resolves attributes that may
 * hold either a resource reference or a plain integer.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintSet;

/** Loads the constraints of a layout and resolves id-valued attributes. */
public final class LayoutLoader {
    /** Visibility attribute values (visible, invisible, gone) to View visibilities. */
    public static final int[] typeMapping = {View.VISIBLE, View.INVISIBLE, View.GONE};

    /** The constraints of every child of the ConstraintLayout in the layout resource. */
    public ConstraintSet load(Context context, int layoutResId) {
        ConstraintSet set = new ConstraintSet();
        set.clone(context, layoutResId);
        return set;
    }

    /** The id an attribute refers to, else its integer value, else the default. */
    public static int lookupId(TypedArray array, int index, int defaultValue) {
        int id = array.getResourceId(index, defaultValue);
        // A result of -1 means no resource id came back, so the plain integer is read instead.
        // With a default other than -1, a missing reference returns that default and getInt is
        // never reached.
        if (id == -1) {
            id = array.getInt(index, -1);
        }
        return id;
    }
}
