/*
 * Wraps one Dialog for an ActivityHost together with three ActionProviders. It answers whether the
 * dialog is attached, finds the focused view inside it, and forwards key events to it.
 * dismissDialog tears the dialog down and unregisters this holder from DialogManager, and all
 * queries then return false or null.
 */
package app.core;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

public final class DialogWrapper implements DialogHolder {

    public final ActivityHost activity;
    public final ActionProvider positiveAction;
    public final ActionProvider negativeAction;
    public final ActionProvider neutralAction;
    public Dialog dialog;
    public boolean pending;

    public DialogWrapper(ActivityHost activity, String tag, ActionProvider positiveAction, ActionProvider negativeAction, ActionProvider neutralAction) {
        // A null tag fails here with NullPointerException; the tag is not stored.
        tag.getClass();
        this.activity = activity;
        this.positiveAction = positiveAction;
        this.negativeAction = negativeAction;
        this.neutralAction = neutralAction;
    }

    @Override
    public final boolean isAttached() {
        // The activity must not be finishing, and the dialog must be set and currently showing.
        return !this.activity.isFinishing() && this.dialog != null && this.dialog.isShowing();
    }

    @Override
    public final View getTargetView() {
        if (this.dialog == null) {
            return null;
        } else {
            Window window = this.dialog.getWindow();
            if (window == null) return null;
            View view = window.getDecorView();
            // Returns the view that holds focus in the dialog's decor tree, or null when the
            // dialog, its window, the decor view or any focused view is missing.
            return view == null ? null : view.findFocus();
        }
    }

    public final void dismissDialog() {
        // The listeners are cleared first so that dismiss below does not call back into the
        // dismiss or cancel handlers.
        if (this.dialog != null) {
            this.dialog.setOnDismissListener(null);
        }

        if (this.dialog != null) {
            this.dialog.setOnCancelListener(null);
        }

        if (this.dialog != null) {
            this.dialog.dismiss();
        }

        // Nulling the reference makes later calls to the other methods treat the dialog as gone.
        this.dialog = null;
        DialogManager.remove(this);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {

        if (this.dialog == null) {
            return false;
        }

        // A hidden dialog gets no events; false tells the caller the event was not consumed.
        if (!this.dialog.isShowing()) {
            return false;
        }

        return this.dialog.dispatchKeyEvent( keyEvent );
    }
}
