// Stand-in for com.umeng.commonsdk.UMConfigure (Umeng common SDK), which no registry serves.
// Only the members the app calls. The device ids are made once per install and kept in the app's
// own preferences.
package com.umeng.commonsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;
    private static final String TAG = "UMConfigure";
    private static final String PREFS = "umeng_standin";
    private static volatile boolean initialized;

    private UMConfigure() {
    }

    public static void preInit(Context context, String appKey, String channel) {
        Log.i(TAG, "preInit channel=" + channel);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        // Umeng's init registers the app under appKey and starts its services; here it only sets
        // the flag that lets the id getters answer, ignoring appKey and pushSecret.
        initialized = true;
        Log.i(TAG, "init channel=" + channel + " deviceType=" + deviceType);
    }

    /** The device id, or null before init. */
    public static String getUMIDString(Context context) {
        return initialized ? storedId(context, "umid") : null;
    }

    /** The zero-knowledge device id, or null before init. */
    public static String getUmengZID(Context context) {
        return initialized ? storedId(context, "zid") : null;
    }

    private static synchronized String storedId(Context context, String key) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }
}
