/*
 * Delayed task posted by a ForwardingTouchListener while its view is being touched; the listener
 * picks the kind when it posts it. Both kinds act on the listener's view. Kind 1 also clears the
 * listener's pending tasks and asks it to start forwarding. When that succeeds, it sets the
 * listener's forwarding flag.
 */
package app.core;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * Timed step of a ForwardingTouchListener's gesture. Kind 0 (after the tap timeout) keeps the
 * view's parents from intercepting the gesture; kind 1 (after the long-press timeout) starts
 * forwarding to the popup as a long press would.
 */
public final class LongPressRunnable implements Runnable {
    public final ForwardingTouchListener owner;
    public final int kind;

    public LongPressRunnable(ForwardingTouchListener owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        View view = owner.view;
        switch (kind) {
            case 0: {
                // A detached view has no parent, so kind 0 then does nothing.
                if (view.getParent() != null) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return;
            }
            default: {
                owner.cancelPendingRunnables();
                // A disabled view, or one that handles long clicks itself, keeps the gesture.
                if (!view.isEnabled() || view.isLongClickable() || !owner.startForwarding()) {
                    return;
                }
                view.getParent().requestDisallowInterceptTouchEvent(true);
                // The view's own touch handling is cancelled once forwarding starts.
                long now = SystemClock.uptimeMillis();
                // ACTION_CANCEL makes the view drop the gesture it was tracking, such as a pending
                // press.
                MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                view.onTouchEvent(cancel);
                // The event came from obtain, so it is recycled once dispatched.
                cancel.recycle();
                // Set only as the last step, after the cancel event has been delivered.
                owner.forwarding = true;
            }
        }
    }
}
