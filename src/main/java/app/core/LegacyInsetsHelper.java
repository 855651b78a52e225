/*
 * A static helper that fetches the inset-animation callback from the view's tag and calls it with
 * the insets.
 */
package app.core;

import android.view.View;
import android.view.WindowInsets;

/**
 * Below API 30, window insets reach a view's inset-animation callback (kept in the view's
 * tag_window_insets_animation_callback tag) before the view's own insets listener runs.
 */
public final class LegacyInsetsHelper {
    private LegacyInsetsHelper() {
    }

    /** Passes insets to view's inset-animation callback, if one is set. */
    public static void apply(WindowInsets insets, View view) {
        // The tag is read on every call, so a callback set or cleared later takes effect at once.
        // No tag means nothing is called.
        View.OnApplyWindowInsetsListener callback = (View.OnApplyWindowInsetsListener) view.getTag(androidx.core.R.id.tag_window_insets_animation_callback);
        if (callback != null) {
            callback.onApplyWindowInsets(view, insets);
        }
    }
}
