/*
 * Builds a one-line trace of a screen jump and hands it to CookieStore.logCall under navigation
 * and beforeNavigate.
 */
package app.core;

import android.content.Context;

/** Runs before a screen is opened from the lobby: the jump is logged with where it starts and where it goes. */
public final class NavigationHooks {
    private NavigationHooks() {
    }

    /** target may be null when the destination is given by the intent alone. */
    public static void beforeNavigate(Context context, String target) {
        // A null context is written as "null", otherwise as its simple class name, giving for
        // example "from=MainActivity to=settings".
        String from = context == null ? "null" : context.getClass().getSimpleName();
        CookieStore.logCall("navigation", "beforeNavigate", target == null ? "from=" + from : "from=" + from + " to=" + target);
    }
}
