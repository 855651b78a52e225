/*
 * Back-key filters for the upgrade popup and for the privacy consent dialog; kind chooses which
 * one applies.
 */
package app.core;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Keys on the upgrade popup window (kind 0): back never closes a forced update. */
public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final int kind;
    public final ConfirmDialog host;

    /** Kind 1: the splash privacy consent, which only its buttons close. */
    public DialogKeyListener() {
        this.kind = 1;
        this.host = null;
    }

    public DialogKeyListener(int kind, ConfirmDialog host) {
        this.kind = kind;
        this.host = host;
    }

    /**
     * Returning true consumes the key, so the dialog does not cancel itself. Keys other than back
     * or escape return false. For kinds other than 1, back and escape are consumed only while
     * host.cancelable is true.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (kind == 1) {
            return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE;
        }
        // ConfirmDialog.cancelable holds the forced-update flag.
        return (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) && host.cancelable;
    }
}
