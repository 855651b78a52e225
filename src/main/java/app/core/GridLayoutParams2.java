package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.mivivia.android.R;

/**
 * Layout params carrying a row span, a column span and a scale. All three default to 1.
 */
public final class GridLayoutParams2 extends BehaviorLayoutParams {
    public int rowSpan;
    public int colSpan;
    public int scale;

    public GridLayoutParams2() {
        // Both width and height are -1, which ViewGroup.LayoutParams defines as MATCH_PARENT.
        super(-1, -1);
        copyFrom(null);
    }

    public GridLayoutParams2(ViewGroup.MarginLayoutParams marginLayoutParams) {
        super(marginLayoutParams);
        copyFrom(marginLayoutParams);
    }

    public final void copyFrom(ViewGroup.MarginLayoutParams marginLayoutParams) {
        // Null or any other params type resets the spans and the scale to 1. From another
        // GridLayoutParams2 the spans and the scale are taken.
        if (marginLayoutParams == null || !(marginLayoutParams instanceof GridLayoutParams2)) {
            this.rowSpan = 1;
            this.colSpan = 1;
            this.scale = 1;
        } else {
            this.rowSpan = ((GridLayoutParams2) marginLayoutParams).rowSpan;
            this.colSpan = ((GridLayoutParams2) marginLayoutParams).colSpan;
            this.scale = ((GridLayoutParams2) marginLayoutParams).scale;
        }
    }

    @Override // android.view.ViewGroup.LayoutParams
    public final String toString() {
        StringBuilder sb = new StringBuilder("[rowSpan=");
        sb.append(this.rowSpan);
        sb.append(" colSpan=");
        sb.append(this.colSpan);
        // sectionIndex is always printed as 0; this class holds no such field.
        sb.append(" sectionIndex=0 scale=");
        return HashUtils.finish(sb, this.scale, "]");
    }

    public GridLayoutParams2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        copyFrom(null);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.SpanGridChild);
        // Attribute 0 of R.styleable.SpanGridChild is the column span and attribute 1 is the row
        // span. A missing or non-positive value clamps to 1, for example the -1 default gives 1.
        this.colSpan = Math.max(1, obtainStyledAttributes.getInt(0, -1));
        this.rowSpan = Math.max(1, obtainStyledAttributes.getInt(1, -1));
        obtainStyledAttributes.recycle();
    }
}
