/*
 * Tracks one Dialog shown for an ActivityHost, along with its callbacks and two button actions.
 * The dialog field stays null until something assigns it. isAttached, getTargetView and
 * dispatchKeyEvent all read that field, so they report nothing once dismissDialog has cleared it.
 * dismissDialog also removes this holder from DialogManager.
 */
package app.core;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

public final class ConfirmDialog implements DialogHolder {

    public final ActivityHost activity;
    public final boolean cancelable;
    public final FeaturedH5Launcher callback;
    public final ActionProvider dismissCallback;
    public final DeferredAction5 leftButton;
    public final DeferredAction5 rightButton;
    public Dialog dialog;
    public boolean dismissed;

    public ConfirmDialog(ActivityHost activity, String tag, boolean cancelable, boolean resId, FeaturedH5Launcher positive, ActionProvider negative, DeferredAction5 leftButton, DeferredAction5 rightButton) {
        // Throws NullPointerException when tag is null; the tag itself is not kept.
        tag.getClass();
        this.activity = activity;
        this.cancelable = cancelable;
        this.callback = positive;
        this.dismissCallback = negative;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
    }

    @Override
    public final boolean isAttached() {
        // True only while the activity is not finishing and a dialog exists and is showing.
        return !this.activity.isFinishing() && this.dialog != null && this.dialog.isShowing();
    }

    @Override
    public final View getTargetView() {
        // Each missing link gives null: no dialog, no window, no decor view, or no focused view
        // inside the decor tree.
        if (this.dialog == null) {
            return null;
        } else {
            Window window = this.dialog.getWindow();
            if (window == null) return null;
            View view = window.getDecorView();
            return view == null ? null : view.findFocus();
        }
    }

    public final void dismissDialog() {
        if (this.dialog != null) {
            // Both listeners are detached before dismiss, so this programmatic dismissal does not
            // run the dismiss or cancel handlers.
            this.dialog.setOnDismissListener(null);
        }

        if (this.dialog != null) {
            this.dialog.setOnCancelListener(null);
        }

        if (this.dialog != null) {
            this.dialog.dismiss();
        }

        // After this the holder counts as detached. A second call skips the dialog steps and only
        // repeats the DialogManager removal.
        this.dialog = null;
        DialogManager.remove(this);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {

        // False means not handled, so the key event is left for the caller to handle when no
        // dialog is showing.
        if (this.dialog == null) {
            return false;
        }

        if (!this.dialog.isShowing()) {
            return false;
        }

        return this.dialog.dispatchKeyEvent( keyEvent );
    }
}
