/*
 * Stores record text for each key in private SharedPreferences under "record_" plus the key, and
 * stores the last selected key under "current_key".
 */
package app.core

import android.content.Context

/**
 * Records kept on the device by key, with the key last selected (SharedPreferences
 * "record_store"). Writes are applied in the background; reads see them at once.
 */
class RecordStore(context: Context) {
    /**
     * The application context keeps the store from holding an activity, and MODE_PRIVATE limits
     * the file to this app.
     */
    private val prefs = context.applicationContext.getSharedPreferences("record_store", Context.MODE_PRIVATE)

    /** Stores the text of [record] as the record of [key]; a null record removes it. */
    fun save(key: String, record: Any?) {
        val editor = prefs.edit()
        // Any object is stored as its toString text, so 42 becomes "42". load gives back that
        // text, not the object.
        if (record == null) editor.remove("record_$key") else editor.putString("record_$key", record.toString())
        editor.apply()
    }

    /** The stored record text of [key], or null. */
    fun load(key: String): String? = prefs.getString("record_$key", null)

    /** Remembers [key] as the key last selected. */
    fun persistKey(key: String) {
        prefs.edit().putString("current_key", key).apply()
    }
}
