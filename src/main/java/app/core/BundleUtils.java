/*
 * Stores an IBinder in a Bundle under the given key, replacing any earlier value.
 */
package app.core;

import android.os.Bundle;
import android.os.IBinder;

public abstract class BundleUtils {
    public static final void putBinder(Bundle bundle, String key, IBinder binder) {
        bundle.putBinder(key, binder);
    }
}
