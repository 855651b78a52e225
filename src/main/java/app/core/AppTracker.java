/*
 * Holds the WpsApplication instance passed at construction in a final field, for the analytics
 * bootstrap.
 */
package app.core;

import com.mivivia.android.WpsApplication;

/** The application, handed to the analytics bootstrap before anything else in onCreate. */
public final class AppTracker {
    public final WpsApplication application;

    public AppTracker(WpsApplication application) {
        this.application = application;
    }
}
