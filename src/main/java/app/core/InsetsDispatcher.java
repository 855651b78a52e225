/*
 * Converts the wrapper to platform WindowInsets and lets the view consume them through its own
 * onApplyWindowInsets. The result is wrapped again only when it differs; with no platform insets,
 * or no change, the argument is returned unchanged.
 */
package app.core;

import android.view.View;
import android.view.WindowInsets;

/**
 * Lets a view apply window insets the way it would by itself, and gives back what is left.
 */
public final class InsetsDispatcher {
    private InsetsDispatcher() {
    }

    public static ControllerState onApplyWindowInsets(View view, ControllerState insets) {
        WindowInsets platformInsets = insets.toWindowInsets();
        if (platformInsets != null) {
            WindowInsets result = view.onApplyWindowInsets(platformInsets);
            if (!result.equals(platformInsets)) {
                return ControllerState.fromWindowInsets(result, view);
            }
        }
        return insets;
    }
}
