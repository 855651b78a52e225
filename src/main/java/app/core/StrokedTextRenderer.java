/*
 * Draws a text block with an optional background and one of several effects, or else a bitmap
 * scaled into a rectangle. The constructor fixes line spacing from theme attributes and a stroke
 * and shadow size from screen density. Callers set the layouts, colors, offsets and effect fields,
 * then call draw. draw changes the shared text paint's state for the effect and resets the shadow
 * afterwards.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public final class StrokedTextRenderer {

    /**
     * Shared by both layouts, so the color, style, stroke and shadow set for the effect carry into
     * the main text draw unless reset.
     */
    public final TextPaint textPaint;
    public final Paint fillPaint;
    public final Paint bitmapPaint;

    public StaticLayout textLayout;
    /**
     * Drawn beneath textLayout for the outline effect, and for the first shadow of the raised and
     * depressed effects.
     */
    public StaticLayout shadowLayout;

    public float fontScale;
    public float maxWidth;
    public int offsetX;
    public int offsetY;
    public float textX;
    public float textY;
    public float letterSpacing;
    public int backgroundPadding;
    /**
     * 1 outline, 2 shadow, 3 raised, 4 depressed; any other value draws plain text over the
     * background.
     */
    public int effectType;
    public int fillColor;
    public int effectColor;
    public int strokeColor;
    public int backgroundColor;
    public float textAlpha;
    public Bitmap bitmap;
    public Rect bitmapDest;
    public CharSequence text;

    public int maxLines;
    public int ellipsizeCount;
    public int gravity;
    public Layout.Alignment alignment;
    public int endOffset;
    public int innerPadding;
    public float spacingAdd;
    public int startOffset;
    public int outerPadding;

    public final float lineSpacingExtra;
    public final float lineSpacingMultiplier;
    public final float strokeWidth;
    public final float shadowRadius;
    public final float shadowOffset;

    public StrokedTextRenderer(Context context) {
        // Read with no AttributeSet, so values come from the context theme. The defaults are 0
        // extra pixels and multiplier 1.0.
        TypedArray ta = context.obtainStyledAttributes(null, new int[]{android.R.attr.lineSpacingExtra, android.R.attr.lineSpacingMultiplier}, 0, 0);
        this.lineSpacingExtra = (float) ta.getDimensionPixelSize(0, 0);
        this.lineSpacingMultiplier = ta.getFloat(1, 1.0f);
        ta.recycle();

        float density = context.getResources().getDisplayMetrics().densityDpi;
        // Two density-independent pixels rounded to whole pixels: densityDpi 320 gives 4 and 480
        // gives 6. The shadow radius and offset reuse this size.
        this.strokeWidth = (float) Math.round(2.0f * density / 160.0f);
        this.shadowRadius = this.strokeWidth;
        this.shadowOffset = this.shadowRadius;

        TextPaint textPaint = new TextPaint();
        this.textPaint = textPaint;
        textPaint.setAntiAlias(true);
        this.textPaint.setSubpixelText(true);

        Paint fillPaint = new Paint();
        this.fillPaint = fillPaint;
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setStyle(Paint.Style.FILL);

        Paint bitmapPaint = new Paint();
        this.bitmapPaint = bitmapPaint;
        this.bitmapPaint.setAntiAlias(true);
        this.bitmapPaint.setFilterBitmap(true);
    }

    public final void draw(Canvas canvas, boolean fromLayout) {
        if (fromLayout) {
            StaticLayout staticLayout = this.textLayout;
            StaticLayout staticLayout2 = this.shadowLayout;
            // With fromLayout set, nothing is drawn unless both layouts exist.
            if (staticLayout != null) {
                if (staticLayout2 != null) {
                    int checkpoint = canvas.save();
                    // save and translate move the origin to offsetX, offsetY; restoreToCount at
                    // the end undoes this.
                    canvas.translate(this.offsetX, this.offsetY);
                    if (Color.alpha(this.backgroundColor) > 0) {
                        int color = this.backgroundColor;
                        Paint fillPaint = this.fillPaint;
                        fillPaint.setColor(color);
                        int width = staticLayout.getWidth();
                        int height = staticLayout.getHeight();
                        // The background spans the layout's height and extends backgroundPadding
                        // past each side; width 200 and padding 8 give -8 to 208.
                        canvas.drawRect(-backgroundPadding, 0.0f, width + backgroundPadding, height, fillPaint);
                    }
                    int effectType = this.effectType;
                    Paint font = this.textPaint;
                    if (effectType == 1) {
                        // Outline: the second layout is drawn stroked under the text.
                        font.setStrokeJoin(Paint.Join.ROUND);
                        float strokeWidth = this.strokeWidth;
                        font.setStrokeWidth(strokeWidth);
                        int color2 = this.effectColor;
                        font.setColor(color2);
                        font.setStyle(Paint.Style.FILL_AND_STROKE);
                        staticLayout2.draw(canvas);
                    } else {
                        float radius = this.shadowRadius;
                        if (effectType == 2) {
                            float shadowOffset = this.shadowOffset;
                            // The drop shadow is only set on the paint here; it appears when the
                            // main layout is drawn below.
                            font.setShadowLayer(radius, shadowOffset, shadowOffset, effectColor);
                        } else if (effectType == 3 || effectType == 4) {
                            // Raised (3) or depressed (4): two opposite shadows, white on one side.
                            boolean raised = effectType == 3;
                            int upperColor = raised ? -1 : effectColor;
                            int lowerColor = raised ? effectColor : -1;
                            float offset = radius / 2.0f;
                            int color3 = this.fillColor;
                            font.setColor(color3);
                            font.setStyle(Paint.Style.FILL);
                            float offsetNeg = -offset;
                            // The second layout takes the shadow offset up-left. The main layout
                            // is then drawn with the shadow offset down-right, half the radius
                            // each way.
                            font.setShadowLayer(radius, offsetNeg, offsetNeg, upperColor);
                            staticLayout2.draw(canvas);
                            font.setShadowLayer(radius, offset, offset, lowerColor);
                        }
                    }
                    // The main text always ends with fillColor and FILL style, which also turns
                    // off the stroke set for the outline.
                    int fill = this.fillColor;
                    font.setColor(fill);
                    Paint.Style style2 = Paint.Style.FILL;
                    font.setStyle(style2);
                    staticLayout.draw(canvas);
                    // Clearing the shadow keeps it from leaking into the next draw through the
                    // shared paint.
                    font.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
                    canvas.restoreToCount(checkpoint);
                }
            }
        } else {
            Rect rt = this.bitmapDest;
            Bitmap bmp = this.bitmap;
            // Without fromLayout, the whole bitmap (null source rectangle) is scaled into
            // bitmapDest with filtering.
            canvas.drawBitmap(bmp, null, rt, this.bitmapPaint);
        }
    }
}
