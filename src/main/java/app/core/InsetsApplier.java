/*
 * Bridges platform window insets to an InsetsListener: each dispatch is converted to
 * ControllerState, passed to the listener, and the listener's result is returned as WindowInsets.
 * Below API 30 it also applies the legacy helper and caches the last insets. When the new insets
 * equal the cached ones, it returns at once instead of requesting another inset pass.
 */
package app.core;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

public final class InsetsApplier implements View.OnApplyWindowInsetsListener {
    public final InsetsListener listener;
    public ControllerState lastInsets;
    public final View view;

    public InsetsApplier(View view, InsetsListener menuCallback) {
        this.view = view;
        this.listener = menuCallback;
        this.lastInsets = null;
    }

    @Override // android.view.View.OnApplyWindowInsetsListener
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        ControllerState compatInsets = ControllerState.fromWindowInsets(windowInsets, view);
        int i = Build.VERSION.SDK_INT;
        if (i < 30) {
            LegacyInsetsHelper.apply(windowInsets, this.view);
            // Identical insets on older APIs skip the cache update and requestApplyInsets, so a
            // repeat dispatch triggers no further request.
            if (compatInsets.equals(this.lastInsets)) {
                return this.listener.onApplyWindowInsets(view, compatInsets).toWindowInsets();
            }
        }
        this.lastInsets = compatInsets;
        ControllerState applied = this.listener.onApplyWindowInsets(view, compatInsets);
        if (i >= 30) {
            return applied.toWindowInsets();
        }
        // Only reached below API 30 with changed insets: another apply pass is requested for the
        // view.
        androidx.core.view.ViewCompat.requestApplyInsets(view);
        return applied.toWindowInsets();
    }
}
