/*
 * Content provider that exposes one SharedPreferences file, share_data, to other apps through call
 * and insert. insert stores every ContentValues entry as a string. call reads back either one key
 * or the whole file into a Bundle. The other provider methods do nothing.
 */
package com.sylatro.usbandroidplayer;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Map;

public class LocalShareProvider extends ContentProvider {
    public static final Uri providerUri = Uri.parse("content://com.sylatro.public.provider");
    public SharedPreferences prefs;

    @Override
    public final Bundle call(String method, String arg, Bundle extras) {
        Bundle resultBundle = new Bundle();
        SharedPreferences dataPrefs = prefs;
        // prefs is set in onCreate; before that, an empty Bundle is returned.
        if (dataPrefs == null) {
            return resultBundle;
        }

        // The method name is not consulted; only arg chooses between one key and all keys.
        if (!TextUtils.isEmpty(arg)) {
            // Retrieve a specific shared value
            String storedValue = dataPrefs.getString(arg, "");
            // A missing key comes back as an empty string rather than being absent.
            resultBundle.putString(arg, storedValue);
        } else {
            // Retrieve all shared values
            for (Map.Entry<String, ?> entry : dataPrefs.getAll().entrySet()) {
                // String.valueOf turns any value into text, e.g. an int 5 becomes "5".
                resultBundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }

        return resultBundle;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public final String getType(Uri uri) {
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        if (values != null) {
            final SharedPreferences dataPrefs = prefs;
            if (dataPrefs != null) {
                final SharedPreferences.Editor editor = dataPrefs.edit();
                // Store data onto disk
                for (String key : values.keySet()) {
                    // getAsString converts numbers and booleans to text, so everything is stored
                    // as a string.
                    String value = values.getAsString(key);
                    editor.putString(key, value);
                }

                // apply updates memory at once and writes to disk asynchronously, so no write
                // failure reaches the caller.
                editor.apply();
            }
        }

        return providerUri;
    }

    @Override
    public final boolean onCreate() {
        // Mode 0 is MODE_PRIVATE, so other apps reach the file only through this provider.
        prefs = getContext().getSharedPreferences("share_data", 0);
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection,
                              String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection,
                            String[] selectionArgs) {
        return 0;
    }
}
