/*
 * Places RecyclerView children for a pivot-based layout manager. It can lay out a first child at
 * the pivot and fill around it, add one child during a fill, refill space left by scrapped views
 * after a scroll, and re-fill both sides so a pivot view can be aligned. Each placement writes
 * edges into the inherited tempAnchors rect, applies them with layoutBounds and zeroes the rect
 * again. Each fill drives the shared LayoutRequest through reset, direction, anchor, position,
 * advance, checkpoint and fill space before calling fillChunk. request.enabled picks the axis:
 * when true, children stack top to bottom and gravity sets their left and right edges; when false,
 * they stack left to right.
 */
package app.core;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rubensousa.dpadrecyclerview.layoutmanager.PivotLayoutManager;

public final class PivotAligner extends BaseAligner {

    /**
     * Notified of every child this class places. adjustChildAlignment runs before layoutBounds and
     * onChildAttached runs after it; addChildAndLayout also calls realignChildren.
     */
    public final ViewDispatcher dispatcher;

    public PivotAligner(
            @NonNull PivotLayoutManager layoutManager,
            @NonNull PivotSearcher searcher,
            @NonNull SnapHelper helper,
            @NonNull ViewDispatcher dispatcher
    ) {
        super(layoutManager, searcher, helper);
        this.dispatcher = dispatcher;
    }

    /**
     * Lays out the child at position as the first anchor and then fills outward from it. The
     * child's major-axis span starts at the pivot start minus the snap margin, extends by its
     * measured size and is widened by its item decorations. For example, pivot start 200, margin
     * 0, height 80 and top and bottom decorations of 4 give a span from 196 to 284. A start fill
     * and then an end fill follow, and the anchor child is returned.
     */
    @Override
    public final View layoutChild(
            int position,
            @NonNull LayoutRequest request,
            @NonNull FeatureLogger logger,
            @NonNull RecyclerView.Recycler recycler,
            @NonNull RecyclerView.State state
    ) {
        View child = recycler.getViewForPosition(position);
        layoutManager.addView(child);
        // Measuring has to come before the measured height or width is read just below.
        layoutManager.measureChild(child, 0, 0);
        // Only the size along the layout axis is needed here
        int majorSizeSearchDelta;
        // When enabled, the major axis is vertical, so the height is the size along it; otherwise
        // the width is.
        if (request.enabled) {
            majorSizeSearchDelta = child.getMeasuredHeight();
        } else {
            majorSizeSearchDelta = child.getMeasuredWidth();
        }
        snapHelper.attach(child);
        // Place the child relative to the pivot
        int margin = snapHelper.margin;
        // The pivot start comes from the snap helper's calculator and config once the child is
        // attached, moved back by the helper's margin.
        int startPivot = ((PivotCalculator) snapHelper.calculator).getPivotStart((PivotConfig) snapHelper.config)
                - margin;
        int endPivot = startPivot + majorSizeSearchDelta;
        // Take into account the insets
        startPivot -= request.enabled ? layoutManager.getTopDecorationHeight(child)
                : layoutManager.getLeftDecorationWidth(child);
        // Together with the subtraction just above, this grows the span to the decorated bounds
        // rather than only the measured content.
        endPivot += request.enabled ? layoutManager.getBottomDecorationHeight(child)
                : layoutManager.getRightDecorationWidth(child);
        // Now we can figure out the layout
        if (request.enabled) {
            // The major-axis edges are set here and the cross-axis helper sets the other pair, so
            // all four edges are filled in when layoutBounds runs.
            tempAnchors.top = startPivot;
            tempAnchors.bottom = endPivot;
            layoutHorizontal(child, tempAnchors, request);
        } else {
            tempAnchors.left = startPivot;
            tempAnchors.right = endPivot;
            layoutVertical(child, tempAnchors, request);
        }
        dispatcher.adjustChildAlignment(child);
        layoutBounds(child, tempAnchors);
        // Zeroes the shared rect so no edge leaks into the next placement.
        tempAnchors.left = 0;
        tempAnchors.top = 0;
        tempAnchors.right = 0;
        tempAnchors.bottom = 0;
        dispatcher.onChildAttached(child);
        // Fill towards the start
        request.reset();
        request.direction = LayoutDirection.START;
        // The start pass steps with startAnchor.opposite(), while the end pass below uses startAnchor
        // itself; keep that pairing when reordering the passes.
        request.endAnchor = request.startAnchor.opposite();
        request.currentPosition = position;
        request.advance();
        // The start fill begins at the child's decorated start and covers the room back to the
        // start padding. A decorated start of 196 with start-after-padding 16 gives a fill space
        // of 180. Math.max keeps the space at 0 when the child already lies past the padding.
        request.checkpoint = searcher.startPivot.getDecoratedStart(child);
        request.setFillSpace(Math.max(0, request.checkpoint - searcher.startPivot.getStartAfterPadding()));
        fillChunk(request, logger, recycler, state);
        // Then fill towards the end
        request.reset();
        request.direction = LayoutDirection.END;
        request.endAnchor = request.startAnchor;
        request.currentPosition = position;
        request.advance();
        // The end fill begins at the child's decorated end and covers the room up to the end
        // padding. A decorated end of 284 with end-after-padding 1000 gives 716.
        request.checkpoint = searcher.startPivot.getDecoratedEnd(child);
        request.setFillSpace(Math.max(0, searcher.startPivot.getEndAfterPadding() - request.checkpoint));
        fillChunk(request, logger, recycler, state);
        return child;
    }

    /**
     * Places one more child during a fill. The view comes from the logger and is attached, aligned
     * and measured. Its major-axis edges are then taken from request.checkpoint, which is the
     * leading or the trailing edge depending on isAtEnd. The decorated size is reported in
     * result.consumed, and result.finished is set when the child is a removed view.
     */
    @Override
    public final void addChildAndLayout(
            @NonNull LayoutRequest request,
            @NonNull FeatureLogger logger,
            @NonNull RecyclerView.Recycler recycler,
            @NonNull RecyclerView.State state,
            @NonNull LayoutResult result
    ) {
        View child = logger.nextView(request, state);
        attachView(child, request);
        dispatcher.adjustChildAlignment(child);
        layoutManager.measureChild(child, 0, 0);
        int size;
        // At the end, request.checkpoint is the child's leading edge and the child grows forward. At
        // the start, offset is its trailing edge and the child grows backward. With offset 300 and
        // size 80, that gives 300..380 or 220..300.
        if (request.isAtEnd()) {
            size = searcher.startPivot.getDecoratedMeasurement(child);
            // Add it at the end
            if (request.enabled) {
                // layoutHorizontal writes only left and right, so the top and bottom assigned
                // after it are not overwritten.
                layoutHorizontal(child, tempAnchors, request);
                tempAnchors.top = request.checkpoint;
                tempAnchors.bottom = tempAnchors.top + size;
            } else {
                layoutVertical(child, tempAnchors, request);
                tempAnchors.left = request.checkpoint;
                tempAnchors.right = tempAnchors.left + size;
            }
        } else {
            size = searcher.startPivot.getDecoratedMeasurement(child);
            // Add it at the start
            if (request.enabled) {
                layoutHorizontal(child, tempAnchors, request);
                tempAnchors.bottom = request.checkpoint;
                tempAnchors.top = tempAnchors.bottom - size;
            } else {
                layoutVertical(child, tempAnchors, request);
                tempAnchors.right = request.checkpoint;
                tempAnchors.left = tempAnchors.right - size;
            }
        }
        // In both branches the consumed space equals the decorated measurement that was just laid
        // out.
        result.consumed = size;
        if (isViewRemoved(child)) {
            result.finished = true;
        }
        layoutBounds(child, tempAnchors);
        tempAnchors.left = 0;
        tempAnchors.top = 0;
        tempAnchors.right = 0;
        tempAnchors.bottom = 0;
        dispatcher.onChildAttached(child);
        // After each added child, every child is realigned, not only the new one.
        dispatcher.realignChildren(); // updates children alignment
    }

    /**
     * Refills the space left by scrapped views after a scroll. Each scrapped holder's decorated
     * size is added to the start or the end side, depending on its position relative to the scroll
     * pivot's. The start side is then filled backward from scrollPivot's decorated start, and the
     * end side forward from requestedItem's decorated end. Each side is filled only when its sum
     * is positive, and the request is logged before each fillChunk.
     */
    @Override
    public final void fillGaps(
            @NonNull View scrollPivot,
            @NonNull View requestedItem,
            @NonNull LayoutRequest request,
            @NonNull FeatureLogger logger,
            @NonNull RecyclerView.Recycler recycler,
            @NonNull RecyclerView.State state
    ) {
        int positionBeforeScroll = PivotSearcher.getLayoutParams(scrollPivot).getViewLayoutPosition();
        SparseArray scrapViews = (SparseArray) logger.scrapViews;
        int startRemainingSpace = 0;
        int endRemainingSpace = 0;
        for (int i = 0, size = scrapViews.size(); i < size; i++) {
            int position = scrapViews.keyAt(i);
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) scrapViews.valueAt(i);
            // The != works as an exclusive or. With the pivot at position 10, an item at 8 goes to
            // START and one at 12 to END, and wasPositioned true swaps both. So 60 px at 8 and 50
            // px at 12 give start 60 and end 50, or start 50 and end 60 when wasPositioned is
            // true.
            LayoutDirection itemDirection = (position < positionBeforeScroll) != request.wasPositioned
                    ? LayoutDirection.START : LayoutDirection.END;
            if (itemDirection == LayoutDirection.START) {
                startRemainingSpace += searcher.startPivot.getDecoratedMeasurement(holder.itemView);
            } else {
                endRemainingSpace += searcher.startPivot.getDecoratedMeasurement(holder.itemView);
            }
        }
        // Fill towards the start
        if (startRemainingSpace > 0) {
            int currentPosition = PivotSearcher.getLayoutParams(scrollPivot)
                    .getViewLayoutPosition();
            request.reset();
            request.direction = LayoutDirection.START;
            request.endAnchor = request.startAnchor.opposite();
            request.currentPosition = currentPosition;
            request.advance();
            request.reverseLayout = false;
            request.checkpoint = searcher.startPivot.getDecoratedStart(scrollPivot);
            request.setFillSpace(startRemainingSpace);
            logger.logRequest(request);
            fillChunk(request, logger, recycler, state);
        }
        // Fill towards the end
        if (endRemainingSpace > 0) {
            int currentPosition = PivotSearcher.getLayoutParams(requestedItem).getViewLayoutPosition();
            request.reset();
            request.direction = LayoutDirection.END;
            request.endAnchor = request.startAnchor;
            request.currentPosition = currentPosition;
            request.advance();
            request.reverseLayout = false;
            request.checkpoint = searcher.startPivot.getDecoratedEnd(requestedItem);
            request.setFillSpace(endRemainingSpace);
            logger.logRequest(request);
            fillChunk(request, logger, recycler, state);
        }
    }

    /**
     * Tries to arrange children so pivotView can be aligned, and returns whether that worked. It
     * needs searcher.getLastChild and getFirstChild to exist and to have layout positions;
     * otherwise it returns false before touching the request. Two trial passes fill towards the
     * end and then the start, each followed by recycling. Only if together they covered at least
     * totalItemSize are both ends filled up to the padding and true returned.
     */
    @Override
    public final boolean pivotAlign(
            @NonNull View pivotView,
            @NonNull LayoutRequest request,
            @NonNull FeatureLogger logger,
            @NonNull RecyclerView.Recycler recycler,
            @NonNull RecyclerView.State state
    ) {
        View minPositionView = searcher.getLastChild();
        if (minPositionView == null) {
            return false;
        }
        int minPosition = PivotSearcher.getLayoutParams(minPositionView).getViewLayoutPosition();
        // -1 is RecyclerView.NO_POSITION: a child without a layout position can't seed a fill.
        if (minPosition == -1) {
            return false;
        }
        View maxPositionView = searcher.getFirstChild();
        if (maxPositionView == null) {
            return false;
        }
        int maxPosition = PivotSearcher.getLayoutParams(maxPositionView).getViewLayoutPosition();
        if (maxPosition == -1) {
            return false;
        }
        // Worked numbers: a pivot with decorated start 300 and end 400 (measurement 100),
        // end-after-padding 1000 and total space 1000 gives startNeededSpace 300 and
        // endNeededSpace 600. That makes requiredSpace 400, finalSpace 700 and totalItemSize 1100.
        // The clamps at 0 keep a pivot lying past either edge from producing negative space.
        int startNeededSpace = Math.max(0, searcher.startPivot.getDecoratedStart(pivotView));
        int endNeededSpace = Math.max(0, searcher.startPivot.getEndAfterPadding()
                - searcher.startPivot.getDecoratedEnd(pivotView));
        int requiredSpace = startNeededSpace + searcher.startPivot.getDecoratedMeasurement(pivotView);
        int finalSpace = endNeededSpace + searcher.startPivot.getDecoratedMeasurement(pivotView);
        int totalItemSize = searcher.startPivot.getTotalSpace()
                + searcher.startPivot.getDecoratedMeasurement(pivotView);
        // First pass: fill towards the end
        request.reverseLayout = true;
        // reverseLayout stays true through both trial passes and is cleared again before the space
        // check.
        request.reset();
        request.direction = LayoutDirection.END;
        request.endAnchor = request.startAnchor;
        request.currentPosition = minPosition;
        request.advance();
        request.checkpoint = searcher.startPivot.getDecoratedEnd(minPositionView);
        request.setFillSpace(requiredSpace);
        fillChunk(request, logger, recycler, state);
        // Record where this check point was
        int toLeftCheckpoint = request.checkpoint;
        // The checkpoint is saved before recycling, and this saved value is what the space check
        // uses.
        helper.recycleFromEnd(recycler, request);
        // Second pass: fill towards the start
        request.reset();
        request.direction = LayoutDirection.START;
        request.endAnchor = request.startAnchor.opposite();
        request.currentPosition = maxPosition;
        request.advance();
        request.checkpoint = searcher.startPivot.getDecoratedStart(maxPositionView);
        request.setFillSpace(finalSpace);
        fillChunk(request, logger, recycler, state);
        // Record where this check point was
        int toRightCheckpoint = request.checkpoint;
        helper.recycleFromStart(recycler, request);
        request.reverseLayout = false;
        // The distance between the two saved checkpoints is the space the trial passes covered.
        // For example, 1050 and -80 give 1130, which meets a totalItemSize of 1100, so layout
        // continues; any result under 1100 returns false.
        int totalFilledSpace = toLeftCheckpoint - toRightCheckpoint;
        if (totalFilledSpace < totalItemSize) {
            // Not enough space was filled, so the pivot view can't be aligned
            request.currentPosition = minPosition;
            // On failure the request is pointed back at minPosition before the method returns.
            request.advance();
            return false;
        }
        // dirty is set only on the success path, before the final fills.
        request.dirty = true;
        // Realign both ends now to have the pivot view be aligned
        request.reset();
        request.direction = LayoutDirection.END;
        request.endAnchor = request.startAnchor;
        request.currentPosition = minPosition;
        request.advance();
        // The final end fill covers the gap from this child's decorated end to the end padding,
        // clamped at 0.
        request.checkpoint = searcher.startPivot.getDecoratedEnd(minPositionView);
        request.setFillSpace(Math.max(0, searcher.startPivot.getEndAfterPadding() -
                searcher.startPivot.getDecoratedEnd(minPositionView)));
        fillChunk(request, logger, recycler, state);
        // Last realignment, towards the start
        request.reset();
        request.direction = LayoutDirection.START;
        request.endAnchor = request.startAnchor.opposite();
        request.currentPosition = maxPosition;
        request.advance();
        // The final start fill covers the gap from this child's decorated start back to the start
        // padding, clamped at 0.
        request.checkpoint = searcher.startPivot.getDecoratedStart(maxPositionView);
        request.setFillSpace(Math.max(0, searcher.startPivot.getDecoratedStart(maxPositionView)
                - searcher.startPivot.getStartAfterPadding()));
        fillChunk(request, logger, recycler, state);
        return true;
    }

    /**
     * Sets left and right for a child stacked on the vertical axis, based on the request's
     * gravity. With wasPositioned, relative START and END gravity is resolved for a right-to-left
     * direction, so START lands on the right edge and END on the left. Otherwise only the absolute
     * horizontal bits count. Any value other than center or right aligns the child to the left
     * padding.
     */
    public final void layoutHorizontal(
            View child,
            Rect tempAnchors,
            LayoutRequest request
    ) {
        int gravity;
        if (request.wasPositioned) {
            gravity = Gravity.getAbsoluteGravity(request.gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK,
                    View.LAYOUT_DIRECTION_RTL);
        } else {
            gravity = request.gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        }
        switch (gravity) {
            case Gravity.CENTER:
            case Gravity.CENTER_HORIZONTAL:
                int size = searcher.startPivot.getDecoratedMeasurementInOther(child);
                // Centering ignores padding and uses integer halves. Width 1080 and size 300 give
                // left 390 and right 690; a size of 301 gives left 540-150 = 390 and right 691.
                tempAnchors.left = (layoutManager.getWidth() / 2) - (size / 2);
                tempAnchors.right = tempAnchors.left + size;
                break;
            case Gravity.RIGHT:
                size = searcher.startPivot.getDecoratedMeasurementInOther(child);
                // Right alignment anchors at the inner edge of the right padding: width 1080,
                // right padding 20 and size 300 give 760 to 1060.
                tempAnchors.right = layoutManager.getWidth() - layoutManager.getPaddingRight();
                tempAnchors.left = tempAnchors.right - size;
                break;
            default:
            case Gravity.LEFT:
                tempAnchors.left = layoutManager.getPaddingLeft();
                tempAnchors.right = tempAnchors.left
                        + searcher.startPivot.getDecoratedMeasurementInOther(child);
                break;
        }
    }

    /**
     * Sets top and bottom for a child stacked on the horizontal axis, from the vertical gravity
     * bits only, with no layout-direction handling. Center uses height/2 - size/2, so height 600
     * and size 200 give 200 to 400. Bottom anchors at the height minus the bottom padding, and
     * anything else aligns to the top padding.
     */
    public final void layoutVertical(
            View child,
            Rect tempAnchors,
            LayoutRequest request
    ) {
        int size;
        switch (request.gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.CENTER_VERTICAL:
            case Gravity.CENTER:
                size = searcher.startPivot.getDecoratedMeasurementInOther(child);
                tempAnchors.top = (layoutManager.getHeight() / 2) - (size / 2);
                tempAnchors.bottom = tempAnchors.top + size;
                break;
            case Gravity.BOTTOM:
                size = searcher.startPivot.getDecoratedMeasurementInOther(child);
                tempAnchors.bottom = layoutManager.getHeight() - layoutManager.getPaddingBottom();
                tempAnchors.top = tempAnchors.bottom - size;
                break;
            default:
            case Gravity.TOP:
                tempAnchors.top = layoutManager.getPaddingTop();
                tempAnchors.bottom = tempAnchors.top + searcher.startPivot.getDecoratedMeasurementInOther(
                        child);
                break;
        }
    }
}
