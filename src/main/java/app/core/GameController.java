/*
 * Builds a no-controller dialog on the first show, and after that only swaps its QR image and hint
 * text. build creates the view tree and keeps qrView and messageView so that show can update them.
 * dismiss hides the dialog, and release also drops all three, so the next show builds a fresh one.
 * Calls made while the activity is finishing are ignored.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivivia.android.R;

/**
 * "No controller connected" prompt: a dialog with a QR code to scan (virtual pad, controller shop
 * or motion controller) and a line saying what it is for. One instance is reused; show replaces
 * its content.
 */
public final class GameController {
    public final Activity activity;
    public Dialog dialog;
    public ImageView qrView;
    public TextView messageView;

    public GameController(Activity activity) {
        this.activity = activity;
    }

    private void build() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // One padding value sets the inner margin on every side and, halved, the gap above the QR
        // code.
        int pad = activity.getResources().getDimensionPixelSize(R.dimen.game_loading_icon_padding);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(activity);
        title.setText(R.string.no_controller_title);
        title.setTextColor(Color.BLACK);
        title.setTextSize(22f);
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        int qrSize = activity.getResources().getDimensionPixelSize(R.dimen.no_controller_qr_size);
        qrView = new ImageView(activity);
        LinearLayout.LayoutParams qrParams = new LinearLayout.LayoutParams(qrSize, qrSize);
        qrParams.topMargin = pad / 2;
        root.addView(qrView, qrParams);
        messageView = new TextView(activity);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setTextSize(16f);
        messageView.setGravity(Gravity.CENTER);
        root.addView(messageView);
        dialog = new Dialog(activity);
        dialog.setContentView(root);
        dialog.setCancelable(true);
        if (dialog.getWindow() != null) {
            // A transparent window background leaves only the white root visible, in place of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /** Shows (or updates) the prompt; a null QR bitmap hides the code and shows the text only. */
    public void show(Bitmap qrBitmap, DeviceType deviceType, ControllerMode mode) {
        // Returns before building, so a finishing activity never gets a dialog created for it.
        if (activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            build();
        }
        qrView.setImageBitmap(qrBitmap);
        // GONE rather than INVISIBLE, so without a code the hint moves up under the title.
        qrView.setVisibility(qrBitmap != null ? ImageView.VISIBLE : ImageView.GONE);
        int text;
        // The device type is checked first, so a USB receiver gets its own hint whatever the mode.
        // For example, USB_RECEIVER with MOTION_ONLY still shows the receiver hint. Any mode not
        // listed falls through to the virtual pad hint.
        if (deviceType == DeviceType.USB_RECEIVER) {
            text = R.string.no_controller_hint_usb_receiver;
        } else if (mode == ControllerMode.BUY_CONTROLLER) {
            text = R.string.no_controller_hint_buy_controller;
        } else if (mode == ControllerMode.MOTION_ONLY) {
            text = R.string.no_controller_hint_motion_only;
        } else {
            text = R.string.no_controller_hint_virtual_pad;
        }
        messageView.setText(text);
        // A dialog already on screen is only updated, not shown again.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            try {
                // A runtime failure while dismissing is swallowed, so a dismiss during teardown
                // does not throw to the caller.
                dialog.dismiss();
            } catch (RuntimeException e) {
                // The window may already be gone with its activity.
            }
        }
    }

    /** Dismisses and drops the dialog; the next show builds a new one. */
    public void release() {
        dismiss();
        dialog = null;
        qrView = null;
        messageView = null;
    }
}
