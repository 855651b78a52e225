package app.core;

import android.graphics.Paint;
import android.graphics.Path;

public final class ShadowPaints
{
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
        // Colour arrays start zeroed and are shared by every instance; each positions array is
        // paired with the colours array of the same length.
        threeStopColors = new int[3];
        threeStopPositions = new float[] { 0.0f, 0.5f, 1.0f };
        fourStopColors = new int[4];
        // The repeated 0.0f puts the first two stops at the same point, giving a hard step at the
        // start.
        fourStopPositions = new float[] { 0.0f, 0.0f, 0.5f, 1.0f };
    }
    
    public ShadowPaints() {
        this.shadowPath = new Path();
        this.clearPaint = new Paint();
        this.fillPaint = new Paint();
        this.umbraColor = ColorUtils.withAlpha(-16777216, 68);
        this.penumbraColor = ColorUtils.withAlpha(-16777216, 20);
        this.ambientColor = ColorUtils.withAlpha(-16777216, 0);
        this.fillPaint.setColor(this.umbraColor);
        this.clearPaint.setColor(0);
        (this.shadowPaint = new Paint(4)).setStyle(Paint.Style.FILL);
        this.outlinePaint = new Paint(this.shadowPaint);
    }
}
