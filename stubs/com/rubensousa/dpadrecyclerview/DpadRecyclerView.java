// Stand-in for com.rubensousa.dpadrecyclerview.DpadRecyclerView, which no registry serves at the
// versions tried. Only the members the app calls.
package com.rubensousa.dpadrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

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
        // Always one span, vertical, here; attrs reach only RecyclerView, whereas the library's
        // DpadRecyclerView reads orientation and span count from its XML attributes.
        setLayoutManager(new PivotLayoutManager(context, 1, RecyclerView.VERTICAL));
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    /** The pivot layout manager, or null when another one was set. */
    public PivotLayoutManager getPivotLayoutManager() {
        LayoutManager layoutManager = getLayoutManager();
        return layoutManager instanceof PivotLayoutManager ? (PivotLayoutManager) layoutManager : null;
    }

    /** Told when the selected item changes. */
    public interface OnViewHolderSelectedListener {
        void onViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subPosition);
    }

    private final ArrayList<OnViewHolderSelectedListener> selectionListeners = new ArrayList<>();
    private int selectedPosition = RecyclerView.NO_POSITION;

    public void addOnViewHolderSelectedListener(OnViewHolderSelectedListener listener) {
        selectionListeners.add(listener);
    }

    /** Lays the items out in rows (HORIZONTAL) or columns (VERTICAL). */
    public void setOrientation(int orientation) {
        PivotLayoutManager layoutManager = getPivotLayoutManager();
        if (layoutManager != null) {
            layoutManager.setOrientation(orientation);
        }
    }

    /** RecyclerView.HORIZONTAL or RecyclerView.VERTICAL; VERTICAL without a pivot layout manager. */
    public int getOrientation() {
        PivotLayoutManager layoutManager = getPivotLayoutManager();
        return layoutManager != null ? layoutManager.getOrientation() : RecyclerView.VERTICAL;
    }

    /** Number of columns (or rows) of the grid. */
    public void setSpanCount(int spanCount) {
        PivotLayoutManager layoutManager = getPivotLayoutManager();
        if (layoutManager != null) {
            layoutManager.setSpanCount(spanCount);
        }
    }

    /** Number of columns (or rows) of the grid; 1 when another layout manager is set. */
    public int getSpanCount() {
        PivotLayoutManager layoutManager = getPivotLayoutManager();
        return layoutManager != null ? layoutManager.getSpanCount() : 1;
    }

    /** How many spans each position takes. */
    public void setSpanSizeLookup(final DpadSpanSizeLookup spanSizeLookup) {
        PivotLayoutManager layoutManager = getPivotLayoutManager();
        if (layoutManager != null) {
            layoutManager.setSpanSizeLookup(new androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return spanSizeLookup.getSpanSize(position);
                }
            });
        }
    }

    /** The adapter position of the selected item, or NO_POSITION. */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** Selects position and scrolls to it; while this view holds focus, the item takes it. */
    public void setSelectedPosition(int position) {
        select(position, null);
        // Plain scrollToPosition only brings the item into view; the library's setSelectedPosition
        // also aligns the selected item to its pivot.
        scrollToPosition(position);
        if (hasFocus()) {
            post(() -> {
                RecyclerView.ViewHolder holder = findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    holder.itemView.requestFocus();
                }
            });
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        RecyclerView.ViewHolder holder = child != null ? getChildViewHolder(child) : null;
        if (holder != null) {
            select(holder.getAbsoluteAdapterPosition(), holder);
        }
    }

    private void select(int position, RecyclerView.ViewHolder holder) {
        if (position == selectedPosition) {
            return;
        }
        selectedPosition = position;
        for (OnViewHolderSelectedListener listener : new ArrayList<>(selectionListeners)) {
            listener.onViewHolderSelected(this, holder, position, 0);
        }
    }
}
