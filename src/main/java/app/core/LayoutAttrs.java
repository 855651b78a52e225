/*
 * Names three styleable attribute arrays from the app's R class for use with
 * obtainStyledAttributes. The class holds only these constants.
 */
package app.core;

import com.mivivia.android.R;

/** Attribute sets read by the constraint-set helpers: variant, property set and motion. */
public final class LayoutAttrs {
    /** constraints, then the region bounds (height less/more than, width less/more than). */
    public static final int[] ATTRS = R.styleable.Variant;
    /** visibility, alpha, constraint tag, motion progress, visibility mode. */
    public static final int[] propertySet = R.styleable.PropertySet;
    /** The ten motion attributes, in the order ViewAttributes.ATTR_MAP expects. */
    public static final int[] ATTRIBUTES = R.styleable.Motion;

    /**
     * Constants only; it cannot be instantiated.
     */
    private LayoutAttrs() {
    }
}
