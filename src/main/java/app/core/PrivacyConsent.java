/*
 * Holds the consent dialog's views and routes its two outcomes. agree stores the choice, sets two
 * static flags, closes the dialog and runs onAgree; exit closes it and runs onExit. Both go
 * through dismiss, which hides a showing dialog and unregisters from DialogManager. The
 * DialogHolder methods pass keys into the dialog only while it is showing and the activity is not
 * finishing.
 */
package app.core;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.mivivia.android.splash.SplashActivity;

import java.util.Locale;

/**
 * The splash's privacy consent dialog: the policy page and the Agree and Exit buttons. Agree
 * stores the consent (prefs "privacy_consent", key "accepted") before the launch goes on; Exit
 * leaves the app. Key events reach it through DialogManager while it is showing.
 */
public final class PrivacyConsent implements DialogHolder {
    /** Consent known to be stored; cached so the preferences are read once. */
    public static volatile boolean accepted;

    public final SplashActivity activity;
    public final Task onAgree;
    public final Task onExit;
    public ViewRef configurator;
    public WebView webView;
    public Dialog dialog;

    public PrivacyConsent(SplashActivity activity, Task onAgree, Task onExit) {
        this.activity = activity;
        this.onAgree = onAgree;
        this.onExit = onExit;
    }

    /** #RRGGBB of a colour int, for the style injected into the policy page. */
    public static String toHexColor(int color) {
        // Drops the alpha byte and pads to six hex digits, e.g. 0xFF1A2B3C gives #1A2B3C and
        // 0xFF00000A gives #00000A.
        return String.format(Locale.ROOT, "#%06X", color & 0xFFFFFF);
    }

    public final boolean isShowing() {
        Dialog current = dialog;
        return current != null && current.isShowing();
    }

    public final void agree() {
        // Written synchronously, so the consent is on disk before anything it gates starts.
        activity.getApplicationContext().getSharedPreferences("privacy_consent", 0)
                .edit().putBoolean("accepted", true).commit();
        // Both in-memory flags are set only after commit has returned.
        ObjectUtils.privacyAccepted = true;
        accepted = true;
        // Dismissed before onAgree runs, so the next step starts with the dialog gone and
        // unregistered.
        dismiss();
        onAgree.invoke();
    }

    public final void exit() {
        dismiss();
        onExit.invoke();
    }

    private void dismiss() {
        Dialog current = dialog;
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
        DialogManager.remove(this);
    }

    @Override
    public final View getTargetView() {
        Dialog current = dialog;
        Window window = current != null ? current.getWindow() : null;
        // The focused view inside the dialog window, or null when there is no dialog, no window or
        // no focus.
        return window != null ? window.getDecorView().findFocus() : null;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        Dialog current = dialog;
        // A key is consumed only when a showing dialog handles it; otherwise the method returns
        // false without dispatching.
        return current != null && current.isShowing() && current.dispatchKeyEvent(event);
    }

    @Override
    public final boolean isAttached() {
        return !activity.isFinishing() && isShowing();
    }
}
