/*
 * Holds the transform values of one view that a constraint set parses from layout XML. They start
 * from identity defaults, and fill overwrites only the attributes the element actually sets.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.mivivia.android.R;

/** Transform values of one view in a constraint set; NaN pivots and -1 target mean unset. */
public final class TransformAttributes {
    /**
     * Set by fill whenever it runs, even when the element carries no transform attributes, so it
     * records that a transform element was read.
     */
    public boolean applied;
    public float rotation;
    public float rotationX;
    public float rotationY;
    /**
     * Scale defaults to 1, not 0, so an unset scale leaves the view at its natural size.
     */
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public float pivotX = Float.NaN;
    public float pivotY = Float.NaN;
    public int pivotTarget = -1;
    public float translationX;
    public float translationY;
    public float translationZ;
    public float elevation;

    /** Reads the transform values of one Constraint (or nested Transform) element. */
    public void fill(Context context, AttributeSet attrs) {
        // Loops only over the attributes the element sets (getIndexCount), and each read falls
        // back to the current field value. Calling fill twice therefore layers the second
        // element's values over the first.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Transform);
        this.applied = true;
        int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.Transform_android_rotation) {
                this.rotation = a.getFloat(attr, this.rotation);
            } else if (attr == R.styleable.Transform_android_rotationX) {
                this.rotationX = a.getFloat(attr, this.rotationX);
            } else if (attr == R.styleable.Transform_android_rotationY) {
                this.rotationY = a.getFloat(attr, this.rotationY);
            } else if (attr == R.styleable.Transform_android_scaleX) {
                this.scaleX = a.getFloat(attr, this.scaleX);
            } else if (attr == R.styleable.Transform_android_scaleY) {
                this.scaleY = a.getFloat(attr, this.scaleY);
            } else if (attr == R.styleable.Transform_android_transformPivotX) {
                // Pivots and translations are read as dimensions, so a value such as 8dp arrives
                // already converted to pixels for the current display.
                this.pivotX = a.getDimension(attr, this.pivotX);
            } else if (attr == R.styleable.Transform_android_transformPivotY) {
                this.pivotY = a.getDimension(attr, this.pivotY);
            } else if (attr == R.styleable.Transform_transformPivotTarget) {
                this.pivotTarget = LayoutLoader.lookupId(a, attr, this.pivotTarget);
            } else if (attr == R.styleable.Transform_android_translationX) {
                this.translationX = a.getDimension(attr, this.translationX);
            } else if (attr == R.styleable.Transform_android_translationY) {
                this.translationY = a.getDimension(attr, this.translationY);
            } else if (attr == R.styleable.Transform_android_translationZ) {
                this.translationZ = a.getDimension(attr, this.translationZ);
            } else if (attr == R.styleable.Transform_android_elevation) {
                this.elevation = a.getDimension(attr, this.elevation);
            }
        }
        // The TypedArray must be recycled after the last read; no values are taken from it
        // afterwards.
        a.recycle();
    }
}
