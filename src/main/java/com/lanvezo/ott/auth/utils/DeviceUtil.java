/*
 * Reads ANDROID_ID through the SDK's shared context and never returns null.
 */
package com.lanvezo.ott.auth.utils;

import android.content.Context;
import android.provider.Settings;

import com.lanvezo.ott.auth.global.GlobalContext;

/** Device identity used when no device id has been stored yet. */
public class DeviceUtil {

    /** The Android id of this device, or "" before the SDK has a context. */
    public static String getDeviceId() {
        Context context = GlobalContext.context;
        if (context == null) {
            return "";
        }
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return androidId == null ? "" : androidId;
        } catch (Throwable t) {
            // Any failure of the settings lookup yields an empty string instead of an exception.
            return "";
        }
    }
}
