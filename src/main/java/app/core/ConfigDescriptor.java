/*
 * Leanback presenter view holder that wraps a config item binding, holds its root as the item
 * view, and carries mutable label and description text.
 */
package app.core;

import androidx.leanback.widget.Presenter;

public final class ConfigDescriptor extends Presenter.ViewHolder {
    public final ConfigItemBinding config;
    public String label;
    public String description;

    public ConfigDescriptor(ConfigItemBinding config) {
        super(config.root);
        this.config = config;
    }
}
