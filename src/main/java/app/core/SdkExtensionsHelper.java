/*
 * A singleton that returns the platform SdkExtensions version for an extension id; SdkExtensions
 * exists only on API level 30 and later.
 */
package app.core;

import android.os.ext.SdkExtensions;

public final class SdkExtensionsHelper {
    public static final SdkExtensionsHelper INSTANCE = new SdkExtensionsHelper();

    public final int getExtensionVersion(int extension) {
        return SdkExtensions.getExtensionVersion(extension);
    }
}
