/*
 * Draws fading scroll bars over a RecyclerView. It is an item decoration that registers itself and
 * a ScrollStateListener when it is built. Callers move it between states with setState, which
 * drives show and hide on a single ValueAnimator. That animator's value, from 0 to 1, sets the
 * alpha of all four drawables and redraws the list. onDrawOver paints each track and thumb from
 * the thumb center and length fields, and destroy undoes the registration and cancels the pending
 * work.
 */
package app.core;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll bars drawn over a RecyclerView: a thumb on a track at the right edge for vertical
 * scrolling and at the bottom edge for horizontal scrolling. The bars fade in while the list
 * scrolls and fade out 1.5 s after it stops. A bar is shown only when the content is larger than
 * the view and the view is at least minScrollRange long.
 */
public final class ExpandableView extends RecyclerView.ItemDecoration {
    /**
     * Values of state. Dragging fades the bars in like visible does, but schedules no hide.
     */
    public static final int STATE_HIDDEN = 0;
    public static final int STATE_VISIBLE = 1;
    public static final int STATE_DRAGGING = 2;

    /**
     * Values of animationState. Out means nothing is drawn. A new show or hide reverses a fading
     * state from the current alpha.
     */
    public static final int ANIMATION_STATE_OUT = 0;
    public static final int ANIMATION_STATE_FADING_IN = 1;
    public static final int ANIMATION_STATE_IN = 2;
    public static final int ANIMATION_STATE_FADING_OUT = 3;

    public static final int SHOW_DURATION_MS = 500;
    public static final int HIDE_DELAY_AFTER_VISIBLE_MS = 1500;
    public static final int HIDE_DURATION_MS = 500;

    public final RecyclerView recyclerView;
    /** The view redrawn when the bars change: the list itself. */
    public final RecyclerView hostView;
    public final Drawable verticalThumb;
    public final Drawable verticalTrack;
    public final Drawable horizontalThumb;
    public final Drawable horizontalTrack;
    /** Bar thickness in pixels. */
    public final int thickness;
    public final int minScrollRange;

    /**
     * Size of the list at the last draw. It starts at 0, so the first draw of a laid-out list only
     * records the size and draws nothing.
     */
    public int viewWidth;
    public int viewHeight;
    public boolean needVerticalBar;
    public boolean needHorizontalBar;
    /**
     * Thumb positions in pixels, kept as a center and a length; onDrawOver turns them into bounds.
     */
    public int verticalThumbCenter;
    public int verticalThumbHeight;
    public int horizontalThumbCenter;
    public int horizontalThumbWidth;
    public int state = STATE_HIDDEN;
    public int animationState = ANIMATION_STATE_OUT;
    /**
     * The one animator for both fades. Its current value is where the next fade starts.
     */
    public final ValueAnimator showHideAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
    /**
     * Fades the bars out over HIDE_DURATION_MS. It is kept as a field so resetHideDelay can remove
     * the pending copy.
     */
    public final Runnable hideRunnable = () -> hide(HIDE_DURATION_MS);

    public ExpandableView(RecyclerView recyclerView, Drawable verticalThumb, Drawable verticalTrack, Drawable horizontalThumb,
            Drawable horizontalTrack, int thickness, int minScrollRange) {
        this.recyclerView = recyclerView;
        this.hostView = recyclerView;
        this.verticalThumb = verticalThumb;
        this.verticalTrack = verticalTrack;
        this.horizontalThumb = horizontalThumb;
        this.horizontalTrack = horizontalTrack;
        this.thickness = thickness;
        this.minScrollRange = minScrollRange;
        this.showHideAnimator.addListener(new VisibilityAnimatorListener(this));
        this.showHideAnimator.addUpdateListener(animator -> {
            // For example, an animated value of 0.5 gives (int) 127.5 = 127, and 1.0 gives 255,
            // fully opaque.
            int alpha = (int) (255 * ((Float) animator.getAnimatedValue()).floatValue());
            this.verticalThumb.setAlpha(alpha);
            this.verticalTrack.setAlpha(alpha);
            this.horizontalThumb.setAlpha(alpha);
            this.horizontalTrack.setAlpha(alpha);
            // Redraws so that onDrawOver paints the new alpha.
            this.hostView.invalidate();
        });
        // Registration happens in the constructor, so every instance draws at once and must be
        // released with destroy.
        recyclerView.addItemDecoration(this);
        recyclerView.addOnScrollListener(new ScrollStateListener(0, this));
    }

    /**
     * Hidden only redraws (the bars fade out on their own); any other state fades the bars in,
     * and visible also restarts the hide delay.
     */
    public void setState(int state) {
        if (state == STATE_HIDDEN) {
            this.hostView.invalidate();
        } else {
            show();
        }
        if (state == STATE_VISIBLE) {
            resetHideDelay(HIDE_DELAY_AFTER_VISIBLE_MS);
        }
        this.state = state;
    }

    public void show() {
        // Starts a fade-in only from out or fading out. When the bars are already in or fading in
        // it does nothing, so repeated scroll events don't restart the animation.
        switch (this.animationState) {
            case ANIMATION_STATE_FADING_OUT:
                this.showHideAnimator.cancel();
                // Fades in from wherever the fade-out stopped.
            case ANIMATION_STATE_OUT:
                this.animationState = ANIMATION_STATE_FADING_IN;
                // Starts from the current animated value. A fade-out stopped at 0.3 fades back in
                // from 0.3 instead of jumping to 0.
                this.showHideAnimator.setFloatValues(((Float) this.showHideAnimator.getAnimatedValue()).floatValue(), 1.0f);
                this.showHideAnimator.setDuration(SHOW_DURATION_MS);
                this.showHideAnimator.setStartDelay(0);
                this.showHideAnimator.start();
                break;
            default:
                break;
        }
    }

    public void hide(int durationMs) {
        // Mirror of show: it acts only when the bars are in or fading in, and durationMs sets how
        // long the fade lasts.
        switch (this.animationState) {
            case ANIMATION_STATE_FADING_IN:
                this.showHideAnimator.cancel();
                // Fades out from wherever the fade-in stopped.
            case ANIMATION_STATE_IN:
                this.animationState = ANIMATION_STATE_FADING_OUT;
                this.showHideAnimator.setFloatValues(((Float) this.showHideAnimator.getAnimatedValue()).floatValue(), 0.0f);
                this.showHideAnimator.setDuration(durationMs);
                this.showHideAnimator.start();
                break;
            default:
                break;
        }
    }

    public void resetHideDelay(int delayMs) {
        // Removing first keeps at most one hide pending. Each call therefore pushes the fade-out
        // to delayMs after the latest call.
        this.hostView.removeCallbacks(this.hideRunnable);
        this.hostView.postDelayed(this.hideRunnable, delayMs);
    }

    /** Stops the pending hide and the animation, and detaches from the list. */
    public void destroy() {
        this.recyclerView.removeItemDecoration(this);
        this.hostView.removeCallbacks(this.hideRunnable);
        this.showHideAnimator.cancel();
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // A size change hides the bars until the next scroll measures them again.
        if (this.viewWidth != this.recyclerView.getWidth() || this.viewHeight != this.recyclerView.getHeight()) {
            this.viewWidth = this.recyclerView.getWidth();
            this.viewHeight = this.recyclerView.getHeight();
            setState(STATE_HIDDEN);
            return;
        }
        // Fully faded out, so there is nothing to paint.
        if (this.animationState == ANIMATION_STATE_OUT) {
            return;
        }
        if (this.needVerticalBar) {
            // The vertical bar hugs the right edge and its track spans the full height. The thumb
            // runs from the center minus half its length: center 300 and length 100 give 250 to
            // 350.
            int left = this.viewWidth - this.thickness;
            int top = this.verticalThumbCenter - this.verticalThumbHeight / 2;
            this.verticalTrack.setBounds(left, 0, this.viewWidth, this.viewHeight);
            this.verticalTrack.draw(canvas);
            this.verticalThumb.setBounds(left, top, this.viewWidth, top + this.verticalThumbHeight);
            this.verticalThumb.draw(canvas);
        }
        if (this.needHorizontalBar) {
            // The horizontal bar runs along the bottom edge, with the same arithmetic on the x
            // axis.
            int top = this.viewHeight - this.thickness;
            int left = this.horizontalThumbCenter - this.horizontalThumbWidth / 2;
            this.horizontalTrack.setBounds(0, top, this.viewWidth, this.viewHeight);
            this.horizontalTrack.draw(canvas);
            this.horizontalThumb.setBounds(left, top, left + this.horizontalThumbWidth, this.viewHeight);
            this.horizontalThumb.draw(canvas);
        }
    }
}
