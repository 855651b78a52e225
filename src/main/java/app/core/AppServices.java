/*
 * Static application Context, null until init runs.
 */
package app.core;

import android.content.Context;

/** The application context for app-wide services, set once in Application.onCreate. */
public final class AppServices {
    public static volatile Context appContext;

    private AppServices() {
    }

    public static void init(Context application) {
        // Storing the application context rather than the argument itself keeps a passed activity
        // from being held.
        appContext = application.getApplicationContext();
    }
}
