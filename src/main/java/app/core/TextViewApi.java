/*
 * Static pass-throughs to TextView for compound-drawable tinting, hyphenation frequency and break
 * strategy. Each one forwards its arguments, and the getters return the TextView's value
 * unchanged. The TextView methods called here first appear in API level 23, and nothing here
 * checks the running version, so callers must guard older devices.
 */
package app.core;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.widget.TextView;

public abstract class TextViewApi {
    public static void setCompoundDrawableTintList(TextView textView, ColorStateList tint) {
        textView.setCompoundDrawableTintList(tint);
    }

    public static ColorStateList getCompoundDrawableTintList(TextView textView) {
        return textView.getCompoundDrawableTintList();
    }

    public static void setCompoundDrawableTintMode(TextView textView, PorterDuff.Mode tintMode) {
        textView.setCompoundDrawableTintMode(tintMode);
    }

    public static PorterDuff.Mode getCompoundDrawableTintMode(TextView textView) {
        return textView.getCompoundDrawableTintMode();
    }

    /**
     * Frequency and strategy values are the int constants defined by Layout, such as
     * Layout.HYPHENATION_FREQUENCY_NORMAL.
     */
    public static int getHyphenationFrequency(TextView textView) {
        return textView.getHyphenationFrequency();
    }

    public static void setHyphenationFrequency(TextView textView, int frequency) {
        textView.setHyphenationFrequency(frequency);
    }

    public static void setBreakStrategy(TextView textView, int strategy) {
        textView.setBreakStrategy(strategy);
    }

    public static int getBreakStrategy(TextView textView) {
        return textView.getBreakStrategy();
    }
}
