/*
 * Reads and writes string values in the shared preferences held by AuthSdk.sp.
 */
package com.lanvezo.ott.config.info;

import android.content.SharedPreferences;

import com.lanvezo.ott.auth.AuthSdk;

public class InfoUtils {
    /**
     * Yields an empty string both for a missing key and for any exception, so callers cannot tell
     * the two apart.
     */
    public static String getSpString(String key) {
        try {
            String value = AuthSdk.sp.getString(key, "");
            return value;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * commit saves synchronously on the calling thread.
     */
    public static void putSpString(String key, String value) {
        SharedPreferences.Editor edit = AuthSdk.sp.edit();
        edit.putString(key, value);
        edit.commit();
    }
}
