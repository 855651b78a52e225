package app.core;

import androidx.core.graphics.ColorUtils;

import android.graphics.Color;

/**
 * A color in the CAM16 perceptual color model.
 * <p>
 * CAM16 models how humans perceive colors under different lighting conditions,
 * providing attributes like lightness (J), chroma (C), and hue (h).
 */
public final class Cam16Color {

    /** Hue angle in degrees (0-360). */
    public final float hue;
    /** Colorfulness relative to the lightness of a similarly illuminated white. */
    public final float chroma;
    /** Lightness J (0-100). */
    public final float lightness;
    /** Lightness in the uniform color space (J*). */
    public final float ucsLightness;
    /** a* component in the uniform color space. */
    public final float ucsA;
    /** b* component in the uniform color space. */
    public final float ucsB;

    public Cam16Color(float hue, float chroma, float lightness,
                      float ucsLightness, float ucsA, float ucsB) {
        this.hue = hue;
        this.chroma = chroma;
        this.lightness = lightness;
        this.ucsLightness = ucsLightness;
        this.ucsA = ucsA;
        this.ucsB = ucsB;
    }

    /**
     * Creates a CAM16 color from an ARGB color integer.
     *
     * @param argb the ARGB color value
     * @return the CAM16 representation of the color
     */
    public static Cam16Color fromArgb(int argb) {
        // Every conversion in this method uses the standard viewing conditions, so a result only
        // round-trips through toArgb when that call is also given WhitePoint.STANDARD.
        final WhitePoint wp = WhitePoint.STANDARD;

        // RGB to XYZ
        final float red = ColorMath.linearize(Color.red(argb));
        final float green = ColorMath.linearize(Color.green(argb));
        final float blue = ColorMath.linearize(Color.blue(argb));
        final float[][] rgbToXyz = ColorMath.RGB_TO_XYZ;
        final float x = rgbToXyz[0][0] * red + rgbToXyz[0][1] * green + rgbToXyz[0][2] * blue;
        final float y = rgbToXyz[1][0] * red + rgbToXyz[1][1] * green + rgbToXyz[1][2] * blue;
        final float z = rgbToXyz[2][0] * red + rgbToXyz[2][1] * green + rgbToXyz[2][2] * blue;

        // XYZ to CAM16-adapted space
        final float[][] xyzToCone = ColorMath.XYZ_TO_CONE;
        final float rA = xyzToCone[0][0] * x + xyzToCone[0][1] * y + xyzToCone[0][2] * z;
        final float gA = xyzToCone[1][0] * x + xyzToCone[1][1] * y + xyzToCone[1][2] * z;
        final float bA = xyzToCone[2][0] * x + xyzToCone[2][1] * y + xyzToCone[2][2] * z;

        // Discount illuminant
        final float rD = wp.referenceWhite[0] * rA;
        final float gD = wp.referenceWhite[1] * gA;
        final float bD = wp.referenceWhite[2] * bA;

        // Chromatic adaptation
        final float rAF = (float) Math.pow(wp.flRatio * Math.abs(rD) / 100.0, 0.42);
        final float gAF = (float) Math.pow(wp.flRatio * Math.abs(gD) / 100.0, 0.42);
        final float bAF = (float) Math.pow(wp.flRatio * Math.abs(bD) / 100.0, 0.42);
        // Compression runs on the absolute value and the sign is restored afterwards, so a
        // negative cone response never reaches Math.pow with a negative base, where it would give
        // NaN.
        final float rCompressed = Math.signum(rD) * 400.0f * rAF / (rAF + 27.13f);
        final float gCompressed = Math.signum(gD) * 400.0f * gAF / (gAF + 27.13f);
        final float bCompressed = Math.signum(bD) * 400.0f * bAF / (bAF + 27.13f);

        // Opponent channels
        final float a = (float) (11.0 * rCompressed + -12.0 * gCompressed + bCompressed) / 11.0f;
        final float b = (float) (rCompressed + gCompressed - 2.0 * bCompressed) / 9.0f;

        // Auxiliary components
        final float u = (20.0f * rCompressed + 20.0f * gCompressed + 21.0f * bCompressed) / 20.0f;
        final float p2 = (40.0f * rCompressed + 20.0f * gCompressed + bCompressed) / 20.0f;

        // Hue; Math.atan2 returns (-pi)..(pi).
        final float atan2 = (float) Math.atan2(b, a);
        // atan2 gives -180..180 degrees, and adding 360 to negatives maps hue into 0..360; for
        // example a = -1, b = -1 gives -135, which is stored as 225.
        float atanDegrees = atan2 * 180.0f / (float) Math.PI;
        float hue;
        if (atanDegrees < 0) {
            hue = atanDegrees + 360.0f;
        } else if (atanDegrees >= 360) {
            hue = atanDegrees - 360.0f;
        } else {
            hue = atanDegrees;
        }
        final float hueRadians = hue * (float) Math.PI / 180.0f;

        // Lightness
        final float j = (float) Math.pow(p2 * wp.backgroundFactor / wp.achromaticBase,
                wp.lightnessExponent * wp.surroundFactor) * 100.0f;
        Math.sqrt(j / 100.0f);
        final float achromaticPlus4 = wp.achromaticBase + 4.0f;

        // Chroma
        final double eHue = hue < 20.14 ? 360.0f + hue : hue;
        final float t = (float) (Math.cos(eHue * Math.PI / 180.0 + 2.0) + 3.8) * 0.25f * 3846.1538f
                * wp.nonlinearity * wp.chromaticInduction
                * (float) Math.sqrt(b * b + a * a) / (u + 0.305f);
        // Chroma is alpha times sqrt(J/100); toArgb divides by the same square root to get alpha
        // back, so the two formulas must change together.
        final float alpha = (float) Math.pow(1.64 - Math.pow(0.29, wp.backgroundRatio), 0.73)
                * (float) Math.pow(t, 0.9);
        final float chroma = alpha * (float) Math.sqrt(j / 100.0);
        Math.sqrt(alpha * wp.surroundFactor / achromaticPlus4);

        // For CAM16-UCS
        final float mstar = (float) Math.log(wp.lightingFactor * chroma * 0.0228f + 1.0f) * 43.85965f;
        final float ucsM = mstar * (float) Math.cos(hueRadians);
        final float ucsN = mstar * (float) Math.sin(hueRadians);

        // J* = 1.7 * J / (1 + 0.007 * J); for example J = 50 gives 85 / 1.35, about 62.96.
        return new Cam16Color(hue, chroma, j, 1.7f * j / (0.007f * j + 1.0f), ucsM, ucsN);
    }

    /**
     * Creates a CAM16 color from JCH (lightness, chroma, hue) values.
     *
     * @param j lightness (0-100)
     * @param c chroma
     * @param h hue angle in degrees (0-360)
     * @return the CAM16 color
     */
    public static Cam16Color fromJch(float j, float c, float h) {
        final WhitePoint wp = WhitePoint.STANDARD;

        final double jRatio = j / 100.0;
        Math.sqrt(jRatio);
        final float achromaticPlus4 = wp.achromaticBase + 4.0f;
        final float colorfulness = wp.lightingFactor * c;
        Math.sqrt(c / (float) Math.sqrt(jRatio) * wp.surroundFactor / achromaticPlus4);

        // This is the same M* formula as fromArgb, so colors from either factory sit in the same
        // uniform space and can be compared.
        final float m = (float) Math.log(colorfulness * 0.0228 + 1.0) * 43.85965f;
        final double rad = (float) Math.PI * h / 180.0f;
        final float ucsM = m * (float) Math.cos(rad);
        final float ucsN = m * (float) Math.sin(rad);

        // The hue is stored exactly as passed and is not wrapped into 0..360.
        return new Cam16Color(h, c, j, 1.7f * j / (0.007f * j + 1.0f), ucsM, ucsN);
    }

    /**
     * Converts this CAM16 color to an ARGB color integer under the given viewing conditions.
     *
     * @param wp the viewing conditions
     * @return the ARGB color value
     */
    public final int toArgb(WhitePoint wp) {
        // Zero chroma or zero lightness gives alpha 0 directly, which avoids dividing by sqrt(0).
        final float alpha = ((chroma == 0.0f || lightness == 0.0f) ? 0.0f :
                (chroma / (float) Math.sqrt(lightness / 100.0)));

        final double basePow = Math.pow(1.64 - Math.pow(0.29, wp.backgroundRatio), 0.73);
        // This undoes alpha = base * t^0.9 from fromArgb, which is why the exponent here is 1/0.9.
        final float t = (float) Math.pow(alpha / basePow, 1.0 / 0.9);

        final double h = hue * (float) Math.PI / 180.0f;
        final float eHue = (float) (Math.cos(2.0 + h) + 3.8) * 0.25f;
        final float ac = wp.achromaticBase
                * (float) Math.pow(lightness / 100.0, 1.0 / wp.surroundFactor / wp.lightnessExponent);
        final float p1 = eHue * 3846.1538f * wp.nonlinearity * wp.chromaticInduction;
        final float p2 = ac / wp.backgroundFactor;

        final float sh = (float) Math.sin(h);
        final float ch = (float) Math.cos(h);

        final float gamma = (0.305f + p2) * 23.0f * t
                / (t * 108.0f * sh + (11.0f * t * ch + p1 * 23.0f));
        final float aPrime = ch * gamma;
        final float bPrime = gamma * sh;
        final float p2Scaled = p2 * 460.0f;

        final float rA = (288.0f * bPrime + (451.0f * aPrime + p2Scaled)) / 1403.0f;
        final float gA = (p2Scaled - 891.0f * aPrime - 261.0f * bPrime) / 1403.0f;
        final float bA = (p2Scaled - 220.0f * aPrime - 6300.0f * bPrime) / 1403.0f;

        final float flInverse = 100.0f / wp.flRatio;

        // When |rA| reaches 400 the denominator turns zero or negative, and the max() clamps that
        // to 0 instead of feeding a negative base to pow.
        final float rBase = (float) Math.max(0.0, Math.abs(rA) * 27.13 / (400.0 - Math.abs(rA)));
        // 2.380952... is 1/0.42, the inverse of the compression exponent used in fromArgb.
        final float rCone = Math.signum(rA) * flInverse * (float) Math.pow(rBase, 2.380952380952381);

        final float gBase = (float) Math.max(0.0, Math.abs(gA) * 27.13 / (400.0 - Math.abs(gA)));
        final float gCone = Math.signum(gA) * flInverse * (float) Math.pow(gBase, 2.380952380952381);

        final float bBase = (float) Math.max(0.0, Math.abs(bA) * 27.13 / (400.0 - Math.abs(bA)));
        final float bCone = Math.signum(bA) * flInverse * (float) Math.pow(bBase, 2.380952380952381);

        final float rC = rCone / wp.referenceWhite[0];
        final float gC = gCone / wp.referenceWhite[1];
        final float bC = bCone / wp.referenceWhite[2];

        final float[][] coneToXyz = ColorMath.CONE_TO_XYZ;
        final float x = coneToXyz[0][0] * rC + coneToXyz[0][1] * gC + coneToXyz[0][2] * bC;
        final float y = coneToXyz[1][0] * rC + coneToXyz[1][1] * gC + coneToXyz[1][2] * bC;
        final float z = coneToXyz[2][0] * rC + coneToXyz[2][1] * gC + coneToXyz[2][2] * bC;

        return ColorUtils.XYZToColor(x, y, z);
    }
}
