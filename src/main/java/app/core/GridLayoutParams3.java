/*
 * Layout params that carry a row span and a column span for a child. The spans come from the
 * SpanGridChild attributes (index 0 for column, index 1 for row), default to 1x1, or are copied
 * from another instance.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.mivivia.android.R;

public final class GridLayoutParams3 extends BehaviorLayoutParams {

    public int rowSpan;

    public int columnSpan;

    public GridLayoutParams3(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpanGridChild);
        // A missing attribute reads as -1, and anything below 1 is raised to 1, so a span is never
        // less than 1; for example, 0 becomes 1 and 3 stays 3.
        this.columnSpan = Math.max(1, typedArray.getInt(0, -1));
        this.rowSpan = Math.max(1, typedArray.getInt(1, -1));
        typedArray.recycle();
    }

    public GridLayoutParams3() {
        super(-1, -1);
        this.rowSpan = 1;
        this.columnSpan = 1;
    }

    public GridLayoutParams3(ViewGroup.MarginLayoutParams source) {
        super(source);
        // Spans are copied only from another GridLayoutParams3; any other margin params give a 1x1
        // span.
        if (source instanceof GridLayoutParams3) {
            GridLayoutParams3 other = (GridLayoutParams3) source;
            this.rowSpan = other.rowSpan;
            this.columnSpan = other.columnSpan;
        } else {
            this.rowSpan = 1;
            this.columnSpan = 1;
        }
    }
}
