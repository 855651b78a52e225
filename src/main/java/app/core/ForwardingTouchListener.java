/*
 * Lets a drag that starts on an anchor view carry on into a popup list. While the pointer stays
 * within the view's bounds plus touch slop, the view keeps its normal handling. Once the pointer
 * leaves, the subclass's startForwarding decides whether forwarding begins. While forwarding, each
 * event is moved into the list's coordinates and passed to its onForwardedEvent until the list
 * rejects it or the gesture ends, and then the popup is dismissed. Detaching the view resets this
 * state.
 */
package app.core;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.view.menu.ShowableListMenu;

public abstract class ForwardingTouchListener implements View.OnTouchListener, View.OnAttachStateChangeListener {

    public final View view;
    public final float touchSlop;
    public final int tapTimeout;
    public final int longPressTimeout;
    /**
     * Created on the first ACTION_DOWN, reused after that, and posted tapTimeout after each down.
     */
    public LongPressRunnable longPressRunnable;
    /**
     * Posted after the averaged longPressTimeout on each ACTION_DOWN.
     */
    public LongPressRunnable tapRunnable;
    /**
     * The result of the previous onTouch call; true while events go to the popup list instead of
     * the view.
     */
    public boolean forwarding;
    public int activePointerId;
    /**
     * A scratch buffer reused for both screen-location lookups, so no array is allocated per
     * event.
     */
    public final int[] location = new int[2];

    public ForwardingTouchListener(View view) {
        this.view = view;
        view.setLongClickable(true);
        view.addOnAttachStateChangeListener(this);

        ViewConfiguration config = ViewConfiguration.get(view.getContext());
        this.touchSlop = config.getScaledTouchSlop();
        this.tapTimeout = ViewConfiguration.getTapTimeout();
        // Midpoint of the tap and long-press timeouts; for example, 100 ms and 500 ms give 300 ms.
        this.longPressTimeout = (ViewConfiguration.getLongPressTimeout() + tapTimeout) / 2;
    }

    public abstract ShowableListMenu getPopup();

    public abstract boolean startForwarding();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean wasForwarding = forwarding;
        boolean consumed;

        if (wasForwarding) {
            // Keep forwarding while the popup list accepts the event; otherwise stop forwarding.
            ShowableListMenu popup = getPopup();
            if (popup != null && popup.isShowing()) {
                BaseListView list = (BaseListView) popup.getListView();
                if (list != null && list.isShown()) {
                    // A copy without history is moved from view-local to screen to list-local
                    // coordinates. With the view at (100,200), the list at (80,260) and a touch at
                    // (10,5), the copy lands at (30,-55).
                    MotionEvent forwarded = MotionEvent.obtainNoHistory(event);
                    int[] loc = this.location;
                    this.view.getLocationOnScreen(loc);
                    forwarded.offsetLocation(loc[0], loc[1]);
                    list.getLocationOnScreen(loc);
                    forwarded.offsetLocation(-loc[0], -loc[1]);
                    boolean result = list.onForwardedEvent(forwarded, activePointerId);
                    forwarded.recycle();
                    int action = event.getActionMasked();
                    boolean stop = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
                    // Forwarding continues only while the list accepts the event and the gesture
                    // has not ended. Otherwise the popup is dismissed, and since dismissPopup
                    // returns true here, forwarding stops.
                    consumed = (result && !stop) || !dismissPopup();
                } else {
                    consumed = !dismissPopup();
                }
            } else {
                consumed = !dismissPopup();
            }
        } else if (view.isEnabled()) {
            int action = event.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Only the first pointer's id is tracked; the bounds test on later moves
                    // follows that pointer.
                    activePointerId = event.getPointerId(0);
                    if (longPressRunnable == null) {
                        longPressRunnable = new LongPressRunnable(this, 0);
                    }
                    view.postDelayed(longPressRunnable, tapTimeout);
                    if (tapRunnable == null) {
                        tapRunnable = new LongPressRunnable(this, 1);
                    }
                    view.postDelayed(tapRunnable, longPressTimeout);
                    consumed = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Returns -1 once the tracked pointer is no longer part of the event, and such
                    // moves are ignored.
                    int index = event.findPointerIndex(activePointerId);
                    if (index >= 0) {
                        float x = event.getX(index);
                        float y = event.getY(index);
                        float slop = touchSlop;
                        // Bounds are the view's own size widened by touchSlop on each side. A
                        // 100x50 view with slop 8 keeps x in [-8,108) and y in [-8,58).
                        if (x >= -slop && y >= -slop
                                && x < view.getRight() - view.getLeft() + slop
                                && y < view.getBottom() - view.getTop() + slop) {
                            consumed = false;
                        } else {
                            // Leaving the bounds cancels both pending runnables and stops
                            // ancestors from intercepting the rest of the gesture before the
                            // subclass is asked to start forwarding.
                            cancelPendingRunnables();
                            view.getParent().requestDisallowInterceptTouchEvent(true);
                            consumed = startForwarding();
                        }
                    } else {
                        consumed = false;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    cancelPendingRunnables();
                    consumed = false;
                    break;

                default:
                    consumed = false;
                    break;
            }
        } else {
            consumed = false;
        }

        if (consumed && !wasForwarding) {
            // Cancel the view's own touch handling once forwarding starts.
            long now = SystemClock.uptimeMillis();
            // The cancel event is recycled right after the view handles it, because obtain takes
            // it from a shared pool.
            MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
            view.onTouchEvent(cancel);
            cancel.recycle();
        }
        forwarding = consumed;
        // The event that ends forwarding still reports as handled, so the view does not get the
        // end of a forwarded gesture.
        return consumed || wasForwarding;
    }

    /**
     * Either runnable is still null before the first ACTION_DOWN, which is why each is checked.
     */
    public final void cancelPendingRunnables() {
        if (tapRunnable != null) {
            view.removeCallbacks(tapRunnable);
        }
        if (longPressRunnable != null) {
            view.removeCallbacks(longPressRunnable);
        }
    }

    /**
     * Always returns true, so callers that test !dismissPopup() turn forwarding off.
     */
    public boolean dismissPopup() {
        ShowableListMenu popup = getPopup();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        return true;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        // Clears forwarding and the pointer id, so a view that is attached again starts with no
        // gesture in progress.
        forwarding = false;
        activePointerId = -1;
        if (longPressRunnable != null) {
            this.view.removeCallbacks(longPressRunnable);
        }
    }
}
