// Stand-in for com.umeng.analytics.MobclickAgent (Umeng analytics SDK), which no registry serves.
// Only the members the app calls; events and page sessions are written to logcat instead of sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> properties) {
        Log.i(TAG, "event " + eventId + " " + properties);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "pause " + context.getClass().getName());
    }

    public static void onKillProcess(Context context) {
        // Umeng's onKillProcess saves pending statistics before the app kills its process; this
        // only logs.
        Log.i(TAG, "kill process " + context.getPackageName());
    }
}
