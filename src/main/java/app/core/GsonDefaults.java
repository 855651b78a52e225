/*
 * Holds one Gson instance for the whole app; the private constructor keeps the class from being
 * instantiated.
 */
package app.core;

import com.google.gson.Gson;

/** The app's shared Gson instance (Gson is thread-safe), used to read and write stored JSON. */
public final class GsonDefaults {
    public static final Gson gson = new Gson();

    private GsonDefaults() {
    }
}
