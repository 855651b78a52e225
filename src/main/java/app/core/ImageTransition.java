/*
 * Drives the preview transition image with one ValueAnimator at a time, held in animator.
 * animateBounds interpolates a rectangle on each frame, and applyBounds turns it into scale and
 * translation around a top-left pivot, measured against the view's own laid-out size. animateAlpha
 * fades any given view. Both cancel first and then register an end listener that clears animator
 * and runs the callback. finish resets every property the animations touch.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

/**
 * Animates the preview's transition image: between two rectangles of the overlay (by scaling and
 * moving the full-size view from its top-left corner) or in alpha. One animation runs at a time;
 * starting or cancelling drops the previous one without running its end callback.
 */
public final class ImageTransition {
    public final ImageView imageView;
    public final long boundsDurationMs;
    public final long fadeDurationMs;
    /**
     * Used only by animateAlpha; animateBounds takes its interpolator from the caller.
     */
    public final TimeInterpolator interpolator = new DecelerateInterpolator(1.5f);
    /**
     * The animator now running, or null; the end listener clears it only while it still refers to
     * that listener's own animator.
     */
    public ValueAnimator animator;

    public ImageTransition(ImageView imageView, int boundsDurationMs, int fadeDurationMs) {
        this.imageView = imageView;
        this.boundsDurationMs = boundsDurationMs;
        this.fadeDurationMs = fadeDurationMs;
    }

    /** Stops the running animation; its end callback is not run. */
    public void cancel() {
        ValueAnimator running = animator;
        animator = null;
        if (running != null) {
            // Listeners are removed before cancel because ValueAnimator.cancel also calls
            // onAnimationEnd, which would otherwise run onEnd.
            running.removeAllListeners();
            running.removeAllUpdateListeners();
            running.cancel();
        }
    }

    /** Places the image over bounds (overlay coordinates). */
    public void setStartBounds(Rect bounds) {
        applyBounds(bounds.left, bounds.top, bounds.width(), bounds.height());
    }

    /** Back to the image's own full-size bounds. */
    public void resetBounds() {
        imageView.setPivotX(0f);
        imageView.setPivotY(0f);
        imageView.setScaleX(1f);
        imageView.setScaleY(1f);
        imageView.setTranslationX(0f);
        imageView.setTranslationY(0f);
    }

    /**
     * Moves the image from one rectangle to the other over the bounds duration; opening tells an
     * open from a close (both animate the same way). onEnd runs when the animation completes.
     */
    public void animateBounds(final Rect from, final Rect to, TimeInterpolator interp, boolean opening, final Task onEnd) {
        cancel();
        // Animates a fraction from 0 to 1 and maps it onto both rectangles on each frame, so one
        // interpolator shapes position and size together.
        final ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(boundsDurationMs);
        a.setInterpolator(interp);
        // from and to are read on every frame, so changing those Rect objects while the animation
        // runs changes its path.
        a.addUpdateListener(animation -> {
            float f = (Float) animation.getAnimatedValue();
            applyBounds(lerp(from.left, to.left, f), lerp(from.top, to.top, f),
                    lerp(from.width(), to.width(), f), lerp(from.height(), to.height(), f));
        });
        a.addListener(endListener(a, onEnd));
        animator = a;
        a.start();
    }

    /** Fades view from one alpha to the other; onEnd runs when the fade completes. */
    public void animateAlpha(final View view, float from, float to, final Task onEnd) {
        cancel();
        // Setting the start alpha now avoids a one-frame jump before the first update arrives.
        view.setAlpha(from);
        final ValueAnimator a = ValueAnimator.ofFloat(from, to);
        a.setDuration(fadeDurationMs);
        a.setInterpolator(interpolator);
        a.addUpdateListener(animation -> view.setAlpha((Float) animation.getAnimatedValue()));
        a.addListener(endListener(a, onEnd));
        animator = a;
        a.start();
    }

    /** Ends any animation and takes the transition image away (hidden, opaque, full size, empty). */
    public void finish() {
        // Cancelling first stops update listeners that would otherwise reapply bounds or alpha
        // after the reset below.
        cancel();
        imageView.setVisibility(View.GONE);
        imageView.setAlpha(1f);
        // Drops any hardware or software layer the view may have been given.
        imageView.setLayerType(View.LAYER_TYPE_NONE, null);
        resetBounds();
        imageView.setImageDrawable(null);
    }

    /** Skips the animation: stops any running one and runs the callback now. */
    public void runImmediately(Task onEnd) {
        cancel();
        // onEnd runs synchronously here and must not be null, unlike the end-listener path, which
        // skips a null callback.
        onEnd.invoke();
    }

    private Animator.AnimatorListener endListener(final ValueAnimator a, final Task onEnd) {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The identity check keeps a finished animator from clearing the field after a
                // newer animator has replaced it.
                if (animator == a) {
                    animator = null;
                }
                if (onEnd != null) {
                    onEnd.invoke();
                }
            }
        };
    }

    private void applyBounds(float left, float top, float width, float height) {
        int w = imageView.getWidth();
        int h = imageView.getHeight();
        imageView.setPivotX(0f);
        imageView.setPivotY(0f);
        // Scale is target size over the view's own size. Before layout the size is 0, so the scale
        // stays 1 instead of dividing by zero. Example: a 1920 by 1080 view and a 480 by 270
        // rectangle at (100, 50) give scale 0.25 and translation 100, 50.
        imageView.setScaleX(w > 0 ? width / w : 1f);
        imageView.setScaleY(h > 0 ? height / h : 1f);
        imageView.setTranslationX(left);
        imageView.setTranslationY(top);
    }

    /**
     * Linear interpolation: f of 0 gives a and f of 1 gives b; f of 0.5 between 100 and 300 gives
     * 200. An interpolator that overshoots gives f above 1 and a value past b.
     */
    private static float lerp(float a, float b, float f) {
        return a + (b - a) * f;
    }
}
