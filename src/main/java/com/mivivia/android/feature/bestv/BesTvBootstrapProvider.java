/*
 * ContentProvider used only to run startup code. Android instantiates providers and calls onCreate
 * when the app process starts, so BestvAuthManager gets the Application without anything calling
 * this class. Every data operation is a stub.
 */
package com.mivivia.android.feature.bestv;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.core.BestvAuthManager;

/**
 * BesTV bootstrap via ContentProvider auto-initialization.
 *
 * <p>No-op ContentProvider that hands the application instance to
 * {@link BestvAuthManager} if it has none yet.
 */
public final class BesTvBootstrapProvider extends ContentProvider {

    @Override
    public final boolean onCreate() {
        // getContext may be null, and the application context may not be an Application, so each
        // step falls back to null and nothing is stored.
        final Context context = getContext();
        final Context applicationContext = context != null
                ? context.getApplicationContext()
                : null;
        final Application application = applicationContext instanceof Application
                ? (Application) applicationContext
                : null;

        if (application != null) {
            final BestvAuthManager manager = BestvAuthManager.INSTANCE;
            // An Application already stored in the manager is kept, not replaced.
            if (manager.application == null) {
                manager.application = application;
            }
        }

        // Returning true reports the provider as loaded.
        return true;
    }

    /**
     * Queries give no cursor, getType and insert return null, and delete and update report zero
     * rows.
     */
    @Override
    public final Cursor query(Uri uri, String[] projection, String selection,
                               String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public final String getType(Uri uri) {
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
