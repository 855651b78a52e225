/*
 * Handles a press on either button of the image exit-confirm dialog by closing the dialog and then
 * picking the popup's positive or negative action from kind.
 */
package app.core;

import android.app.Dialog;
import android.view.View;

/**
 * Button of the image exit-confirm dialog: kind 0 confirms, any other kind declines. The dialog is
 * closed first (without its dismiss callbacks), then the popup's action runs.
 */
public final class ExitClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final DialogWrapper popup;
    public final int kind;

    public ExitClickListener(Dialog dialog, DialogWrapper popup, int kind) {
        this.dialog = dialog;
        this.popup = popup;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // dismissDialog runs first. The dialog is then dismissed only while it still shows, so the
        // chosen action always runs with the dialog already closed.
        popup.dismissDialog();
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (kind == 0) {
            popup.positiveAction.invoke();
        } else {
            popup.negativeAction.invoke();
        }
    }
}
