/*
 * Draws soft shadows for straight edges and rounded corners using three tones: umbra, penumbra and
 * ambient. drawEdgeShadow paints a linear gradient over a rectangle, and drawCornerShadow paints a
 * radial gradient ring scaled to the corner's oval. Both draw under save and restore with the
 * given matrix concatenated, so the transform affects only their own drawing. Both also change the
 * RectF they are given.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

public final class ShadowPaints
{
    /**
     * The colour and position arrays are static and shared by every instance; each draw call
     * rewrites them before creating its shader.
     */
    public static final float[] fourStopPositions;
    public static final int[] threeStopColors;
    public static final float[] threeStopPositions;
    public static final int[] fourStopColors;
    public final int ambientColor;
    public final Paint clearPaint;
    public final Paint fillPaint;
    public final Paint outlinePaint;
    public final int penumbraColor;
    public final Paint shadowPaint;
    public final Path shadowPath;
    public final int umbraColor;
    
    static {
        threeStopColors = new int[3];
        threeStopPositions = new float[] { 0.0f, 0.5f, 1.0f };
        fourStopColors = new int[4];
        // Slot 0 stays at 0; slots 1 and 2 are overwritten on each corner draw.
        fourStopPositions = new float[] { 0.0f, 0.0f, 0.5f, 1.0f };
    }
    
    public ShadowPaints() {
        this.shadowPath = new Path();
        this.clearPaint = new Paint();
        this.fillPaint = new Paint();
        // The three tones are -16777216 (0xFF000000, opaque black) passed through
        // ColorUtils.withAlpha with 68, 20 and 0, from darkest to fully transparent.
        this.umbraColor = ColorUtils.withAlpha(-16777216, 68);
        this.penumbraColor = ColorUtils.withAlpha(-16777216, 20);
        this.ambientColor = ColorUtils.withAlpha(-16777216, 0);
        this.fillPaint.setColor(this.umbraColor);
        this.clearPaint.setColor(0);
        (this.shadowPaint = new Paint(4)).setStyle(Paint.Style.FILL);
        this.outlinePaint = new Paint(this.shadowPaint);
    }

    /**
     * Draws the shadow of a straight edge: a linear gradient elevation pixels deep, on the outer
     * side of bounds.
     */
    public void drawEdgeShadow(Canvas canvas, Matrix transform, RectF bounds, int elevation) {
        // These two steps move the top up by elevation and leave the bottom where it was. For
        // example, top 100 and bottom 110 with elevation 8 become 92 to 110, which changes the
        // caller's rectangle.
        bounds.bottom += elevation;
        bounds.offset(0.0f, -elevation);
        int[] colors = threeStopColors;
        colors[0] = this.ambientColor;
        colors[1] = this.penumbraColor;
        colors[2] = this.umbraColor;
        // The gradient runs top to bottom: ambient at the new top, penumbra halfway, umbra at the
        // original bottom.
        this.outlinePaint.setShader(new LinearGradient(bounds.left, bounds.top, bounds.left, bounds.bottom, colors, threeStopPositions, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(transform);
        canvas.drawRect(bounds, this.outlinePaint);
        canvas.restore();
    }

    /**
     * Draws the shadow of a corner arc: a radial gradient ring elevation pixels wide around the
     * arc's oval. A negative sweep draws the shadow inside the oval; otherwise it is drawn outside,
     * with the arc's own wedge cleared first.
     */
    public void drawCornerShadow(Canvas canvas, Matrix matrix, RectF bounds, int elevation, float startAngle, float sweepAngle) {
        boolean drawShadowInsideBounds = sweepAngle < 0.0f;
        Path arcBounds = this.shadowPath;
        int[] colors = fourStopColors;
        if (drawShadowInsideBounds) {
            colors[0] = 0;
            colors[1] = this.ambientColor;
            colors[2] = this.penumbraColor;
            colors[3] = this.umbraColor;
        } else {
            // The wedge from the oval's centre along the arc is built before bounds grows, so it
            // traces the original oval.
            arcBounds.rewind();
            arcBounds.moveTo(bounds.centerX(), bounds.centerY());
            arcBounds.arcTo(bounds, startAngle, sweepAngle);
            arcBounds.close();
            // Grows the oval by elevation on every side.
            bounds.inset(-elevation, -elevation);
            colors[0] = 0;
            colors[1] = this.umbraColor;
            colors[2] = this.penumbraColor;
            colors[3] = this.ambientColor;
        }
        float radius = bounds.width() / 2.0f;
        // A degenerate oval has no ring to draw.
        if (radius <= 0.0f) {
            return;
        }
        // The ring starts at startRatio of the radius, and midRatio sits halfway to the rim. For
        // example, a 20-wide oval grown by 8 has radius 18, so startRatio is 1 - 8/18 ≈ 0.556 and
        // midRatio ≈ 0.778.
        float startRatio = 1.0f - (elevation / radius);
        float midRatio = startRatio + ((1.0f - startRatio) / 2.0f);
        float[] positions = fourStopPositions;
        positions[1] = startRatio;
        positions[2] = midRatio;
        this.shadowPaint.setShader(new RadialGradient(bounds.centerX(), bounds.centerY(), radius, colors, positions, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix);
        // The gradient is circular; scaling y by height/width stretches it to the oval. For
        // example, a 36 by 18 oval scales by 0.5.
        canvas.scale(1.0f, bounds.height() / bounds.width());
        if (!drawShadowInsideBounds) {
            // Clips out the wedge so the ring draws only outside the original arc.
            canvas.clipPath(arcBounds, Region.Op.DIFFERENCE);
            canvas.drawPath(arcBounds, this.clearPaint);
        }
        canvas.drawArc(bounds, startAngle, sweepAngle, true, this.shadowPaint);
        canvas.restore();
    }
}
