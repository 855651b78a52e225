/*
 * Looks up one key at a time in a content provider and returns that row's value column as text.
 */
package com.lanvezo.ott.proxy.config;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lanvezo.ott.defines.Define;
import com.lanvezo.ott.utils.LogUtils;

/** Reads shared system properties from the sysprop provider (Define.sysPropProviderUri). */
public class SysPropertiesProxy {
    /**
     * Static field that starts null; getProperty also returns null until context is set.
     */
    public static SysPropertiesProxy instance = null;

    public Context context = null;

    /** "1" when the provider reports a logged-in user; null when it is absent or has no value. */
    public String getLoginState() {
        return getProperty("LOGIN_STATE");
    }

    public String getProperty(String key) {
        if (context == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            // Selection key=? takes the key as its argument; only the first matching row is read.
            cursor = context.getContentResolver().query(Uri.parse(Define.sysPropProviderUri), null, "key=?", new String[]{key}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("value");
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (Throwable t) {
            // Any failure, such as a missing provider, is logged and ends in null.
            LogUtils.debug("SysPropertiesProxy", "query " + key + " failed: " + t);
        } finally {
            if (cursor != null) {
                // Closed on every path, including the return from inside try.
                cursor.close();
            }
        }
        return null;
    }
}
