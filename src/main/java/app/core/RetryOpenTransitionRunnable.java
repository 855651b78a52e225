/*
 * Deferred call to FullscreenPreviewController.startOpenTransition that carries all its arguments,
 * so the call can be posted and run later.
 */
package app.core;

import android.graphics.Rect;

import androidx.viewpager.widget.ViewPager;

/** Starts (or retries, once the overlay is laid out) the preview's open transition. */
public final class RetryOpenTransitionRunnable implements Runnable {
    public final FullscreenPreviewController controller;
    public final boolean animateBounds;
    public final Rect sourceRect;
    public final ImageTransition transition;
    public final ViewPager pager;

    public RetryOpenTransitionRunnable(FullscreenPreviewController controller, boolean animateBounds, Rect sourceRect,
            ImageTransition transition, ViewPager pager) {
        this.controller = controller;
        this.animateBounds = animateBounds;
        this.sourceRect = sourceRect;
        this.transition = transition;
        this.pager = pager;
    }

    @Override
    public void run() {
        // Clears the pending slot only while it still points to this runnable, so a newer pending
        // transition is not lost. The transition starts either way.
        if (controller.pendingTransition == this) {
            controller.pendingTransition = null;
        }
        FullscreenPreviewController.startOpenTransition(controller, animateBounds, sourceRect, transition, pager);
    }
}
