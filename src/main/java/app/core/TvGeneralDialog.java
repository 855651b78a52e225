/*
 * Builds and shows a full-screen TV dialog from a config, and wires each button to close the
 * dialog before its handler runs. The dialog field is the only state. It is set just before
 * showing and cleared either by the dismiss listener or by dismissDialog, and isAttached,
 * getTargetView and dispatchKeyEvent all read it. DialogManager registration follows the same
 * lifecycle.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivivia.android.R;

/**
 * Full-screen TV dialog built from a TvGeneralDialogConfig: title, optional message, optional QR
 * image, a primary button and an optional secondary button. A button closes the dialog, then runs
 * its handler. While shown, the dialog is registered with DialogManager for key routing.
 */
public final class TvGeneralDialog implements DialogHolder {
    public final Activity activity;
    public final TvGeneralDialogConfig config;
    public Dialog dialog;

    public TvGeneralDialog(Activity activity, TvGeneralDialogConfig config) {
        this.activity = activity;
        this.config = config;
    }

    public final void show() {
        // Prevents showing twice: a second call while the dialog is up, or after the activity has
        // started finishing, does nothing.
        if (activity.isFinishing() || isAttached()) {
            return;
        }
        View root = activity.getLayoutInflater().inflate(R.layout.dialog_tv_general, null, false);
        TextView title = root.findViewById(R.id.tv_general_title);
        TextView message = root.findViewById(R.id.tv_general_message);
        ImageView qr = root.findViewById(R.id.tv_general_qr);
        Button primary = root.findViewById(R.id.tv_general_primary);
        Button secondary = root.findViewById(R.id.tv_general_secondary);

        title.setText(config.title);
        if (config.message != null) {
            message.setText(config.message);
            message.setVisibility(View.VISIBLE);
        } else {
            message.setVisibility(View.GONE);
        }
        if (config.qrBitmap != null) {
            qr.setImageBitmap(config.qrBitmap);
            qr.setVisibility(View.VISIBLE);
        } else {
            qr.setVisibility(View.GONE);
        }
        primary.setText(config.primaryButtonText);
        primary.setOnClickListener(v -> {
            // The dialog closes first, so the handler runs with it already unregistered from
            // DialogManager.
            dismissDialog();
            config.onPrimaryClick.invoke();
        });
        if (config.secondaryButtonText != null) {
            secondary.setText(config.secondaryButtonText);
            secondary.setVisibility(View.VISIBLE);
            secondary.setOnClickListener(v -> {
                dismissDialog();
                config.onSecondaryClick.invoke();
            });
        } else {
            secondary.setVisibility(View.GONE);
        }

        Dialog built = new Dialog(activity, R.style.Theme_Tv_FullscreenDialog);
        built.setContentView(root);
        // Back cancels only when the config allows it; touches outside never do.
        built.setCancelable(config.cancelable);
        built.setCanceledOnTouchOutside(false);
        Window window = built.getWindow();
        if (window != null) {
            // The value -1 is MATCH_PARENT for both dimensions, and color 0 gives a fully
            // transparent window background.
            window.setLayout(-1, -1);
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        // Closing by back or outside code drops the registration as well.
        built.setOnDismissListener(d -> {
            dialog = null;
            DialogManager.remove(this);
        });
        // The field is set and the holder pushed before show, so key routing can find this dialog
        // as soon as it appears.
        dialog = built;
        DialogManager.push(this);
        built.show();
        // Focus goes to the primary button once the dialog is up, so the first OK press on the
        // remote reaches it.
        primary.requestFocus();
    }

    /** Listeners are cleared first, so this dismissal runs no handler. */
    public final void dismissDialog() {
        Dialog current = dialog;
        dialog = null;
        if (current != null) {
            current.setOnDismissListener(null);
            current.setOnCancelListener(null);
            current.dismiss();
        }
        // Runs whether or not a dialog was open. It is the same call the cleared dismiss listener
        // would have made.
        DialogManager.remove(this);
    }

    public final boolean isShowing() {
        return isAttached();
    }

    @Override
    public final boolean isAttached() {
        // A dialog that is still referenced but already hidden counts as not attached, and so does
        // any dialog under a finishing activity.
        return !activity.isFinishing() && dialog != null && dialog.isShowing();
    }

    @Override
    public final View getTargetView() {
        Window window = dialog != null ? dialog.getWindow() : null;
        return window != null ? window.getDecorView().findFocus() : null;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        Dialog current = dialog;
        // Keys are forwarded only while the dialog is showing; otherwise it returns false, meaning
        // the event was not handled.
        return current != null && current.isShowing() && current.dispatchKeyEvent(event);
    }
}
