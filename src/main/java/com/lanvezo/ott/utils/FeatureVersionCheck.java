/*
 * Records the app's versionName in the shared preferences kept by uiutils and later compares the
 * current versionName with it. Call isVersionChanged before saveVersion to spot the first run
 * after an update. The singleton accessor lazily creates one shared instance, and both static
 * methods ignore it.
 */
package com.lanvezo.ott.utils;

import android.content.Context;

public class FeatureVersionCheck {

    public static FeatureVersionCheck instance = null;

    public static FeatureVersionCheck getInstance() {
        if (null == instance) {
            instance = new FeatureVersionCheck();
        }
        return instance;
    }

    public static void saveVersion(Context context, final String filename) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            uiutils.setPreferenceKeyValue2(context, filename, versionName);
        } catch (Exception e) {}
    }

    /**
     * Before any save, the stored value is "", so a non-empty versionName reports true. A null
     * versionName or a failed lookup throws inside the try and yields false.
     */
    public static boolean isVersionChanged(Context context, final String filename) {
        try {
            String versionNameSf = uiutils.getPreferenceKeyValue2(context, filename);
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            boolean changed = !(versionName.equalsIgnoreCase(versionNameSf));
            return changed;
        } catch (Throwable e) {}
        return false;
    }

}
