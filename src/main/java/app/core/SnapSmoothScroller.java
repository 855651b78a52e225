/*
 * A RecyclerView smooth scroller that moves toward a target position along the axis set in the
 * pivot searcher's config. Once the target view is found, it snaps it by the snap helper's
 * distance. When it stops, it settles the scroll anchor on the target view or queues a pending
 * anchor and relayout. Whether the scroll finished or was aborted, it ends by clearing the shared
 * scroll state's smoother flag and active scroller.
 */
package app.core;

import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SnapSmoothScroller extends LinearSmoothScrollerBase {
    public final SnapHelper snapHelper;
    public final LayoutManagerHolder layoutManagerHolder;
    public final RecyclerView recyclerView;

    public SnapSmoothScroller(
            RecyclerView recyclerView,
            int targetPosition,
            int direction,
            PivotSearcher pivotSearcher,
            SnapHelper snapHelper,
            LayoutManagerHolder layoutManagerHolder) {
        super(recyclerView, pivotSearcher);
        // These getClass calls make a null recyclerView or holder fail at construction with
        // NullPointerException; snapHelper is not checked.
        recyclerView.getClass();
        layoutManagerHolder.getClass();
        this.recyclerView = recyclerView;
        this.snapHelper = snapHelper;
        this.layoutManagerHolder = layoutManagerHolder;
        // The target position is fixed at construction.
        setTargetPosition(targetPosition);
    }

    @Override
    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Scales the base per-pixel value by the configured factor, so a factor of 2 doubles what
        // the base returns.
        return ((float) super.calculateSpeedPerPixel(displayMetrics)) * pivotSearcher.config.scrollSpeedFactor;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        float direction;
        if (recyclerView.getAdapter().getItemCount() == 0) {
            // With no items there is no direction to report.
            return null;
        }
        // The first attached child serves as the reference position.
        View childAt = recyclerView.getChildAt(0);
        if (childAt == null) {
            Checks.fail("Required value was null.");
            return null;
        }
        PivotSearcher pivotSearcher = this.pivotSearcher;
        pivotSearcher.getClass();
        int position = PivotSearcher.getLayoutParams(childAt).getViewLayoutPosition();
        // In a normal layout with the first child at 5, target 2 gives -1 and target 8 gives +1.
        // Reverse layout flips this: target 8 gives -1. A target equal to the reference gives +1
        // in both layouts.
        if (pivotSearcher.isReverseLayout() ? targetPosition > position : targetPosition < position) {
            direction = -1.0f;
        } else {
            direction = 1.0f;
        }
        // The vector is a unit step on one axis only.
        if (pivotSearcher.config.isHorizontal()) {
            return new PointF(direction, 0.0f);
        }
        return new PointF(0.0f, direction);
    }

    @Override
    public void onStop() {
        mInterimTargetDx = 0;
        mInterimTargetDy = 0;
        mTargetVector = null;
        boolean aborted = this.aborted;
        LayoutManagerHolder layoutManagerHolder = this.layoutManagerHolder;
        if (!aborted) {
            int position = getTargetPosition();
            View targetView = findViewByPosition(position);
            if (targetView != null) {
                layoutManagerHolder.getClass();
                ScrollState2 scrollState = layoutManagerHolder.scrollState;
                GridLayoutManager3 layoutManager = scrollState.layoutManager;
                ScrollAnchor scrollAnchor = scrollState.anchor;
                // Measuring and the anchor update happen only when the layout is ready, with
                // inLayout raised around them. The anchor is committed either way.
                if (layoutManager.isLayoutReady()) {
                    scrollState.inLayout = true;
                    ((PivotSearcher) scrollState.snapHelper.layoutHelper).measureChild(targetView);
                    scrollAnchor.update(targetView);
                    scrollState.inLayout = false;
                }
                scrollAnchor.commit();
            } else if (position >= 0) {
                ScrollState2 pendingState = layoutManagerHolder.scrollState;
                ScrollAnchor pendingAnchor = pendingState.anchor;
                if (pendingAnchor.moveTo(position, 0)) {
                    pendingAnchor.offset = Integer.MIN_VALUE;
                    pendingAnchor.pending = true;
                    pendingState.layoutManager.requestRelayout();
                }
            }
        }
        // Runs whether or not the scroll was aborted, so the shared scroll state no longer refers
        // to this scroller.
        ScrollState2 finalState = layoutManagerHolder.scrollState;
        Smoother smoother = finalState.smoother;
        smoother.running = false;
        finalState.activeScroller = null;
    }

    @Override
    public void onTargetFound(View view, RecyclerView.State recyclerState, RecyclerView.SmoothScroller.Action action) {
        view.getClass();
        recyclerState.getClass();
        SnapHelper snapHelper = this.snapHelper;
        ((PivotSearcher) snapHelper.layoutHelper).measureChild(view);
        int dx = snapHelper.distanceTo(view);
        // A zero distance leaves the action untouched.
        if (dx == 0) {
            return;
        }
        boolean horizontal = pivotSearcher.config.isHorizontal();
        int dy = 0;
        // distanceTo yields one signed value; a vertical config moves it to dy. For example, 120
        // becomes dx 0 and dy 120, and the time is computed for a distance of 120.
        if (!horizontal) {
            dy = dx;
            dx = 0;
        }
        action.update(dx, dy, calculateTimeForDeceleration((int) Math.sqrt(dy * dy + dx * dx)), mDecelerateInterpolator);
    }
}
