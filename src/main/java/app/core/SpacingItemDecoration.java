/*
 * Lets subclasses set item spacing by passing each child's layout position, read from its
 * BehaviorLayoutParams, to computeOffsets together with the RecyclerView cast to
 * GridLayoutManager2; a child with other layout params, or a parent that is not that type, throws
 * ClassCastException.
 */
package app.core;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public abstract void computeOffsets(Rect rect, View view, int i, GridLayoutManager2 gridLayoutManager2, RecyclerView.State recyclerState);

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State recyclerState) {
        int adapterPosition = ((BehaviorLayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        recyclerView.getChildLayoutPosition(view);
        computeOffsets(rect, view, adapterPosition, (GridLayoutManager2) recyclerView, recyclerState);
    }
}
