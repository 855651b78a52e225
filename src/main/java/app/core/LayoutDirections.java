/*
 * Static helper that returns the layout direction stored in a Configuration.
 */
package app.core;

import android.content.res.Configuration;

public abstract class LayoutDirections {
    public static int getLayoutDirection(Configuration configuration) {
        return configuration.getLayoutDirection();
    }
}
