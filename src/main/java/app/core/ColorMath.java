/*
 * Holds colour-space matrices and conversions for the sRGB transfer curve and CIE lightness, with
 * light and XYZ on a 0..100 scale. linearize undoes the sRGB curve for one channel, and yFromLStar
 * turns CIE L* into luminance. intFromLStar builds an sRGB grey from L* through XYZ scaled by the
 * D65 white point.
 */
package app.core;

import androidx.core.graphics.ColorUtils;

/** Colour-science constants and conversions used by the CAM16 code (sRGB, XYZ, cone space, L*). */
public final class ColorMath {
    /** Linear sRGB (0..100) to XYZ. */
    public static final float[][] RGB_TO_XYZ = {
            {0.41233895f, 0.35762064f, 0.18051042f},
            {0.2126f, 0.7152f, 0.0722f},
            {0.01932141f, 0.11916382f, 0.95034478f}};
    /** XYZ to CAM16 cone responses. */
    public static final float[][] XYZ_TO_CONE = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f}};
    /** CAM16 cone responses back to XYZ. */
    public static final float[][] CONE_TO_XYZ = {
            {1.86206786f, -1.01125463f, 0.14918677f},
            {0.38752654f, 0.62144744f, -0.00897398f},
            {-0.01584150f, -0.03412294f, 1.04996444f}};

    private ColorMath() {
    }

    /** An 8-bit sRGB channel as linear light, 0..100. */
    public static float linearize(int component) {
        float normalized = component / 255.0f;
        // Below the threshold the sRGB curve is linear; above it the power segment applies.
        // Example: channel 255 normalizes to 1.0, and (1.055 / 1.055)^2.4 * 100 gives 100.
        if (normalized <= 0.04045f) {
            return normalized / 12.92f * 100.0f;
        }
        return (float) Math.pow((normalized + 0.055f) / 1.055f, 2.4f) * 100.0f;
    }

    /** Relative luminance Y (0..100) of a CIE L*. */
    public static float yFromLStar(float lStar) {
        if (lStar > 8.0f) {
            // Example: L* 50 gives (66 / 116)^3 * 100, about 18.42.
            return (float) Math.pow((lStar + 16.0) / 116.0, 3.0) * 100.0f;
        }
        return lStar / (24389.0f / 27.0f) * 100.0f;
    }

    /** The grey (under D65) with the given L*; black below 1, white above 99. */
    public static int intFromLStar(float lStar) {
        if (lStar < 1.0f) {
            return 0xFF000000;
        }
        if (lStar > 99.0f) {
            return 0xFFFFFFFF;
        }
        float fy = (lStar + 16.0f) / 116.0f;
        float kappa = 24389.0f / 27.0f;
        float epsilon = 216.0f / 24389.0f;
        // For L* up to 8 both formulas reduce to L* / kappa, and above 8 all three factors are fy
        // cubed. X, Y and Z therefore share one factor, and scaling by the white point gives a
        // neutral grey.
        float yT = lStar > 8.0f ? fy * fy * fy : lStar / kappa;
        boolean cubeExceedsEpsilon = fy * fy * fy > epsilon;
        float xT = cubeExceedsEpsilon ? fy * fy * fy : (116.0f * fy - 16.0f) / kappa;
        float zT = cubeExceedsEpsilon ? fy * fy * fy : (116.0f * fy - 16.0f) / kappa;
        float[] white = WhitePoint.WHITE_POINT_D65;
        return ColorUtils.XYZToColor(xT * white[0], yT * white[1], zT * white[2]);
    }
}
