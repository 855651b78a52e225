/*
 * Strokes a rounded rectangle with a vertical gradient that is rebuilt for each new bounds. The
 * stored alpha is applied at draw time, and the colour filter goes on the paint.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * The thin "glass" edge laid over a card background: a 1dp rounded outline that is brighter at the
 * top than at the bottom. cornerRadius should match the background's corners.
 */
public final class GlassStrokeDrawable extends Drawable {
    public final float cornerRadius;
    public final float strokeWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int alpha = 255;

    public GlassStrokeDrawable(Context context, float cornerRadius) {
        this.cornerRadius = cornerRadius;
        // 1dp but never below 1px: 3px at density 3 and 1px at density 0.75.
        this.strokeWidth = Math.max(1f, context.getResources().getDisplayMetrics().density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        float half = strokeWidth / 2f;
        // A stroke is centred on its path, so the rectangle is inset by half the width. Width 3 on
        // bounds 0 to 100 gives a path from 1.5 to 98.5, with the outer edges on 0 and 100.
        rect.set(bounds.left + half, bounds.top + half, bounds.right - half, bounds.bottom - half);
        paint.setShader(new LinearGradient(0f, bounds.top, 0f, bounds.bottom,
                0x66FFFFFF, 0x14FFFFFF, Shader.TileMode.CLAMP));
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn until bounds large enough for the inset are set.
        if (rect.width() <= 0f || rect.height() <= 0f) {
            return;
        }
        paint.setAlpha(alpha);
        // The radius shrinks by half the stroke so the outer edge keeps cornerRadius; a corner
        // radius smaller than half the stroke becomes 0.
        float r = Math.max(0f, cornerRadius - strokeWidth / 2f);
        canvas.drawRoundRect(rect, r, r, paint);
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
