package app.core;

import android.widget.LinearLayout;

import app.core.wz1;

/**
 * The root view is binding.first, which must be a LinearLayout or the cast fails.
 */
public final class ControlPanelHolder extends wz1 {
    public final ItemBinding binding;

    public ControlPanelHolder(ItemBinding binding) {
        super((LinearLayout)binding.first);
        this.binding = binding;
    }
}
