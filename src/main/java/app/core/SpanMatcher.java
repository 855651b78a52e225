/*
 * Returns true only for PrecomputedText on API 28 and above, and false for every other text.
 */
package app.core;

import android.os.Build;
import android.text.PrecomputedText;

/**
 * Matches precomputed text (API 28 and up), which cannot be changed in place.
 */
public final class SpanMatcher implements TextMatcher {
    @Override
    public boolean matchesQuery(CharSequence text) {
        // The version test runs first, so the PrecomputedText check is never reached below API 28.
        return Build.VERSION.SDK_INT >= 28 && text instanceof PrecomputedText;
    }
}
