/*
 * Draws a circular progress indicator from progress and tintColor, scaling the stroke to the
 * bounds. setAlpha and setColorFilter only change the paint's inputs and ask for a redraw.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Ring progress icon for the primary button: a faint full ring with an arc of progress percent on
 * top, both in tintColor.
 */
public final class LoadingSpinnerDrawable extends Drawable {
    public int progress;
    public int tintColor = 0xFFFFFFFF;
    private int alpha = 255;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    public LoadingSpinnerDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (b.width() <= 0 || b.height() <= 0) {
            return;
        }
        // The stroke is an eighth of the shorter side, and at least 2: 48×48 bounds give 6.
        float stroke = Math.max(2f, Math.min(b.width(), b.height()) / 8f);
        paint.setStrokeWidth(stroke);
        // Insetting by half the stroke keeps the whole stroke inside the bounds.
        arcBounds.set(b.left + stroke / 2f, b.top + stroke / 2f, b.right - stroke / 2f, b.bottom - stroke / 2f);
        // Combines the tint's own alpha with the drawable alpha: tint alpha 255 with setAlpha(128)
        // gives 128.
        int baseAlpha = (tintColor >>> 24) * alpha / 255;
        // setColor also applies the tint's alpha, so the setAlpha calls must come after it.
        paint.setColor(tintColor);
        // The background ring is drawn at about a quarter of that alpha: 128 gives 32.
        paint.setAlpha(baseAlpha * 64 / 255);
        canvas.drawOval(arcBounds, paint);
        paint.setAlpha(baseAlpha);
        // Progress is clamped to 0..100 first: 25 sweeps 90 degrees, and 150 sweeps the full
        // circle.
        float sweep = 360f * Math.max(0, Math.min(100, progress)) / 100f;
        // A start angle of -90 puts the arc's start at the top, and a positive sweep runs
        // clockwise.
        canvas.drawArc(arcBounds, -90f, sweep, false, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
