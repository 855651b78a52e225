/*
 * Returns a context derived from the given wrapper whose resources resolve against the override
 * configuration, via createConfigurationContext.
 */
package app.core;

import android.content.Context;
import android.content.res.Configuration;

public abstract class ConfigContexts {

    public static Context createConfigContext(android.content.ContextWrapper base, Configuration overrideConfiguration) {
        return base.createConfigurationContext(overrideConfiguration);
    }
}
