/*
 * Holds the one view whose deferred focus request waits to run.
 */
package app.core;

import android.view.View;

/** A focus request waiting to be posted: view takes focus when TaskRunner kind 2 runs. */
public final class PendingFocus {
    public final View view;

    public PendingFocus(View view) {
        this.view = view;
    }
}
