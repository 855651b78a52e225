/*
 * Loads layout XML attributes into motion fields. ATTR_MAP translates each styleable index into a
 * case number that selects the field to fill. Fields start at -1, NaN or null, so an attribute
 * missing from the XML leaves its sentinel in place. The TypedArray is recycled once every present
 * index has been read.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseIntArray;

public final class ViewAttributes {

    /**
     * Keys are indices into LayoutAttrs.ATTRIBUTES and values are case numbers. Example: index 3
     * maps to case 1, which is elevation. An unmapped index returns 0, matches no case and is
     * skipped.
     */
    public static final SparseIntArray ATTR_MAP;

    static {
        ATTR_MAP = new SparseIntArray();
        ATTR_MAP.append(3, 1);
        ATTR_MAP.append(5, 2);
        ATTR_MAP.append(9, 3);
        ATTR_MAP.append(2, 4);
        ATTR_MAP.append(1, 5);
        ATTR_MAP.append(0, 6);
        ATTR_MAP.append(4, 7);
        ATTR_MAP.append(8, 8);
        ATTR_MAP.append(7, 9);
        ATTR_MAP.append(6, 10);
    }

    public int curveFit = -1;
    public float elevation = Float.NaN;
    public int mode = -1;
    public int pivot = -1;
    public float rotation = Float.NaN;
    public int target = -1;
    public String targetName = null;
    public float alpha = Float.NaN;
    public int visibility = 0;
    // Motion values copied between constraint sets.
    public boolean applied;
    public int relativeTo = -1;
    public String easing;
    public int pathArc = -1;

    public void loadAttributes(Context context, AttributeSet attributeSet) {
        TypedArray array = context.obtainStyledAttributes(attributeSet, LayoutAttrs.ATTRIBUTES);
        // getIndexCount counts only the attributes actually present, and getIndex turns each
        // position into its styleable index.
        int count = array.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = array.getIndex(i);
            int mappedAttr = ATTR_MAP.get(attr);
            switch (mappedAttr) {
                case 1:
                    // Passing the current field as the default keeps it unchanged when the value
                    // cannot be read.
                    elevation = array.getFloat(attr, elevation);
                    break;
                case 2:
                    curveFit = array.getInt(attr, curveFit);
                    break;
                case 3:
                    // The value is read but not stored.
                    if (array.peekValue(attr).type == 3) {
                        array.getString(attr);
                    } else {
                        String curveName = ProfileUtils.CURVE_NAMES[array.getInteger(attr, 0)];
                    }
                    break;
                case 4:
                    array.getInt(attr, 0);
                    break;
                case 5:
                    // mode is resolved through LayoutLoader.lookupId, which gets the existing mode
                    // as its fallback.
                    mode = LayoutLoader.lookupId(array, attr, mode);
                    break;
                case 6:
                    visibility = array.getInteger(attr, visibility);
                    break;
                case 7:
                    alpha = array.getFloat(attr, alpha);
                    break;
                case 8:
                    pivot = array.getInteger(attr, pivot);
                    break;
                case 9:
                    rotation = array.getFloat(attr, rotation);
                    break;
                case 10: {
                    // Type 1 is a reference, which yields a resource id directly. Type 3 is a
                    // string, which is kept as targetName.
                    int type = array.peekValue(attr).type;
                    if (type == 1) {
                        target = array.getResourceId(attr, -1);
                    } else if (type == 3) {
                        targetName = array.getString(attr);
                        // A string with a '/' past its first character is also resolved with
                        // getResourceId, giving -1 if that fails.
                        if (targetName.indexOf("/") > 0) {
                            target = array.getResourceId(attr, -1);
                        }
                    } else {
                        // Any other value type is read but not stored, so target keeps its earlier
                        // value.
                        array.getInteger(attr, target);
                    }
                    break;
                }
            }
        }
        // After recycling, the array returns to the framework pool and must not be touched again.
        array.recycle();
    }
}
