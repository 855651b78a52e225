/*
 * Things on screen that can be dismissed, plus a static helper that accepts null and windows that
 * are already detached.
 */
package app.core;

import android.content.DialogInterface;

/** Something on screen that can be dismissed (a dialog, a pop-up). */
public interface Dismisser extends DialogInterface {
    /**
     * Dismisses dismisser when it is still there; a window already detached from the window manager
     * (the activity went away first) throws IllegalArgumentException, which is ignored.
     */
    static void dismiss(Dismisser dismisser) {
        // A null dismisser does nothing, so callers need no check of their own.
        if (dismisser == null) {
            return;
        }
        try {
            dismisser.dismiss();
        } catch (IllegalArgumentException ignored) {
        }
    }
}
