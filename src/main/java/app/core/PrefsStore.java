/*
 * Opens a named SharedPreferences file in private mode once, at construction, and keeps the handle
 * for callers.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/** A named SharedPreferences file of the app. */
public final class PrefsStore {
    public final SharedPreferences prefs;

    public PrefsStore(Context context, String name) {
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
