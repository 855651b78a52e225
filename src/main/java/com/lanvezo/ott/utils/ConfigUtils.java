/*
 * Loads a Java properties file from a path and checks whether the running app's own package name
 * contains a fixed name. The two static methods share no state. Both catch their own errors:
 * loadProperties reports them through LogUtils.error, whose body is empty, and isPartnerApp prints
 * a stack trace and treats the failure as a mismatch.
 */
package com.lanvezo.ott.utils;

import android.content.Context;

import java.io.FileInputStream;
import java.util.Properties;

public class ConfigUtils {
    private static final String TAG = "ConfigUtils";

    public static final String STR_TEST_PKG_NAME_V1 = "com.mivivia.android";
    public static final String STR_PKG_NAME_V1 = "com.mivivia.android";

    /**
     * Returns null only when the file can't be opened. If opening works but parsing fails, the
     * Properties object created before parsing is still returned, possibly empty. The stream is
     * closed in the finally block on every path.
     */
    public static Properties loadProperties(String filepath){
        Properties properties = null;

        FileInputStream inputstream = null;
        try {
            inputstream = new FileInputStream(filepath);
            properties = new Properties();
            try {
                properties.load(inputstream);
            } catch (Throwable e) {
                LogUtils.error(TAG, "fail to load config, because of " + e.toString());
            }
        } catch (Throwable e) {
            properties = null;
            LogUtils.error(TAG, "fail to load config, because of " + e.toString());
        } finally {
            FileUtils.closeQuietly(inputstream);
        }

        return properties;
    }

    // True when no context is given or the own package name contains one of the expected names.
    public static boolean isPartnerApp(Context context) {
        if(null != context) {
            String packageName = null;
            // The lookup runs under the class lock, so concurrent callers query the package
            // manager one at a time. A failed lookup leaves packageName null, which makes the
            // check below return false.
            synchronized (ConfigUtils.class) {
                try {
                    packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (packageName == null
                    || !packageName.contains(STR_TEST_PKG_NAME_V1) && !packageName.contains(STR_PKG_NAME_V1)) {
                System.out.println("getPackageName | " + packageName);
                return false;
            }
            
        }
        return true;
    }

}
