/*
 * Lays out and moves focus through a fixed-row TV grid built on RecyclerView. onLayoutChildren
 * records the pass's recycler, item count and window. Callers then place children through
 * obtainView, placeChild and addViewAt, which rely on that recycler, and updateScrollLimits reads
 * the first and last child to set the alignment axis edges. Focus moves go through
 * processPendingMovement, which steps numRows positions at a time over attached views and gives
 * focus to the view it stops on. recyclerView is held only between window attach and detach, so
 * outside that span hasFocusInside reports false and ChildHelper reports -1.
 */
package app.core;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.function.IntConsumer;

/**
 * Grid layout manager of the app's TV grids: numRows rows along the secondary axis, children
 * filled along the main axis (orientation 0 horizontal, 1 vertical). Adapter positions are child
 * indices plus positionDelta. flags: low two bits are the layout mode (1 = in layout), 4 blocks
 * selection dispatch, 16 = the first focusable child takes focus, 32 = requestFocus is running,
 * 262144 = reversed flow.
 */
public class GridLayoutController extends RecyclerView.LayoutManager {
    /** Shared scratch rect, read right after it is filled. */
    public static final Rect TEMP_RECT = new Rect();

    /**
     * placeChild treats 0 as horizontal (main axis x) and any other value as vertical;
     * orientationHelper is built from it only once, in the constructor.
     */
    public int orientation;
    public int numRows = 1;
    /**
     * -1 while nothing is focused; processPendingMovement moves it and dispatchChildSelected
     * reports it.
     */
    public int focusPosition = -1;
    public int flags;
    public int positionDelta;
    /** Visibility forced on new children, -1 for none. */
    public int childVisibility = -1;
    /** Size of one row along the secondary axis. */
    public int rowSize;
    public int rowSpacing;
    public int secondaryScrollOffset;
    public PendingMoveScroller pendingScroller;
    public final WindowAlignment windowAlignment = new WindowAlignment();
    public final FlowState flowState = new FlowState();
    public final LayoutState layoutState = new LayoutState();
    /**
     * Saved view states by position (save policy in sampleSize, limit in sampleCount): data holds
     * an LruCache of position string to SparseArray once a policy that saves is set.
     */
    public final SampleTable childStates = new SampleTable(6);
    /**
     * Set on attach and cleared on detach; hasFocusInside and ChildHelper read it.
     */
    public RecyclerView recyclerView;
    /**
     * The recycler of the latest onLayoutChildren call; it is null before the first call, so
     * obtainView must not run earlier.
     */
    public RecyclerView.Recycler recycler;
    public OrientationHelper orientationHelper;
    public final ChildHelper childHelper = new ChildHelper();
    /** Told the focus position each time a child is selected. */
    public IntConsumer childSelectedListener;

    public GridLayoutController(int orientation, int numRows) {
        this.orientation = orientation;
        this.numRows = numRows;
        // updateScrollLimits measures child edges with this helper.
        this.orientationHelper = OrientationHelper.createOrientationHelper(this, orientation);
    }

    /** Whether the flow grows toward lower coordinates. */
    public static final class FlowState {
        public boolean reversed;
    }

    /** The state of the layout pass in progress. */
    public static final class LayoutState {
        public boolean preLayout;
        public int itemCount;

        public int itemCount() {
            return itemCount;
        }
    }

    /** Index lookup among the attached children. */
    public final class ChildHelper {
        public int indexOf(View child) {
            // Returns -1 when detached, and also when child is not one of the grid's children, as
            // ViewGroup.indexOfChild does.
            return recyclerView != null ? recyclerView.indexOfChild(child) : -1;
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // New children wrap their content along both axes.
        return new GridChildParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new GridChildParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        // Only GridChildParams pass, because updateChildAlignment casts to that type; obtainView
        // converts any other params through generateLayoutParams.
        return lp instanceof GridChildParams;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        this.recyclerView = view;
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        this.recyclerView = null;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Kept for obtainView; this method records the pass's state and window and places no
        // children itself.
        this.recycler = recycler;
        layoutState.preLayout = state.isPreLayout();
        layoutState.itemCount = state.getItemCount();
        // The alignment window gets the current size and padding on every pass, so a size change
        // reaches it before children are placed.
        windowAlignment.setWindow(orientation, getWidth(), getHeight(), getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    public View childAt(int index) {
        return getChildAt(index);
    }

    public int childCount() {
        return getChildCount();
    }

    public void decoratedBounds(Rect rect, View child) {
        getDecoratedBoundsWithMargins(child, rect);
    }

    /** The view for a child position, from the recycler of the layout pass in progress. */
    public View obtainView(int position) {
        // Throws a NullPointerException if no layout pass has set recycler yet.
        View view = recycler.getViewForPosition(position);
        if (!(view.getLayoutParams() instanceof GridChildParams)) {
            // Null params get wrap-content defaults and other types are converted, so the
            // GridChildParams cast in updateChildAlignment holds.
            view.setLayoutParams(view.getLayoutParams() == null ? generateDefaultLayoutParams() : generateLayoutParams(view.getLayoutParams()));
        }
        return view;
    }

    public void addViewAt(View child, int index, boolean disappearing) {
        if (disappearing) {
            // As RecyclerView defines it, a disappearing view stays only for the exit animation of
            // this pass.
            addDisappearingView(child, index);
        } else {
            addView(child, index);
        }
    }

    public void appendView(View child) {
        addView(child);
    }

    public boolean hasFocusInside() {
        return recyclerView != null && recyclerView.hasFocus();
    }

    public void dispatchChildSelected() {
        IntConsumer listener = childSelectedListener;
        if (listener != null) {
            // Reports focusPosition as it stands, -1 included; nothing happens without a listener.
            listener.accept(focusPosition);
        }
    }

    /** Stores the child's centre on each axis in its params. */
    public void updateChildAlignment(View child) {
        // Throws ClassCastException for params that are not GridChildParams; obtainView ensures
        // they are.
        GridChildParams params = (GridChildParams) child.getLayoutParams();
        // Takes integer halves of the decorated size, margins excluded: a child 101 px wide gets
        // alignX 50.
        params.alignX = getDecoratedMeasuredWidth(child) / 2;
        params.alignY = getDecoratedMeasuredHeight(child) / 2;
    }

    public int widthWithMargin(View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Decorated width plus horizontal margins, e.g. 100 + 8 + 8 = 116.
        return getDecoratedMeasuredWidth(child) + params.leftMargin + params.rightMargin;
    }

    public int heightWithMargin(View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredHeight(child) + params.topMargin + params.bottomMargin;
    }

    /** Start of a row along the secondary axis. */
    public int rowStart(int rowIndex) {
        // Rows are evenly spaced from 0: with rowSize 200 and rowSpacing 16, row 2 starts at 2 *
        // 216 = 432.
        return rowIndex * (rowSize + rowSpacing);
    }

    /**
     * Measures the child and lays it out from start to end along the main axis, at secondaryStart
     * across.
     */
    public void placeChild(View view, int rowIndex, int start, int end, int secondaryStart) {
        // Measures with no space taken by other children; the measured size plus margins then
        // gives the cross-axis extent.
        measureChildWithMargins(view, 0, 0);
        // The cross size is the height in a horizontal grid and the width in a vertical one.
        // Example: a horizontal child 180 px high with margins, placed at secondaryStart 432,
        // spans 432 to 612.
        int secondaryEnd = secondaryStart + (orientation == 0 ? heightWithMargin(view) : widthWithMargin(view));
        if (orientation == 0) {
            // In a horizontal grid, start and end are x and the secondary range is y; in a
            // vertical grid they are swapped.
            layoutDecoratedWithMargins(view, start, secondaryStart, end, secondaryEnd);
        } else {
            layoutDecoratedWithMargins(view, secondaryStart, start, secondaryEnd, end);
        }
    }

    /** Records the first and last child edges as the main axis scroll limits. */
    public void updateScrollLimits() {
        int count = getChildCount();
        // With no children, the previous limits stay as they are.
        if (count == 0) {
            return;
        }
        // Child 0 is taken as the lowest edge and the last child as the highest. This holds only
        // when children are attached in flow order.
        AlignmentAxis axis = windowAlignment.fourth;
        axis.minEdge = orientationHelper.getDecoratedStart(getChildAt(0));
        axis.maxEdge = orientationHelper.getDecoratedEnd(getChildAt(count - 1));
    }

    /**
     * Moves focus over existing views by numRows steps per move and returns the moves left over.
     * With preventScroll the focus position moves but no view is asked to take focus.
     */
    public int processPendingMovement(int moves, boolean preventScroll) {
        int position = focusPosition;
        View selected = null;
        while (moves != 0) {
            // Each move jumps a whole column: with numRows 3, a forward move from position 5 looks
            // at 8.
            int next = moves > 0 ? position + numRows : position - numRows;
            View candidate = findViewByPosition(next);
            if (candidate == null) {
                // The next view is not attached, so the moves still left are returned to the
                // caller.
                break;
            }
            // The scan passes an unusable view without spending a move. Starting at 5 with two
            // moves, if 8 is invisible the search goes on to 11 and then 14.
            position = next;
            // While the grid holds focus, a candidate must contain something focusable; otherwise
            // any visible view counts.
            if (candidate.getVisibility() == View.VISIBLE && (!hasFocusInside() || candidate.hasFocusable())) {
                focusPosition = next;
                selected = candidate;
                moves = moves > 0 ? moves - 1 : moves + 1;
            }
        }
        // Focus is requested once, on the last chosen view, and only when focus is already inside
        // the grid.
        if (selected != null && !preventScroll && hasFocusInside()) {
            // Bit 32 is set around requestFocus so code reached through the focus change can tell
            // it comes from here; &= -33 clears only that bit.
            flags |= 32;
            selected.requestFocus();
            flags &= -33;
        }
        // Returns 0 when every move was used; otherwise the signed count left over.
        return moves;
    }

    /** Whether the view for the last adapter item exists. */
    public boolean hasCreatedLastItem() {
        int count = layoutState.itemCount();
        // itemCount comes from the latest layout pass; an empty adapter counts as created.
        return count == 0 || findViewByPosition(count - 1) != null;
    }

    public void recycleChildAt(RecyclerView.Recycler recycler, int index, View child) {
        // A negative index means the caller has no index, so the view is removed by reference.
        if (index >= 0) {
            removeAndRecycleViewAt(index, recycler);
        } else {
            removeAndRecycleView(child, recycler);
        }
    }

    public void recycleView(View child, RecyclerView.Recycler recycler) {
        removeAndRecycleView(child, recycler);
    }
}
