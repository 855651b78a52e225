/*
 * Holds its ViewSizeTarget weakly, so the registered listener never keeps the target alive; once
 * the target is collected, onPreDraw does nothing.
 */
package app.core;

import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Pre-draw listener a ViewSizeTarget registers while callers wait for its view's size. It
 * unregisters itself once nobody waits any more.
 */
public final class TargetRequest implements ViewTreeObserver.OnPreDrawListener {
    public final WeakReference<ViewSizeTarget> targetRef;

    public TargetRequest(ViewSizeTarget target) {
        this.targetRef = new WeakReference<>(target);
    }

    @Override
    public boolean onPreDraw() {
        ViewSizeTarget target = targetRef.get();
        if (target != null && target.sizeCallbacks.isEmpty()) {
            ViewTreeObserver observer = target.view.getViewTreeObserver();
            // Removing a listener from a dead observer throws IllegalStateException, so the
            // observer is checked first.
            if (observer.isAlive()) {
                observer.removeOnPreDrawListener(this);
            }
            // A newer request installed on the target is left in place.
            if (target.request == this) {
                target.request = null;
            }
        }
        // Always true, so drawing is never cancelled.
        return true;
    }
}
