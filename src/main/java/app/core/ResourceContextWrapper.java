/*
 * Context wrapper that returns the application's resources in place of the wrapped context's own.
 */
package app.core;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

/**
 * Base context for the game activity: resources come from the application context, so the host's
 * resources stay reachable from the game runtime process.
 */
public final class ResourceContextWrapper extends ContextWrapper {
    public ResourceContextWrapper(Context base) {
        super(base);
    }

    @Override
    public Resources getResources() {
        // Falls back to the base context's own resources when there is no application context, or
        // when the base context is the application context itself.
        Context app = getBaseContext().getApplicationContext();
        if (app != null && app != getBaseContext()) {
            return app.getResources();
        }
        return super.getResources();
    }
}
