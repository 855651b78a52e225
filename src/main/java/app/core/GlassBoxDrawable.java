/*
 * Draws a rounded, filled "glass" box with a shadow, using a colour and corner radius taken from
 * resources. onBoundsChange copies non-empty bounds into the fill rectangle and the
 * ShadowRenderer. draw paints the fill and then the shadow, and alpha and colour filter changes go
 * to both paints.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.mivivia.android.R;

public final class GlassBoxDrawable extends Drawable {
    public final float cornerRadius;
    public final Paint fillPaint;
    public final RectF bounds;
    public final ShadowRenderer shadowRenderer;
    public final boolean drawFill = true;

    public GlassBoxDrawable(Context context) {
        int fillColor = androidx.core.content.ContextCompat.getColor(context, R.color.tv_glass_box_fill);
        Resources resources = context.getResources();
        this.cornerRadius = resources.getDimension(R.dimen.tv_glass_box_corner_radius);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, so the rounded corners are smoothed.
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        this.fillPaint = paint;
        this.bounds = new RectF();
        ShadowRenderer shadowRenderer = new ShadowRenderer(context);
        shadowRenderer.setCornerRadius(this.cornerRadius);
        this.shadowRenderer = shadowRenderer;
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.getClass();
        RectF bounds = this.bounds;
        // Until a non-empty bounds change arrives, the rectangle is empty and nothing is drawn.
        if (bounds.width() <= 0.0f || bounds.height() <= 0.0f) {
            return;
        }
        if (this.drawFill) {
            float cornerRadius = this.cornerRadius;
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, this.fillPaint);
        }
        // The shadow is drawn after the fill, so it is painted on top of it.
        this.shadowRenderer.draw(canvas);
    }

    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, because the fill and shadow can be partly transparent.
        return -3;
    }

    @Override
    public final void getOutline(Outline outline) {
        outline.getClass();
        if (Build.VERSION.SDK_INT >= 21) {
            outline.setRoundRect(getBounds(), this.cornerRadius);
        }
    }

    @Override
    public final void onBoundsChange(Rect rect) {
        rect.getClass();
        super.onBoundsChange(rect);
        // An empty rect returns early, so the last non-empty bounds stay in effect for drawing and
        // the shadow.
        if (rect.isEmpty()) {
            return;
        }
        this.bounds.set(rect);
        float left = rect.left;
        float top = rect.top;
        float right = rect.right;
        float bottom = rect.bottom;
        this.shadowRenderer.setBounds(left, top, right, bottom);
    }

    /**
     * Applies the alpha to both the fill paint and the shadow paint so the two fade together, then
     * requests a redraw.
     */
    @Override
    public final void setAlpha(int alpha) {
        this.fillPaint.setAlpha(alpha);
        Paint shadowPaint = this.shadowRenderer.paint;
        shadowPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.fillPaint.setColorFilter(colorFilter);
        Paint shadowPaint = this.shadowRenderer.paint;
        shadowPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }
}
