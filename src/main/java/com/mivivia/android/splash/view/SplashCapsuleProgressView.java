/*
 * Draws a horizontal capsule progress bar: a stroked rounded outline, with a filled rounded bar
 * inside it whose width follows animatedProgress. setProgress stores the capped target in progress
 * and animates animatedProgress toward it with a linear ValueAnimator that invalidates on every
 * frame. onDraw reads only animatedProgress. The running animator is kept in progressAnimator, so
 * a later setProgress call or detaching from the window cancels it.
 */
package com.mivivia.android.splash.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.mivivia.android.R;

import app.core.MathUtils;

public final class SplashCapsuleProgressView extends View {
    public static final int DEFAULT_VALUE = 0;

    public final Paint strokePaint;
    public final Paint fillPaint;
    public final RectF trackRect = new RectF();
    public final RectF contentRect = new RectF();
    public final RectF progressRect = new RectF();
    /**
     * Pixel size read once in the constructor, used both as the outline's stroke width and as the
     * inset that keeps the fill inside the outline.
     */
    public final float strokeWidth;

    /**
     * progress is the target that setProgress accepted, capped at 1.0, and getProgress returns it;
     * animatedProgress is the value currently drawn and lags behind while an animation runs.
     */
    public float progress = 0f;
    public float animatedProgress = 0f;
    public ValueAnimator progressAnimator;

    public SplashCapsuleProgressView(Context context) {
        this(context, null);
    }

    public SplashCapsuleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public SplashCapsuleProgressView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(
                MathUtils.resolveColor(context, R.color.text_primary));
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(
                MathUtils.resolveColor(context, R.color.accent_rank_2));
        strokeWidth = getResources().getDimensionPixelSize(
                R.dimen.splash_progress_stroke_width);
        strokePaint.setStrokeWidth(strokeWidth);
    }

    public final void setProgress(float value) {
        float clamped = Math.min(value, 1.0f);
        // An unchanged target returns before the running animation is cancelled, so repeated calls
        // with the same value do not restart it.
        if (progress == clamped) {
            return;
        }
        progress = clamped;
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        // The animation starts from the value currently drawn, so an interrupted animation
        // continues from where it stopped instead of jumping.
        float current = animatedProgress;
        float delta = clamped - current;
        if (Math.abs(delta) < 0.0001f) {
            animatedProgress = clamped;
            invalidate();
            return;
        }
        // Duration is 320 ms per full unit of change, clamped to 48..280 ms: a delta of 0.5 gives
        // 160 ms, 0.1 gives 32 ms and is raised to 48, and 1.0 gives 320 ms and is lowered to 280.
        long target = (long) (Math.abs(delta) * 320f);
        if (target < 48L) {
            target = 48L;
        } else if (target > 280L) {
            target = 280L;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(current, clamped);
        animator.setDuration(target);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(value_ -> {
            Object value2 = value_.getAnimatedValue();
            animatedProgress = ((Float) value2).floatValue();
            invalidate();
        });
        animator.start();
        progressAnimator = animator;
    }

    public final float getProgress() {
        return progress;
    }

    @Override
    public final void onDetachedFromWindow() {
        ValueAnimator animator = progressAnimator;
        if (animator != null) {
            animator.cancel();
        }
        // Cleared after cancelling, so a later setProgress does not cancel an animator that has
        // already been stopped.
        progressAnimator = null;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        float inset = strokeWidth / 2f;
        // The stroke is centred on trackRect, which is inset by half the stroke so that the outer
        // edge touches the view bounds. With height 40 and stroke 4, trackRect is 36 tall and the
        // radius is 18, giving fully round ends.
        float radius = (getHeight() - strokeWidth) / 2f;
        float contentInset = strokeWidth;
        trackRect.set(inset, inset, getWidth() - inset,
                getHeight() - inset);
        // Insetting by a whole stroke width puts contentRect exactly at the inner edge of the
        // outline, so the fill never overlaps the stroke.
        contentRect.set(contentInset, contentInset,
                getWidth() - contentInset,
                getHeight() - contentInset);
        float contentRadius = contentRect.height() / 2f;
        if (animatedProgress > 0f) {
            float width = contentRect.width() * animatedProgress;
            if (width > 0f) {
                float left = contentRect.left;
                float top = contentRect.top;
                float right = contentRect.left + width;
                float bottom = contentRect.bottom;
                progressRect.set(left, top, right, bottom);
                // The corner radius is capped at half the fill width so that a short bar stays a
                // valid pill shape. With contentRadius 16 and width 10, the radius is 5.
                float fillRadius = Math.min(contentRadius, width / 2f);
                canvas.drawRoundRect(progressRect, fillRadius, fillRadius, fillPaint);
            }
        }
        // The outline is drawn after the fill so that it stays on top of the fill's edges.
        canvas.drawRoundRect(trackRect, radius, radius, strokePaint);
    }
}
