/*
 * Strokes a rounded rectangle with a sweep-gradient shader that is built lazily inside draw.
 * setBounds and setCornerRadius only record a change and set cachedRadius to NaN, which draw reads
 * as a stale shader. draw then rebuilds the gradient around the new centre and stores the radius
 * to mark the shader current. The stroke width is fixed once at construction from the screen
 * density.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;

/**
 * Draws the glass edge of a rounded card: a thin stroke along the rounded rectangle whose colour
 * runs around the edge from transparent through a light glint and back (a sweep gradient centred
 * on the card). The gradient is rebuilt only when bounds or radius change.
 */
public final class ShadowRenderer {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    /** Radius the current gradient was built for; NaN until built. */
    public float cachedRadius = Float.NaN;
    public float cornerRadius;
    public final int startColor = 0x00FFFFFF;
    public final int midColor = 0x66FFFFFF;
    public final int endColor = 0x1AFFFFFF;

    public ShadowRenderer(Context context) {
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 1.5 density-independent pixels, so at density 2 it is 3 px wide.
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().density * 1.5F);
    }

    public final void setCornerRadius(float radius) {
        if (cornerRadius != radius) {
            cornerRadius = radius;
            cachedRadius = Float.NaN;
        }
    }

    public final void setBounds(float left, float top, float right, float bottom) {
        if (bounds.left != left || bounds.top != top || bounds.right != right || bounds.bottom != bottom) {
            bounds.set(left, top, right, bottom);
            cachedRadius = Float.NaN;
        }
    }

    public final void draw(Canvas canvas) {
        // Empty or inverted bounds draw nothing and keep the shader marked stale for the next
        // valid draw.
        if (bounds.width() <= 0.0F || bounds.height() <= 0.0F) {
            return;
        }
        if (Float.isNaN(cachedRadius)) {
            // The colours mirror around 0.5. The ends at 0 and 1 (the 3 o'clock direction) are
            // fully transparent, the more opaque midColor sits at 0.15 and 0.85, and endColor sits
            // at 0.5. The strongest glints therefore lie either side of the right edge, and the
            // left side stays faint.
            int[] colors = {startColor, midColor, endColor, midColor, startColor};
            float[] stops = {0.0F, 0.15F, 0.5F, 0.85F, 1.0F};
            paint.setShader(new SweepGradient(bounds.centerX(), bounds.centerY(), colors, stops));
            cachedRadius = cornerRadius;
        }
        // Inset by half the stroke so the stroke stays inside the bounds.
        float inset = paint.getStrokeWidth() / 2.0F;
        // With a 3 px stroke the inset is 1.5, so corner radius 12 is drawn at 10.5 and bounds
        // 0..100 are drawn from 1.5 to 98.5. A radius smaller than the inset clamps to 0.
        float radius = Math.max(0.0F, cornerRadius - inset);
        canvas.drawRoundRect(bounds.left + inset, bounds.top + inset, bounds.right - inset,
                bounds.bottom - inset, radius, radius, paint);
    }

    /**
     * Where the direction of (x, y) from the centre falls on a SweepGradient, as a fraction from
     * 0 to 1: 0 points right (3 o'clock), and the fraction grows clockwise on screen.
     */
    public static float pointOn(float x, float y) {
        // atan2 returns −π..π, so the raw fraction is −0.5..0.5. Because y grows downward on
        // screen, (0, 1) gives 0.25 (6 o'clock), and (0, −1) gives −0.25, which the next line
        // lifts to 0.75.
        float fraction = (float) (Math.atan2(y, x) / (2.0 * Math.PI));
        return fraction < 0.0F ? fraction + 1.0F : fraction;
    }

    /** Puts a stop at offset with color; a stop already at that offset takes the new color. */
    public static void addStop(java.util.LinkedHashMap<Float, Integer> stops, float offset, int color) {
        // In a LinkedHashMap, putting an offset that is already present replaces its colour but
        // keeps its first position in iteration order.
        stops.put(offset, color);
    }
}
