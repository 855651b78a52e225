// Stand-in for Umeng's com.umeng.commonsdk.debug.UMLogUtils, which no registry serves.
package com.umeng.commonsdk.debug;

/** Log helpers of the analytics SDK. */
public final class UMLogUtils {
    private UMLogUtils() {
    }

    /** The URL as it is written into a log line (unchanged; null becomes ""). */
    public static String makeUrl(String url) {
        return url == null ? "" : url;
    }
}
