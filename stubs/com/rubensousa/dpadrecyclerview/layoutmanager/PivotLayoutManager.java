// Stand-in for com.rubensousa.dpadrecyclerview.layoutmanager.PivotLayoutManager, which no registry
// serves at the versions tried. Only the members the app calls.
package com.rubensousa.dpadrecyclerview.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid layout manager used by DpadRecyclerView: spanCount columns (or rows) in the given
 * orientation, with first and last visible position queries.
 */
public class PivotLayoutManager extends GridLayoutManager {

    public PivotLayoutManager(Context context, int spanCount, int orientation) {
        super(context, spanCount, orientation, false);
    }
}
