/*
 * Pairs a grid's LinearLayoutManager with its ScrollState2 and keeps the current pivot view.
 * attach updates the pivot and, when needed, moves focus to it.
 */
package app.core;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The layout manager a dpad grid scrolls through, with its scroll state and the view that holds
 * the pivot (the attached anchor view).
 */
public final class LayoutManagerHolder {
    public final LinearLayoutManager scroller;
    public final ScrollState2 scrollState;
    public View attachedView;

    public LayoutManagerHolder(LinearLayoutManager scroller, ScrollState2 scrollState) {
        this.scroller = scroller;
        this.scrollState = scrollState;
    }

    /** Makes view the pivot view, moving focus to it when focus is inside the grid. */
    public void attach(View view) {
        attachedView = view;
        View parent = scroller.getFocusedChild();
        // Focus moves only when some child of the layout manager has focus, that child is not the
        // new view, and the new view does not already hold focus. With no focused child, the pivot
        // changes without moving focus.
        if (parent != null && parent != view && !view.hasFocus()) {
            view.requestFocus();
        }
    }
}
