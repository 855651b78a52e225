/*
 * Extends RecyclerView for D-pad use. Focus moving inside the list updates the remembered
 * selectedPosition and drives the item listener. With memory focus on, addFocusables steers focus
 * that enters the list back to that position. dispatchKeyEvent gives the border callback any D-pad
 * press that has no target inside the list, before normal handling. setSelectedPosition and
 * onLayout share selectedPosition and the k1 flag: onLayout re-applies the selection while k1 is
 * set, and setSelectedPosition clears it. getChildDrawingOrder reorders drawing around the focused
 * child.
 */
package com.mivivia.android.thirdparty.tvrecyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.core.EdgeFocusCallback;

/**
 * RecyclerView for TV: remembers the focused item (memory focus), reports item click, selection
 * and focus changes to an {@link OnItemListener}, and lets a border listener handle D-pad moves
 * that would leave the list.
 */
public class TvRecyclerView extends RecyclerView {

    /** Reports item events; implement only what is needed. */
    public interface OnItemListener {
        default void onItemSelected(TvRecyclerView parent, View itemView, int position) {
        }

        default void onItemFocusChanged(TvRecyclerView parent, View itemView, int position) {
        }

        default void onItemClick(TvRecyclerView parent, View itemView, int position) {
        }
    }

    /** Scratch rect used while computing item bounds. */
    public final Rect i1 = new Rect();
    /** True when a scrolled-to item is centred in the free space. */
    public boolean Z0;
    /** Set when the adapter data changed, so the next layout re-applies the selection. */
    public boolean k1;

    private boolean memoryFocus;
    /**
     * Stays NO_POSITION until an item takes focus or a position is set; while it does,
     * addFocusables always uses the default search.
     */
    private int selectedPosition = NO_POSITION;
    private OnItemListener onItemListener;
    private EdgeFocusCallback borderListener;

    public TvRecyclerView(Context context) {
        this(context, null);
    }

    public TvRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * FOCUS_AFTER_DESCENDANTS lets items take focus before the list itself does; child drawing
     * order must be enabled, or getChildDrawingOrder is never consulted.
     */
    public TvRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setChildrenDrawingOrderEnabled(true);
    }

    /** Width inside the horizontal padding. */
    public static int z0(TvRecyclerView view) {
        // Example: a width of 1920 with 40 px padding on each side gives 1840.
        return view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
    }

    /** Height inside the vertical padding. */
    public static int y0(TvRecyclerView view) {
        return view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
    }

    /** Whether a scrolled-to item is centred in the free space. */
    public void setSelectedItemAtCentered(boolean centered) {
        this.Z0 = centered;
    }

    public void setMemoryFocus(boolean memoryFocus) {
        this.memoryFocus = memoryFocus;
    }

    public boolean isMemoryFocus() {
        return memoryFocus;
    }

    public void setOnItemListener(OnItemListener listener) {
        this.onItemListener = listener;
    }

    public void setOnInBorderKeyEventListener(EdgeFocusCallback listener) {
        this.borderListener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Records the position and, when this list holds focus, moves focus to that item if it is laid
     * out. NO_POSITION clears the selection.
     */
    public void setSelectedPosition(int position) {
        // The position is stored before any checks, so addFocusables and onLayout can use it later
        // even when no item gets focus now; clearing k1 stops a pending onLayout re-apply from
        // running on top of this call.
        selectedPosition = position;
        k1 = false;
        if (position == NO_POSITION || !hasFocus()) {
            return;
        }
        // Returns null while the item is not laid out; in that case the position is only recorded.
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        if (holder != null) {
            holder.itemView.requestFocus();
        }
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        // Only attached when the child has no listener, so a listener set by the adapter keeps
        // priority; the position is looked up at click time, so it stays right after items move.
        if (!child.hasOnClickListeners()) {
            child.setOnClickListener(v -> {
                if (onItemListener != null) {
                    onItemListener.onItemClick(this, v, getChildAdapterPosition(v));
                }
            });
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // The adapter position can be NO_POSITION, and that value then becomes the selection.
        int position = getChildAdapterPosition(child);
        // Computed before the field is overwritten, so refocusing the same item fires only
        // onItemFocusChanged, not onItemSelected.
        boolean changed = position != selectedPosition;
        selectedPosition = position;
        if (onItemListener != null) {
            onItemListener.onItemFocusChanged(this, child, position);
            if (changed) {
                onItemListener.onItemSelected(this, child, position);
            }
        }
    }

    /** With memory focus, focus entering the list goes back to the last selected item. */
    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // Applies only to focus arriving from outside. Offering just the remembered item makes it
        // the sole candidate for the focus search. If that item is not laid out or not focusable,
        // the normal set of children is offered instead.
        if (memoryFocus && !hasFocus() && selectedPosition != NO_POSITION) {
            ViewHolder holder = findViewHolderForAdapterPosition(selectedPosition);
            if (holder != null && holder.itemView.isFocusable()) {
                views.add(holder.itemView);
                return;
            }
        }
        super.addFocusables(views, direction, focusableMode);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key-up events, and lists without a border listener, go straight to normal handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && borderListener != null) {
            int direction = directionOf(event.getKeyCode());
            View focused = getFocusedChild();
            if (direction != 0 && focused != null) {
                // The search is rooted at this list, so null means no focusable view in that
                // direction inside it. The press is consumed only when focusEdge also returns
                // true; otherwise the list handles it as usual.
                View next = FocusFinder.getInstance().findNextFocus(this, findFocus(), direction);
                if (next == null && borderListener.focusEdge(direction)) {
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private static int directionOf(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return View.FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return View.FOCUS_RIGHT;
            case KeyEvent.KEYCODE_DPAD_UP:
                return View.FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return View.FOCUS_DOWN;
            default:
                // 0 marks a non-D-pad key, which dispatchKeyEvent passes on unchanged.
                return 0;
        }
    }

    /** Draws the focused child last so its enlarged frame is not covered by its neighbours. */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        View focused = getFocusedChild();
        // Example with 4 children and focus at index 1: i values 0, 1, 2, 3 map to 0, 2, 3, 1.
        // Each child is still drawn once, and the focused one is drawn last.
        int focusIndex = focused == null ? -1 : indexOfChild(focused);
        if (focusIndex < 0) {
            return i;
        }
        if (i == childCount - 1) {
            return focusIndex;
        }
        return i < focusIndex ? i : i + 1;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // k1 is cleared before re-applying, so this runs once per setting of the flag; the
        // selection is pushed back to an item only when the list has focus and a real position is
        // stored.
        if (k1) {
            k1 = false;
            if (selectedPosition >= 0 && hasFocus()) {
                setSelectedPosition(selectedPosition);
            }
        }
    }

}
