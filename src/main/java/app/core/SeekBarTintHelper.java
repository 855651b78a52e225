/*
 * Holds a seek bar's tick-mark drawable and its tint, and draws the marks. loadAttributes applies
 * the thumb and records the tint and tint mode, then hands the tick mark to setTickMark.
 * setTickMark wraps and tints the drawable only if a tint or mode is already set, so the tint must
 * be read first. drawTicks paints whatever tickMark holds at that moment.
 */
package app.core;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.TintTypedArray;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

/**
 * Tick marks of a seek bar: reads the AppCompatSeekBar attributes (thumb, tickMark and its tint)
 * and draws one tick mark per progress step across the bar's track.
 */
public final class SeekBarTintHelper {
    public final SeekBar view;
    public Drawable tickMark;
    public ColorStateList tickMarkTint;
    public PorterDuff.Mode tickMarkTintMode;

    public SeekBarTintHelper(SeekBar view) {
        this.view = view;
    }

    public void loadAttributes(AttributeSet attrs, int defStyleAttr) {
        TintTypedArray a = TintTypedArray.obtainStyledAttributes(view.getContext(), attrs, androidx.appcompat.R.styleable.AppCompatSeekBar, defStyleAttr, 0);
        Drawable thumb = a.getDrawableIfKnown(androidx.appcompat.R.styleable.AppCompatSeekBar_android_thumb);
        if (thumb != null) {
            view.setThumb(thumb);
        }
        if (a.hasValue(androidx.appcompat.R.styleable.AppCompatSeekBar_tickMarkTintMode)) {
            // An unknown mode value keeps the current tickMarkTintMode as the fallback.
            tickMarkTintMode = androidx.appcompat.widget.DrawableUtils.parseTintMode(a.getInt(androidx.appcompat.R.styleable.AppCompatSeekBar_tickMarkTintMode, -1), tickMarkTintMode);
        }
        if (a.hasValue(androidx.appcompat.R.styleable.AppCompatSeekBar_tickMarkTint)) {
            tickMarkTint = a.getColorStateList(androidx.appcompat.R.styleable.AppCompatSeekBar_tickMarkTint);
        }
        setTickMark(a.getDrawable(androidx.appcompat.R.styleable.AppCompatSeekBar_tickMark));
        a.recycle();
    }

    public void setTickMark(Drawable drawable) {
        if (tickMark != null) {
            // The old drawable must stop invalidating this view.
            tickMark.setCallback(null);
        }
        tickMark = drawable;
        if (drawable != null) {
            drawable.setCallback(view);
            DrawableCompat.setLayoutDirection(drawable, ViewCompat.getLayoutDirection(view));
            if (drawable.isStateful()) {
                // The drawable starts in the view's current drawable state, such as pressed or
                // focused.
                drawable.setState(view.getDrawableState());
            }
            if (tickMarkTint != null || tickMarkTintMode != null) {
                // mutate keeps the tint off other drawables that share the same resource state,
                // and the tinted wrapper replaces tickMark.
                tickMark = drawable = DrawableCompat.wrap(drawable.mutate());
                if (tickMarkTint != null) {
                    DrawableCompat.setTintList(drawable, tickMarkTint);
                }
                if (tickMarkTintMode != null) {
                    DrawableCompat.setTintMode(drawable, tickMarkTintMode);
                }
            }
        }
        view.invalidate();
    }

    /** One tick at each of the max + 1 progress steps, centred on the track's vertical middle. */
    public void drawTicks(Canvas canvas) {
        Drawable drawable = tickMark;
        int count = view.getMax();
        // Nothing is drawn without a drawable, or when max is 0 or 1.
        if (drawable == null || count <= 1) {
            return;
        }
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // A negative intrinsic size (none) gives a half-size of 1, so a 2x2 box. A 10x6 drawable
        // gives bounds (-5,-3,5,3) around the origin.
        int halfW = w >= 0 ? w / 2 : 1;
        int halfH = h >= 0 ? h / 2 : 1;
        drawable.setBounds(-halfW, -halfH, halfW, halfH);
        // Example: width 400, padding 20 on each side and max 4 give 360/4 = 90 px. Ticks then
        // fall at 0, 90, ..., 360 past the left padding, five in all.
        float spacing = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / (float) count;
        // The restore below undoes the translations, leaving the canvas as the caller gave it.
        int saveCount = canvas.save();
        canvas.translate(view.getPaddingLeft(), view.getHeight() / 2f);
        for (int i = 0; i <= count; i++) {
            drawable.draw(canvas);
            canvas.translate(spacing, 0f);
        }
        canvas.restoreToCount(saveCount);
    }
}
