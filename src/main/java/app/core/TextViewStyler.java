/*
 * Applies uniform auto-sizing, using the default size range, to any number of text views in one
 * call.
 */
package app.core;

import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

/** Shared label styling: text shrinks uniformly to fit its view instead of being cut off. */
public final class TextViewStyler {
    /**
     * Static helper only; never instantiated.
     */
    private TextViewStyler() {
    }

    public static void styleTexts(TextView... views) {
        for (TextView view : views) {
            // Null entries are skipped, so optional views can be passed as they are.
            if (view != null) {
                TextViewCompat.setAutoSizeTextTypeWithDefaults(view, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            }
        }
    }
}
