/*
 * Leanback presenter view holder built on the binding's first view, which must be a LinearLayout.
 */
package app.core;

import android.widget.LinearLayout;

import androidx.leanback.widget.Presenter;

public final class ControlPanelHolder extends Presenter.ViewHolder {
    public final DataHolder binding;

    public ControlPanelHolder(DataHolder binding) {
        super((LinearLayout)binding.first);
        this.binding = binding;
    }
}
