/*
 * Cleans up when the image exit-confirm dialog goes away by any route, then runs the popup's
 * neutralAction.
 */
package app.core;

import android.content.DialogInterface;

/** The image exit-confirm dialog went away: unregister it from key routing and drop it. */
public final class ExitDismissListener implements DialogInterface.OnDismissListener {
    public final DialogWrapper popup;
    public final int kind;

    public ExitDismissListener(DialogWrapper popup, int kind) {
        this.popup = popup;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The reference is cleared and the popup is unregistered before neutralAction runs, so
        // that action already sees the dialog gone.
        popup.dialog = null;
        DialogManager.remove(popup);
        popup.neutralAction.invoke();
    }
}
