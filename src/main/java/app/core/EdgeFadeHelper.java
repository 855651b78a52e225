/*
 * Builds linear fade shaders for one edge of a view, plus a Paint in DST_IN mode that scales what
 * is already drawn by the shader's alpha. Opaque black keeps the content and transparent erases
 * it.
 */
package app.core;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;

public final class EdgeFadeHelper
{
    public boolean enabled;
    public int offset;
    public int scrollX;
    public final Rect bounds;
    public final Paint paint;
    public boolean leftEdge;
    public int fadeLength;
    public LinearGradient leftGradient;
    public int fadeWidth;
    public LinearGradient rightGradient;

    public EdgeFadeHelper()
    {
        this.bounds = new Rect();
        this.paint = new Paint();
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        this.paint.setDither(true);
    }

    /**
     * The fade ends at width - extra - offset and starts fadeLength before it, opaque to
     * transparent, with CLAMP holding each colour past its end; width 500, extra 20, offset 10 and
     * fadeLength 40 give 430 to 470.
     */
    public final LinearGradient createHorizontalFade(int width, int extra)
    {
        float end = (float) width - extra - this.offset;
        float start = end - fadeLength;
        float endPos = end;
        int black = Color.BLACK;
        int trans = Color.TRANSPARENT;

        return new LinearGradient(start, 0.0F, endPos, 0.0F, black, trans, Shader.TileMode.CLAMP);
    }

    /**
     * Same stops as the horizontal fade, laid along y.
     */
    public final LinearGradient createVerticalFade(int height, int extra)
    {
        float end = (float) height - extra - this.offset;
        float start = end - fadeLength;
        float endPos = end;

        int black = Color.BLACK;
        int trans = Color.TRANSPARENT;

        return new LinearGradient(0.0F, start, 0.0F, endPos, black, trans, Shader.TileMode.CLAMP);
    }
}
