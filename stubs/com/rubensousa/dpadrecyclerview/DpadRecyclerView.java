// Stand-in for com.rubensousa.dpadrecyclerview.DpadRecyclerView, which no registry serves at the
// versions tried. Only the members the app calls.
package com.rubensousa.dpadrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.rubensousa.dpadrecyclerview.layoutmanager.PivotLayoutManager;

/**
 * RecyclerView for D-pad navigation; lays its items out with a {@link PivotLayoutManager}.
 */
public class DpadRecyclerView extends RecyclerView {

    public DpadRecyclerView(Context context) {
        this(context, null);
    }

    public DpadRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DpadRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutManager(new PivotLayoutManager(context, 1, RecyclerView.VERTICAL));
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    /** The pivot layout manager, or null when another one was set. */
    public PivotLayoutManager getPivotLayoutManager() {
        LayoutManager layoutManager = getLayoutManager();
        return layoutManager instanceof PivotLayoutManager ? (PivotLayoutManager) layoutManager : null;
    }
}
