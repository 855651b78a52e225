// Stand-in for Umeng's com.umeng.commonsdk.debug.UMRTLog, which no registry serves.
package com.umeng.commonsdk.debug;

import android.util.Log;

/** Run-time log of the analytics SDK, written to logcat. */
public final class UMRTLog {
    private UMRTLog() {
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
