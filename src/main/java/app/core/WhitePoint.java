/*
 * make derives every CAM16 viewing-condition constant from the white point, adapting luminance,
 * background L*, surround and discount flag; the constructor only stores them. STANDARD is built
 * once, at class load, through make. The cone matrix and the L*-to-Y conversion come from
 * ColorMath. The field names differ from the CAM16 symbols; the constructor's argument order is n,
 * aw, nbb, ncb, c, nc, rgbD, fl, fl^0.25, z.
 */
package app.core;

/**
 * CAM16 viewing conditions: the surround, adaptation and white point that Cam16Color converts
 * under. STANDARD is sRGB's D65 white at 200/pi lux with a mid-grey (L* 50) background and an
 * average surround.
 */
public final class WhitePoint {
    /** D65 white point in XYZ. */
    public static final float[] WHITE_POINT_D65 = {95.047f, 100.0f, 108.883f};

    /**
     * WHITE_POINT_D65 must stay declared above STANDARD, since static fields initialize in order
     * and make would otherwise read null.
     */
    public static final WhitePoint STANDARD = make(WHITE_POINT_D65,
            (float) ((200.0f / Math.PI) * ColorMath.yFromLStar(50.0f) / 100.0f), 50.0f, 2.0f, false);

    /** n: background relative luminance. */
    public final float backgroundRatio;
    /** aw: achromatic response of the white. */
    public final float achromaticBase;
    /** nbb: background induction factor. */
    public final float backgroundFactor;
    /** ncb: chromatic induction factor. */
    public final float chromaticInduction;
    /** c: surround exponential non-linearity. */
    public final float surroundFactor;
    /** nc: chromatic surround factor. */
    public final float nonlinearity;
    /** rgbD: degree-of-adaptation gains per cone channel. */
    public final float[] referenceWhite;
    /** fl: luminance-level adaptation factor. */
    public final float flRatio;
    /** fl to the power 0.25. */
    public final float lightingFactor;
    /** z: base exponent of lightness. */
    public final float lightnessExponent;

    public WhitePoint(float backgroundRatio, float achromaticBase, float backgroundFactor, float chromaticInduction,
            float surroundFactor, float nonlinearity, float[] referenceWhite, float flRatio, float lightingFactor,
            float lightnessExponent) {
        this.backgroundRatio = backgroundRatio;
        this.achromaticBase = achromaticBase;
        this.backgroundFactor = backgroundFactor;
        this.chromaticInduction = chromaticInduction;
        this.surroundFactor = surroundFactor;
        this.nonlinearity = nonlinearity;
        this.referenceWhite = referenceWhite;
        this.flRatio = flRatio;
        this.lightingFactor = lightingFactor;
        this.lightnessExponent = lightnessExponent;
    }

    /**
     * Conditions for a white point (XYZ), adapting luminance in lux, background L*, surround
     * (0 dark, 1 dim, 2 average) and whether the illuminant is discounted.
     */
    public static WhitePoint make(float[] whitePoint, float adaptingLuminance, float backgroundLstar, float surround,
            boolean discountingIlluminant) {
        float[][] matrix = ColorMath.XYZ_TO_CONE;
        // The white point is taken into cone space by multiplying its XYZ vector by
        // ColorMath.XYZ_TO_CONE, one row for each channel.
        float rW = whitePoint[0] * matrix[0][0] + whitePoint[1] * matrix[0][1] + whitePoint[2] * matrix[0][2];
        float gW = whitePoint[0] * matrix[1][0] + whitePoint[1] * matrix[1][1] + whitePoint[2] * matrix[1][2];
        float bW = whitePoint[0] * matrix[2][0] + whitePoint[1] * matrix[2][1] + whitePoint[2] * matrix[2][2];
        // f maps surround 0, 1 and 2 to 0.8, 0.9 and 1.0; the same value serves as nc below.
        float f = 0.8f + surround / 10.0f;
        // c is interpolated in two pieces: 0.525 to 0.59 for f from 0.8 to 0.9, then 0.59 to 0.69
        // up to 1.0, so average surround (f 1.0) gives 0.69.
        float c = f >= 0.9f ? lerp(0.59f, 0.69f, (f - 0.9f) * 10.0f) : lerp(0.525f, 0.59f, (f - 0.8f) * 10.0f);
        // The degree of adaptation D is 1 when the illuminant is discounted; otherwise it is f·(1
        // − e^(−(La+42)/92)/3.6), which rises toward f as the adapting luminance grows.
        float d = discountingIlluminant ? 1.0f
                : f * (1.0f - (1.0f / 3.6f) * (float) Math.exp((-adaptingLuminance - 42.0f) / 92.0f));
        // D is clamped to [0, 1], so each gain below lies between 1 (no adaptation) and 100 over
        // that channel's white (full adaptation).
        d = d > 1.0f ? 1.0f : Math.max(d, 0.0f);
        float nc = f;
        // Each gain blends full adaptation, 100 divided by the channel's white, with none, 1,
        // weighted by D.
        float[] rgbD = {d * (100.0f / rW) + 1.0f - d, d * (100.0f / gW) + 1.0f - d, d * (100.0f / bW) + 1.0f - d};
        // k = 1/(5·La + 1) shrinks as the adapting luminance rises, moving fl from the k⁴·La term
        // toward the cube-root term.
        float k = 1.0f / (5.0f * adaptingLuminance + 1.0f);
        float k4 = k * k * k * k;
        float k4F = 1.0f - k4;
        float fl = k4 * adaptingLuminance + 0.1f * k4F * k4F * (float) Math.cbrt(5.0 * adaptingLuminance);
        // n is the background's Y relative to the white's Y; z, nbb and ncb all follow from it.
        float n = ColorMath.yFromLStar(backgroundLstar) / whitePoint[1];
        float z = 1.48f + (float) Math.sqrt(n);
        // nbb = 0.725 / n^0.2, and ncb is given the same value.
        float nbb = 0.725f / (float) Math.pow(n, 0.2);
        float ncb = nbb;
        // Each adapted channel, fl times its gain times its white over 100, is raised to 0.42
        // before the hyperbolic compression below.
        float[] factors = {
                (float) Math.pow(fl * rgbD[0] * rW / 100.0, 0.42),
                (float) Math.pow(fl * rgbD[1] * gW / 100.0, 0.42),
                (float) Math.pow(fl * rgbD[2] * bW / 100.0, 0.42)};
        float[] rgbA = {
                400.0f * factors[0] / (factors[0] + 27.13f),
                400.0f * factors[1] / (factors[1] + 27.13f),
                400.0f * factors[2] / (factors[2] + 27.13f)};
        // aw weights the compressed channels 2 : 1 : 0.05 and scales the sum by nbb.
        float aw = (2.0f * rgbA[0] + rgbA[1] + 0.05f * rgbA[2]) * nbb;
        // fl^0.25 is stored precomputed next to fl.
        return new WhitePoint(n, aw, nbb, ncb, c, nc, rgbD, fl, (float) Math.pow(fl, 0.25), z);
    }

    private static float lerp(float start, float stop, float amount) {
        // amount is not clamped, so a surround outside 0 to 2 extrapolates c past the ends of its
        // table.
        return start + (stop - start) * amount;
    }
}
