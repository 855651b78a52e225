/*
 * Holds the WpsApplication instance passed at construction in a final field, for code that needs
 * the application object.
 */
package app.core;

import com.mivivia.android.WpsApplication;

/** The application's component, registered at start in the main process. */
public final class AppComponent {
    public final WpsApplication application;

    public AppComponent(WpsApplication application) {
        this.application = application;
    }
}
