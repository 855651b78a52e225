/*
 * Smooth scroller for a TvRecyclerView that scrolls a target item so its margin-inclusive leading
 * edge sits at the padding edge plus offsetCorrection. onTargetFound() computes the pixel
 * distances and duration. calculateTimeForScrolling() sets the speed: the library default when
 * slow, and a much faster rate otherwise. onStop() posts a follow-up PostedAction for vertical
 * scrollers and resets the interim scroll state.
 */
package app.core;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.mivivia.android.thirdparty.tvrecyclerview.widget.TvRecyclerView;

public final class TvSmoothScroller extends LinearSmoothScroller {
    /**
     * Picks both the library-default scroll speed and the longer 400 ms post-stop delay.
     */
    public final boolean isSlow;
    /**
     * Only decides whether onStop posts the follow-up action; the offset is applied to whichever
     * axis the layout manager scrolls.
     */
    public final boolean isVertical;
    /**
     * Added to both dx and dy, and overwritten in onTargetFound when tvView.Z0 is set.
     */
    public int offsetCorrection;
    public final TvRecyclerView tvView;

    public TvSmoothScroller(TvRecyclerView view, Context context, boolean vertical, boolean slow, int offset) {
        super(context);
        this.tvView = view;
        this.isVertical = vertical;
        this.isSlow = slow;
        this.offsetCorrection = offset;
    }

    @Override
    public final void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
        Rect tempItemRect = this.tvView.i1;
        TvRecyclerView tvView = this.tvView;
        // When Z0 is set, the offset is half the gap between TvRecyclerView.z0 (or y0) and the
        // item's decorated size. For example, z0 of 1000 and a width of 300 give (1000 - 300) / 2
        // = 350.
        if (tvView.Z0 && getLayoutManager() != null) {
            getLayoutManager().getDecoratedBoundsWithMargins(targetView, tempItemRect);
            if (getLayoutManager().canScrollHorizontally()) {
                this.offsetCorrection = (TvRecyclerView.z0(this.tvView) - tempItemRect.width()) / 2;
            } else {
                this.offsetCorrection = (TvRecyclerView.y0(this.tvView) - tempItemRect.height()) / 2;
            }
        }
        PointF vector = this.mTargetVector;
        if (vector != null) {
            float other = vector.x;
            if (other > 0) {
            }
        }
        int dx = 0;
        RecyclerView.LayoutManager hLayout = getLayoutManager();
        if (hLayout != null && hLayout.canScrollHorizontally()) {
            // The cast requires the items to use BehaviorLayoutParams, and anything else throws
            // ClassCastException.
            BehaviorLayoutParams vLps = (BehaviorLayoutParams) targetView.getLayoutParams();
            int newLeft = hLayout.getDecoratedLeft(targetView) - ((ViewGroup.MarginLayoutParams) vLps).leftMargin;
            hLayout.getDecoratedRight(targetView);
            int paddingLeft = hLayout.getPaddingLeft();
            hLayout.getPaddingRight();
            // With paddingLeft 40, decoratedLeft 500 and leftMargin 10, newLeft is 490 and dx is
            // -450, or -100 with an offset of 350. The update then scrolls 100 px, leaving the
            // item's left edge at 40 + 350.
            dx = paddingLeft - newLeft;
            dx += this.offsetCorrection;
        }
        PointF vector2 = this.mTargetVector;
        if (vector2 != null) {
            float other2 = vector2.y;
            if (other2 > 0) {
            }
        }
        int dy = 0;
        RecyclerView.LayoutManager vLayout = getLayoutManager();
        if (vLayout != null && vLayout.canScrollVertically()) {
            BehaviorLayoutParams hLps = (BehaviorLayoutParams) targetView.getLayoutParams();
            int newTop = vLayout.getDecoratedTop(targetView) - ((ViewGroup.MarginLayoutParams) hLps).topMargin;
            vLayout.getDecoratedBottom(targetView);
            int paddingTop = vLayout.getPaddingTop();
            vLayout.getPaddingBottom();
            dy = paddingTop - newTop;
            dy += this.offsetCorrection;
        }
        // Duration comes from the straight-line distance across both axes. LinearSmoothScroller
        // derives the deceleration time from the overridden calculateTimeForScrolling below.
        int dis = (int) Math.sqrt((dy * dy) + (dx * dx));
        int time = calculateTimeForDeceleration(dis);
        // A zero duration leaves the action untouched, so a target already in place does not
        // reschedule a scroll.
        if (time > 0) {
            action.update(-dx, -dy, time, this.mDecelerateInterpolator);
        }
    }

    @Override
    public final void onStop() {
        if (this.isVertical) {
            TvRecyclerView tvRecyclerView = this.tvView;
            // The target position is read here because it is captured into the posted action.
            int find = getTargetPosition();
            tvRecyclerView.postDelayed(new PostedAction(find, 3, this), this.isSlow ? 400L : 100L);
        }
        // super.onStop() is not called, so the interim targets and vector are cleared here
        // instead.
        this.mInterimTargetDx = 0;
        this.mInterimTargetDy = 0;
        this.mTargetVector = null;
    }

    @Override
    public final int calculateTimeForScrolling(int dx) {
        if (this.isSlow) {
            return super.calculateTimeForScrolling(dx);
        }
        // Takes 4 ms per inch of travel, rounded up. At densityDpi 320, a dx of 800 px gives 4 /
        // 320 * 800 = 10 ms, and the sign of dx is ignored.
        return (int) Math.ceil(4.0f / this.tvView.getContext().getResources().getDisplayMetrics().densityDpi * (float) Math.abs(dx));
    }
}
