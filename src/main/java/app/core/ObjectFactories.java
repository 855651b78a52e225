/*
 * Central constructor for the Room database that backs the local cache.
 */
package app.core;

import android.content.Context;

import androidx.room.Room;

import com.mivivia.android.data.db.AppDatabase;

/** Builds the app's long-lived objects that need a Context. */
public final class ObjectFactories {
    private ObjectFactories() {
    }

    /** Opens the local cache database; Room finds the generated AppDatabase_Impl. */
    public static AppDatabase buildDatabase(Context context) {
        // The application context keeps the database from holding on to an Activity or any other
        // short-lived caller context.
        return Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "wps_tv_cache.db").build();
    }
}
