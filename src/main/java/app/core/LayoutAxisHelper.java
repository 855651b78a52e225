/*
 * Answers position and size questions for one axis of a RecyclerView.LayoutManager, horizontal
 * when orientation is 0 and vertical otherwise. Every method switches on orientation and casts the
 * inherited field b to a LayoutManager. The two bounding-box methods, m and n, also write into the
 * inherited Rect c, which they share as scratch space, so each call overwrites the box the other
 * one left. The start and end edges include decoration insets and margins, while m and n report
 * edges after any view transform.
 */
package app.core;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class LayoutAxisHelper extends q60 {

    // 0 measures along the horizontal axis, any other value along the vertical axis.
    public final int orientation;

    /**
     * Any orientation value other than 0 selects the vertical axis.
     */
    public LayoutAxisHelper(RecyclerView.LayoutManager layoutManager, int i) {
        super(layoutManager);
        this.orientation = i;
    }

    /**
     * End edge (right or bottom) of the view's transformed bounding box, decorations included,
     * read from the shared Rect after it is filled.
     */
    @Override
    public final int m(View view) {
        int i = this.orientation;
        Object obj = this.c;
        Object obj2 = this.b;
        switch (i) {
            case 0:
                RecyclerView.LayoutManager layoutManager = (RecyclerView.LayoutManager) obj2;
                Rect rect = (Rect) obj;
                layoutManager.getTransformedBoundingBox(view, true, rect);
                return rect.right;
            default:
                RecyclerView.LayoutManager layoutManager2 = (RecyclerView.LayoutManager) obj2;
                Rect rect2 = (Rect) obj;
                layoutManager2.getTransformedBoundingBox(view, true, rect2);
                return rect2.bottom;
        }
    }

    /**
     * Size along the axis plus both margins; d gives the cross axis. The layout params must be
     * RecyclerView.LayoutParams, or the cast throws.
     */
    @Override
    public final int c(View view) {
        int i = this.orientation;
        Object obj = this.b;
        switch (i) {
            case 0:
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                return layoutParams.rightMargin + layoutParams.leftMargin + ((RecyclerView.LayoutManager) obj).getDecoratedMeasuredWidth(view);
            default:
                RecyclerView.LayoutParams layoutParams2 = (RecyclerView.LayoutParams) view.getLayoutParams();
                return layoutParams2.bottomMargin + layoutParams2.topMargin + ((RecyclerView.LayoutManager) obj).getDecoratedMeasuredHeight(view);
        }
    }

    /**
     * Cross-axis counterpart of c: for orientation 0 it returns decorated measured height plus top
     * and bottom margins.
     */
    @Override
    public final int d(View view) {
        int i = this.orientation;
        Object obj = this.b;
        switch (i) {
            case 0:
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                return layoutParams.bottomMargin + layoutParams.topMargin + ((RecyclerView.LayoutManager) obj).getDecoratedMeasuredHeight(view);
            default:
                RecyclerView.LayoutParams layoutParams2 = (RecyclerView.LayoutParams) view.getLayoutParams();
                return layoutParams2.rightMargin + layoutParams2.leftMargin + ((RecyclerView.LayoutManager) obj).getDecoratedMeasuredWidth(view);
        }
    }

    /**
     * Start edge (left or top) of the transformed bounding box, decorations included; it
     * overwrites the shared Rect just as m does.
     */
    @Override
    public final int n(View view) {
        int i = this.orientation;
        Object obj = this.c;
        Object obj2 = this.b;
        switch (i) {
            case 0:
                RecyclerView.LayoutManager layoutManager = (RecyclerView.LayoutManager) obj2;
                Rect rect = (Rect) obj;
                layoutManager.getTransformedBoundingBox(view, true, rect);
                return rect.left;
            default:
                RecyclerView.LayoutManager layoutManager2 = (RecyclerView.LayoutManager) obj2;
                Rect rect2 = (Rect) obj;
                layoutManager2.getTransformedBoundingBox(view, true, rect2);
                return rect2.top;
        }
    }

    /**
     * End edge of the view's layout slot: the decorated end plus the end margin. Example:
     * decorated right 300 with right margin 8 gives 308.
     */
    @Override
    public final int b(View view) {
        int i = this.orientation;
        Object obj = this.b;
        switch (i) {
            case 0:
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                return ((RecyclerView.LayoutManager) obj).getDecoratedRight(view) + layoutParams.rightMargin;
            default:
                RecyclerView.LayoutParams layoutParams2 = (RecyclerView.LayoutParams) view.getLayoutParams();
                return ((RecyclerView.LayoutManager) obj).getDecoratedBottom(view) + layoutParams2.bottomMargin;
        }
    }

    /**
     * Start padding: left for horizontal, top for vertical.
     */
    @Override
    public final int k() {
        int i = this.orientation;
        Object obj = this.b;
        switch (i) {
            case 0:
                return ((RecyclerView.LayoutManager) obj).getPaddingLeft();
            default:
                return ((RecyclerView.LayoutManager) obj).getPaddingTop();
        }
    }

    /**
     * Measure mode of the cross axis: height mode for horizontal, width mode for vertical.
     */
    @Override
    public final int j() {
        int i = this.orientation;
        Object obj = this.b;
        switch (i) {
            case 0:
                return ((RecyclerView.LayoutManager) obj).getHeightMode();
            default:
                return ((RecyclerView.LayoutManager) obj).getWidthMode();
        }
    }

    /**
     * Measure mode of the main axis.
     */
    @Override
    public final int i() {
        int i = this.orientation;
        Object obj = this.b;
        switch (i) {
            case 0:
                return ((RecyclerView.LayoutManager) obj).getWidthMode();
            default:
                return ((RecyclerView.LayoutManager) obj).getHeightMode();
        }
    }

    /**
     * Space left for children: the full size minus both paddings. Example: width 1080 with padding
     * 48 on each side gives 984.
     */
    @Override
    public final int l() {
        int i = this.orientation;
        Object obj = this.b;
        switch (i) {
            case 0:
                return (((RecyclerView.LayoutManager) obj).getWidth() - ((RecyclerView.LayoutManager) obj).getPaddingLeft()) - ((RecyclerView.LayoutManager) obj).getPaddingRight();
            default:
                return (((RecyclerView.LayoutManager) obj).getHeight() - ((RecyclerView.LayoutManager) obj).getPaddingTop()) - ((RecyclerView.LayoutManager) obj).getPaddingBottom();
        }
    }

    /**
     * End limit for children: the full size minus only the end padding. Example: width 1080 with
     * right padding 48 gives 1032.
     */
    @Override
    public final int g() {
        int i = this.orientation;
        Object obj = this.b;
        switch (i) {
            case 0:
                return ((RecyclerView.LayoutManager) obj).getWidth() - ((RecyclerView.LayoutManager) obj).getPaddingRight();
            default:
                return ((RecyclerView.LayoutManager) obj).getHeight() - ((RecyclerView.LayoutManager) obj).getPaddingBottom();
        }
    }

    /**
     * Start edge of the view's layout slot: the decorated start minus the start margin. Example:
     * decorated left 100 with left margin 8 gives 92.
     */
    @Override
    public final int e(View view) {
        int i = this.orientation;
        Object obj = this.b;
        switch (i) {
            case 0:
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                return ((RecyclerView.LayoutManager) obj).getDecoratedLeft(view) - layoutParams.leftMargin;
            default:
                RecyclerView.LayoutParams layoutParams2 = (RecyclerView.LayoutParams) view.getLayoutParams();
                return ((RecyclerView.LayoutManager) obj).getDecoratedTop(view) - layoutParams2.topMargin;
        }
    }

    /**
     * End padding: right for horizontal, bottom for vertical.
     */
    @Override
    public final int h() {
        int i = this.orientation;
        Object obj = this.b;
        switch (i) {
            case 0:
                return ((RecyclerView.LayoutManager) obj).getPaddingRight();
            default:
                return ((RecyclerView.LayoutManager) obj).getPaddingBottom();
        }
    }

    /**
     * Full size along the axis, padding included.
     */
    @Override
    public final int f() {
        switch (this.orientation) {
            case 0:
                return ((RecyclerView.LayoutManager) this.b).getWidth();
            default:
                return ((RecyclerView.LayoutManager) this.b).getHeight();
        }
    }

    /**
     * Shifts every child by i pixels along the axis; negative values move them toward the start.
     */
    @Override
    public final void o(int i) {
        switch (this.orientation) {
            case 0:
                ((RecyclerView.LayoutManager) this.b).offsetChildrenHorizontal(i);
                return;
            default:
                ((RecyclerView.LayoutManager) this.b).offsetChildrenVertical(i);
                return;
        }
    }
}
