/*
 * Binds a screen's dependencies to a context, tagged with a kind.
 */
package app.core;

import android.content.Context;

/** Per-screen dependency holder (kind 1: the member centre), bound to the application context. */
public final class Dependencies {
    public final Context context;
    public final int kind;

    public Dependencies(Context context, int kind) {
        // The application context is kept when there is one, so the holder does not keep an
        // activity alive. A null application context falls back to the given context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.kind = kind;
    }
}
