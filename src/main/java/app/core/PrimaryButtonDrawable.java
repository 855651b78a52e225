/*
 * Draws a pill-shaped button background whose fill depends on the public fields style, enabled and
 * focused, read at draw time. Each draw first resets the paint filters and fill alpha. It then
 * derives the drawing rect from the current bounds minus the optical padding. It paints, in order,
 * a shadow and outer focus ring when focused, then the fill, then an inner stroke when focused.
 * The same padding is reported through getPadding so content sits inside the visible pill, and
 * color filters and tint are ignored.
 */
package app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.mivivia.android.R;

public final class PrimaryButtonDrawable extends Drawable {

    public final Context context;
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint focusBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint innerStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Drawing rect recomputed by updateBounds on every draw; the shadow, ring, fill and stroke are
     * all placed relative to it.
     */
    public final RectF bounds = new RectF();
    /**
     * Optical inset with one value for left, top and right and a separate bottom value; subtracted
     * from the drawable bounds and returned by getPadding.
     */
    public final Rect padding = new Rect();

    public boolean focused;
    public boolean enabled = true;
    public LaunchStage style = LaunchStage.START_GAME;
    /**
     * Key of the state last passed to cacheState; null until a draw first reaches a fill branch.
     */
    public String lastStateKey;

    /**
     * Pill corner radius in pixels; the focus ring and inner stroke adjust it by half their stroke
     * width so the shapes stay concentric.
     */
    public final float cornerRadius;
    public final float shadowOffsetY;
    public final float shadowRadius;
    public final float innerStrokeWidth;

    /**
     * Colors and dimensions are resolved once here, so an existing instance does not pick up later
     * resource or configuration changes.
     */
    public PrimaryButtonDrawable(Context context) {
        this.context = context;
        fillPaint.setStyle(Paint.Style.FILL);
        focusBorderPaint.setStyle(Paint.Style.STROKE);
        focusBorderPaint.setColor(MathUtils.getColor(context, R.color.tv_focus_border));
        innerStrokePaint.setStyle(Paint.Style.STROKE);
        innerStrokePaint.setColor(MathUtils.getColor(context, android.R.color.black));
        shadowPaint.setStyle(Paint.Style.FILL);

        cornerRadius = context.getResources().getDimension(R.dimen.radius_pill);

        float focusBorderWidth = context.getResources().getDimension(R.dimen.tv_primary_button_focus_inset);
        innerStrokeWidth = context.getResources().getDimension(R.dimen.tv_primary_button_inner_stroke);
        shadowOffsetY = context.getResources().getDimension(R.dimen.tv_primary_button_shadow_offset_y);
        shadowRadius = context.getResources().getDimension(R.dimen.tv_primary_button_shadow_radius);

        focusBorderPaint.setStrokeWidth(focusBorderWidth);
        innerStrokePaint.setStrokeWidth(innerStrokeWidth);

        int insetSide = context.getResources().getDimensionPixelSize(R.dimen.tv_primary_button_optical_inset_side);
        int insetBottom = context.getResources().getDimensionPixelSize(R.dimen.tv_primary_button_optical_inset_bottom);
        padding.set(insetSide, insetSide, insetSide, insetBottom);
    }

    // Does nothing further while the drawing state is unchanged since the last call
    public final void cacheState(int start, int end, String source, boolean focused) {
        // Joins every input with a bar, so a draw with the same colors, source and flags as the
        // previous one produces an equal key and returns early.
        String key = source + "|" + focused + "|" + enabled + "|" + style + "|" + start + "|" + end;
        if (key.equals(lastStateKey)) {
            return;
        }
        lastStateKey = key;
        LaunchStage style = this.style;
        String colorStartHex = String.format("#%08X", new Object[]{start});
        String colorEndHex = String.format("#%08X", new Object[]{end});
        ColorFilter colorFilter = fillPaint.getColorFilter();
        int alpha = fillPaint.getAlpha();
        String styleName = String.valueOf(style);
        String filterStr = String.valueOf(colorFilter);
        String boundsStr = String.valueOf(bounds);
    }

    /**
     * Example: bounds 0,0,300,100 with a side inset of 8 and a bottom inset of 12 give 8,8,292,88.
     */
    public final void updateBounds() {
        Rect rect = getBounds();
        bounds.set(rect.left + padding.left, rect.top + padding.top, rect.right - padding.right, rect.bottom - padding.bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        // Values left on the shared paints are cleared so they do not carry into this frame.
        fillPaint.setColorFilter(null);
        focusBorderPaint.setColorFilter(null);
        innerStrokePaint.setColorFilter(null);
        shadowPaint.setColorFilter(null);
        fillPaint.setAlpha(255);

        updateBounds();
        RectF currentBounds = bounds;
        // Padding as large as the bounds leaves an empty or inverted rect, and then nothing is
        // drawn.
        if (currentBounds.width() <= 0.0f || currentBounds.height() <= 0.0f) {
            return;
        }

        if (focused) {
            shadowPaint.setColor(MathUtils.getColor(context, R.color.tv_capsule_xl_focus_shadow));
            float sOffset = shadowOffsetY;
            float sRadius = shadowRadius;
            int shadowColor = shadowPaint.getColor();
            // The shadow layer applies to this one round rect only and is cleared right after, so
            // later draws with this paint carry no shadow.
            shadowPaint.setShadowLayer(sRadius, 0.0f, sOffset, shadowColor);
            canvas.drawRoundRect(currentBounds, cornerRadius, cornerRadius, shadowPaint);
            shadowPaint.clearShadowLayer();

            // A stroke is centered on its path, so growing the rect and radius by half the width
            // puts the ring's inner edge on the fill's edge; for example, a 4 px border grows each
            // side by 2 px.
            float halfStroke = focusBorderPaint.getStrokeWidth() / 2.0f;
            RectF borderRect = new RectF(
                    currentBounds.left - halfStroke,
                    currentBounds.top - halfStroke,
                    currentBounds.right + halfStroke,
                    currentBounds.bottom + halfStroke
            );
            canvas.drawRoundRect(borderRect, cornerRadius + halfStroke, cornerRadius + halfStroke, focusBorderPaint);
        }

        LaunchStage currentStyle = style;
        if (currentStyle == LaunchStage.MEMBERSHIP_UPSELL) {
            // Focused and unfocused states use different gold color pairs.
            int start = focused
                    ? R.color.tv_primary_button_member_gold_start
                    : R.color.tv_primary_button_member_gold_bg_start;
            int end = focused
                    ? R.color.tv_primary_button_member_gold_end
                    : R.color.tv_primary_button_member_gold_bg_end;

            int startColor = MathUtils.getColor(context, start);
            int endColor = MathUtils.getColor(context, end);

            cacheState(startColor, endColor, "MEMBERSHIP", focused);

            // Gradient axis through the center, tilted by about -57 degrees
            double angle = Math.toRadians(-57.42999267578125);
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            float centerX = bounds.centerX();
            float centerY = bounds.centerY();
            // The axis length is the larger side. For a 200 by 80 pill, cos is about 0.538 and sin
            // about -0.843, giving half-deltas of about 53.8 and -84.3, so the gradient runs from
            // lower left to upper right through the center.
            float size = Math.max(bounds.width(), bounds.height());
            float halfDx = cos * size / 2.0f;
            float halfDy = sin * size / 2.0f;
            float[] coords = {centerX - halfDx, centerY - halfDy, centerX + halfDx, centerY + halfDy};

            float x1 = coords[0];
            float y1 = coords[1];
            float x2 = coords[2];
            float y2 = coords[3];

            Paint paint = fillPaint;
            if (focused) {
                int[] colors = {startColor, endColor};
                float[] positions = {0.0f, 1.0f};
                // CLAMP keeps the end colors for pixels that project past either end of the axis.
                Shader shader = new LinearGradient(x1, y1, x2, y2, colors, positions, Shader.TileMode.CLAMP);
                paint.setShader(shader);
            } else {
                int[] colors = {startColor, endColor};
                float[] positions = {0.0f, 1.0f};
                Shader shader = new LinearGradient(x1, y1, x2, y2, colors, positions, Shader.TileMode.CLAMP);
                paint.setShader(shader);
            }

            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
            // Removing the shader leaves later users of fillPaint drawing with its plain color.
            paint.setShader(null);
        } else if (currentStyle == LaunchStage.CAPSULE_XL) {
            // Disabled wins over focus, so a disabled, focused capsule still uses the default
            // background.
            int bgRes;
            if (!enabled) {
                bgRes = R.color.tv_capsule_bg_default;
            } else if (focused) {
                bgRes = R.color.tv_capsule_bg_selected;
            } else {
                bgRes = R.color.tv_capsule_bg_default;
            }
            int color = MathUtils.getColor(context, bgRes);

            cacheState(color, color, "CAPSULE_XL", focused);

            fillPaint.setShader(null);
            fillPaint.setColor(color);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
        } else {
            // Handles every other style, including START_GAME; only this branch gives an enabled,
            // unfocused button its own default color.
            int bgRes;
            if (!enabled) {
                bgRes = R.color.tv_capsule_bg_default;
            } else if (focused) {
                bgRes = R.color.tv_capsule_bg_selected;
            } else {
                bgRes = R.color.tv_primary_button_default_bg;
            }
            int color = MathUtils.getColor(context, bgRes);

            cacheState(color, color, "START_GAME_LIKE", focused);

            fillPaint.setShader(null);
            fillPaint.setColor(color);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
        }

        // Drawn after the fill so it sits on top. The rect shrinks by half the width so the whole
        // stroke stays inside the pill, and the radius shrinks to match, with a floor of 0.
        if (focused && innerStrokeWidth > 0.0f) {
            float halfStroke = innerStrokeWidth / 2.0f;
            RectF strokeRect = new RectF(
                    currentBounds.left + halfStroke,
                    currentBounds.top + halfStroke,
                    currentBounds.right - halfStroke,
                    currentBounds.bottom - halfStroke
            );
            float radius = Math.max(0.0f, cornerRadius - halfStroke);
            canvas.drawRoundRect(strokeRect, radius, radius, innerStrokePaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // intentionally empty
    }

    @Override
    public int getOpacity() {
        // Rounded corners and the shadow leave transparent pixels, so the drawable never reports
        // itself as opaque.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean getPadding(Rect outPadding) {
        // Returning true tells the view to use these insets as its content padding.
        outPadding.set(padding);
        return true;
    }

    @Override
    public void setTintList(ColorStateList tint) {
        // intentionally empty
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        // intentionally empty
    }
}
