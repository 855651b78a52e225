/*
 * Sends a cancel of the image exit-confirm dialog to the popup's negativeAction, the same action
 * the decline button runs.
 */
package app.core;

import android.content.DialogInterface;

/** Back on the image exit-confirm dialog: counts as declining. */
public final class ExitCancelListener implements DialogInterface.OnCancelListener {
    public final DialogWrapper popup;
    public final int kind;

    public ExitCancelListener(DialogWrapper popup, int kind) {
        this.popup = popup;
        this.kind = kind;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Android's cancel also dismisses the dialog, so any dismiss listener on it runs after
        // this as well.
        popup.negativeAction.invoke();
    }
}
