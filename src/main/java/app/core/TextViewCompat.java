/*
 * Static helpers that pass auto-size and font-variation settings straight to a TextView.
 */
package app.core;

import android.widget.TextView;

public abstract class TextViewCompat {
    public static int getAutoSizeStepGranularity(TextView textView) {
        return textView.getAutoSizeStepGranularity();
    }

    /**
     * unit is a TypedValue dimension unit applied to the min, max and step sizes.
     */
    public static void setAutoSizeTextTypeUniformWithConfiguration(TextView textView, int minTextSize, int maxTextSize, int stepGranularity, int unit) {
        textView.setAutoSizeTextTypeUniformWithConfiguration(minTextSize, maxTextSize, stepGranularity, unit);
    }

    public static void setAutoSizeTextTypeUniformWithPresetSizes(TextView textView, int[] presetSizes, int unit) {
        textView.setAutoSizeTextTypeUniformWithPresetSizes(presetSizes, unit);
    }

    public static boolean setFontVariationSettings(TextView textView, String fontVariationSettings) {
        // Returns whatever the TextView reports about applying the settings.
        return textView.setFontVariationSettings(fontVariationSettings);
    }
}
