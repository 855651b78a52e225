/*
 * Computes a fade alpha from timestamps: 0 before startTime, then a ramp up to at most 0.5 over
 * fadeInMs while stopTime is negative or not yet reached, then a ramp from 1 - fadeOutWeight up to
 * 1 over fadeOutMs.
 */
package app.core;

public final class FadeRamp {

    public int fadeInMs;
    public int fadeOutSettingMs;
    public float primaryLevel;
    public float secondaryLevel;
    public float fadeOutWeight;
    public int fadeOutMs;
    public long startTime = Long.MIN_VALUE;
    public long stopTime = -1L;
    public long lastSampleTime = 0L;

    public final float alphaAt(long currentTime) {
        long startTime = this.startTime;
        if (currentTime < startTime) {
            return 0.0f;
        }
        long stopTime = this.stopTime;
        if (stopTime < 0 || currentTime < stopTime) {
            // E.g. fadeInMs 200 and 100 ms after start gives 0.5 × 0.5 = 0.25.
            return androidx.core.math.MathUtils.clamp((float) (currentTime - startTime) / fadeInMs, 0.0f, 1.0f) * 0.5f;
        }
        float weight = this.fadeOutWeight;
        return (androidx.core.math.MathUtils.clamp((float) (currentTime - stopTime) / fadeOutMs, 0.0f, 1.0f) * weight) + (1.0f - weight);
    }
}
