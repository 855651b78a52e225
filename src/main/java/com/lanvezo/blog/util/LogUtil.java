/*
 * One tag and one static threshold shared by the whole log SDK.
 */
package com.lanvezo.blog.util;

import android.util.Log;

/** Log output of the log SDK, filtered by logLevel (android.util.Log priorities). */
public class LogUtil {
    public static final String TAG = "BLog";
    /** Lowest priority written; Log.ERROR and below pass by default. */
    public static int logLevel = Log.ERROR;

    public static void e(String msg) {
        // Writes only while logLevel is Log.ERROR or lower; a null message prints as "null".
        if (logLevel <= Log.ERROR) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
