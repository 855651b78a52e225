/*
 * Holds a color state list, a configuration and the theme's hash code; only the hash is kept, not
 * the theme itself.
 */
package app.core;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;

public final class ResourceSnapshot {
    public final ColorStateList colorStateList;
    public final Configuration configuration;
    public final int themeHash;

    public ResourceSnapshot(ColorStateList colorStateList, Configuration configuration, Resources.Theme theme) {
        this.colorStateList = colorStateList;
        this.configuration = configuration;
        // A null theme gives 0, a value a real theme's hashCode could also return.
        this.themeHash = theme == null ? 0 : theme.hashCode();
    }
}
