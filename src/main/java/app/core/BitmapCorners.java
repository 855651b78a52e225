package app.core;

import android.graphics.Bitmap;
import android.graphics.Color;

/** Pixel work for rounding a bitmap's corners in place. */
public final class BitmapCorners {
    private BitmapCorners() {
    }

    /**
     * Makes transparent every pixel of the block [left,right) x [top,bottom) whose centre lies
     * farther than the radius (given squared) from the corner arc's centre (cx, cy). The bitmap
     * must be mutable.
     */
    public static void clearOutsideCorner(Bitmap bitmap, float cx, float cy, int left, int right, int top, int bottom,
            float radiusSquared) {
        int x0 = Math.max(0, left);
        int x1 = Math.min(bitmap.getWidth(), right);
        int y0 = Math.max(0, top);
        int y1 = Math.min(bitmap.getHeight(), bottom);
        for (int y = y0; y < y1; y++) {
            float dy = y + 0.5f - cy;
            for (int x = x0; x < x1; x++) {
                float dx = x + 0.5f - cx;
                if (dx * dx + dy * dy > radiusSquared) {
                    bitmap.setPixel(x, y, Color.TRANSPARENT);
                }
            }
        }
    }
}
