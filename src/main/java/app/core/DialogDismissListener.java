/*
 * Listens for the dismissal of two kinds of dialog. Kind 3 belongs to a PrivacyConsent, and its
 * dismissal only drops that consent from DialogManager. Any other kind belongs to a ConfirmDialog:
 * its dialog field is cleared, it is removed from DialogManager, and its leftButton action runs
 * last.
 */
package app.core;

import android.content.DialogInterface;

/** The upgrade popup went away (kind 1): unregister it from key routing and run its close action. */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final ConfirmDialog host;
    public final int kind;

    /**
     * This constructor leaves consent null, which is fine because onDismiss reads consent only for
     * kind 3.
     */
    public DialogDismissListener(ConfirmDialog host, int kind) {
        this.consent = null;
        this.host = host;
        this.kind = kind;
    }

    /** Kind 3: the splash privacy consent went away; it stops taking keys. */
    public final PrivacyConsent consent;

    public DialogDismissListener(PrivacyConsent consent, int kind) {
        this.host = null;
        this.consent = consent;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (kind == 3) {
            DialogManager.remove(consent);
            return;
        }
        host.dialog = null;
        DialogManager.remove(host);
        host.leftButton.invoke();
    }
}
