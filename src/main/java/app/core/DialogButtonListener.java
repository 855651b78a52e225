/*
 * Handles button clicks for two kinds of dialog, using a mode fixed by the chosen constructor.
 * Modes 0 and 1 call back into a ConfirmDialog host, and modes 2 and 3 forward to a
 * PrivacyConsent. Only mode 0 can leave the dialog open.
 */
package app.core;

import android.app.Dialog;
import android.view.View;

public final class DialogButtonListener implements View.OnClickListener {

    public final int mode;
    public final Dialog dialog;
    public final ConfirmDialog host;

    /**
     * Same parameter types as the next constructor: only the argument order selects mode 0 over
     * mode 1.
     */
    public DialogButtonListener(ConfirmDialog host, Dialog dialog) {
        this.mode = 0;
        this.host = host;
        this.dialog = dialog;
    }

    public DialogButtonListener(Dialog dialog, ConfirmDialog host) {
        this.mode = 1;
        this.dialog = dialog;
        this.host = host;
    }

    /** The privacy consent buttons: button 0 Agree (mode 2), 1 Exit (mode 3). */
    public PrivacyConsent consent;

    /**
     * Button 0 maps to mode 2 and button 1 to mode 3; host stays null, so the consent modes never
     * touch it.
     */
    public DialogButtonListener(Dialog dialog, PrivacyConsent consent, int button) {
        this.mode = 2 + button;
        this.dialog = dialog;
        this.host = null;
        this.consent = consent;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 2:
                consent.agree();
                break;

            case 3:
                consent.exit();
                break;

            case 0:
                // A cancelable host keeps the dialog showing and only runs its callback; otherwise
                // the dialog is dismissed before the callback runs.
                if (host.cancelable) host.callback.invoke();
                else {
                    dialog.dismiss();
                    host.callback.invoke();
                }
                break;

            // Mode 1 lands here, dismissing before the host's dismiss callback.
            default:
                dialog.dismiss();
                host.dismissCallback.invoke();
                break;
        }
    }
}
