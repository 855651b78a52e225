/*
 * Margin layout params that add two fields: a header mark and the child's position. Both default
 * to false and 0 until they are set.
 */
package app.core;

import android.view.ViewGroup;

/**
 * Layout params of a child placed by position; header children are laid out after the others.
 */
public class LayoutInfo extends ViewGroup.MarginLayoutParams {
    public boolean isHeader;
    public int position;

    public LayoutInfo(int width, int height) {
        super(width, height);
    }

    public LayoutInfo(ViewGroup.LayoutParams source) {
        super(source);
    }
}
