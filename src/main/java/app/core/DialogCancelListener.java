/*
 * Forwards a cancel of the dialog to the host's dismissCallback, so going back runs the same
 * callback the host keeps for dismissal.
 */
package app.core;

import android.content.DialogInterface;

/** Back on the upgrade popup (kind 1): counts as declining it. */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final ConfirmDialog host;
    public final int kind;

    public DialogCancelListener(ConfirmDialog host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs for every kind: the kind field is not consulted.
        host.dismissCallback.invoke();
    }
}
