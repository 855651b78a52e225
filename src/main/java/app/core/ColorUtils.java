/*
 * Static helpers for packed ARGB color ints: converting CIE XYZ to sRGB, compositing one color
 * over another, and replacing a color's alpha. compositeOver computes the combined alpha once and
 * passes it to blendChannel for each RGB channel.
 */
package app.core;

import android.graphics.Color;

public abstract class ColorUtils {
    public static final int DEFAULT = 0;

    static {
        new ThreadLocal();
    }

    public static int xyzToColor(double x, double y, double z) {
        double pow;
        double pow2;
        // Linear sRGB from XYZ on a 0 to 100 scale; the D65 white (95.047, 100, 108.883) gives r,
        // g and b of about 1.0.
        double r = ((z * (-0.4986d)) + ((y * (-1.5372d)) + (x * 3.2406d))) / 100.0d;
        double g = ((z * 0.0415d) + ((y * 1.8758d) + (x * (-0.9689d)))) / 100.0d;
        double b = ((z * 1.057d) + ((y * (-0.204d)) + (x * 0.0557d))) / 100.0d;
        // sRGB gamma: linear below 0.0031308, else 1.055 times the 1/2.4 power minus 0.055, so 1.0
        // stays 1.0 and becomes 255.
        if (r > 0.0031308d) {
            pow = (Math.pow(r, 0.4166666666666667d) * 1.055d) - 0.055d;
        } else {
            pow = r * 12.92d;
        }
        // Out-of-gamut values are clamped into 0 to 255 before packing.
        int min = (int) Math.round(pow * 255.0d);
        if (min < 0) {
            min = 0;
        } else if (min > 255) {
            min = 255;
        }
        if (g > 0.0031308d) {
            pow2 = (Math.pow(g, 0.4166666666666667d) * 1.055d) - 0.055d;
        } else {
            pow2 = g * 12.92d;
        }
        int min2 = (int) Math.round(pow2 * 255.0d);
        if (min2 < 0) {
            min2 = 0;
        } else if (min2 > 255) {
            min2 = 255;
        }
        int min3 = (int) Math.round((b > 0.0031308d ? (Math.pow(b, 0.4166666666666667d) * 1.055d) - 0.055d : b * 12.92d) * 255.0d);
        if (min3 < 0) {
            min3 = 0;
        } else if (min3 > 255) {
            min3 = 255;
        }
        return Color.rgb(min, min2, min3);
    }

    public static int compositeOver(int foreground, int background) {
        int alpha = Color.alpha(background);
        int alpha2 = Color.alpha(foreground);
        // Source-over alpha: an opaque background keeps the result at 255 whatever the foreground
        // alpha.
        int compositeAlpha = 255 - (((255 - alpha2) * (255 - alpha)) / 255);
        return Color.argb(compositeAlpha, blendChannel(Color.red(foreground), alpha2, Color.red(background), alpha, compositeAlpha), blendChannel(Color.green(foreground), alpha2, Color.green(background), alpha, compositeAlpha), blendChannel(Color.blue(foreground), alpha2, Color.blue(background), alpha, compositeAlpha));
    }

    /**
     * Truncating blend: red 200 at alpha 128 over red 0 at alpha 255, combined alpha 255, gives
     * 200*255*128/(255*255) = 100.
     */
    public static int blendChannel(int c1, int a1, int c2, int a2, int mixedAlpha) {
        // Zero combined alpha would divide by zero, so the channel is 0.
        if (mixedAlpha == 0) {
            return 0;
        }
        return ((c1 * 255 * a1) + (c2 * a2 * (255 - a1))) / (mixedAlpha * 255);
    }

    public static int withAlpha(int color, int alpha) {
        if (alpha < 0 || alpha > 255) {
            Checks.illegalArgument("alpha must be between 0 and 255.");
            return 0;
        }
        // 16777215 is 0xFFFFFF, keeping the RGB bits while alpha fills the top byte.
        return (color & 16777215) | (alpha << 24);
    }
}
