package app.core;

import android.content.Context;
import android.util.AttributeSet;

import com.rubensousa.dpadrecyclerview.DpadRecyclerView;

/**
 * The app's name for the D-pad grid: a {@link DpadRecyclerView}.
 */
public class GridLayoutManager2 extends DpadRecyclerView {

    public GridLayoutManager2(Context context) {
        super(context);
    }

    public GridLayoutManager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Redraws every attached child (their transforms or decorations changed). */
    public void refreshChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).invalidate();
        }
        invalidate();
    }
}
