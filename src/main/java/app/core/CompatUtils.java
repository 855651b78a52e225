package app.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.ixvevio.pay.qrcode.QrCodeUtil;
import com.mivivia.android.auth.LoginWebViewActivity;

/** Helpers shared by the screens: the sign-in gate, the detail hero source and QR bitmaps. */
public final class CompatUtils {
    private CompatUtils() {
    }

    /**
     * Sign-in gate of a screen that needs a user session. With an active session it returns true.
     * Otherwise it opens the login page, telling it where the user came from (key) and which page
     * to return to (page), finishes the activity and returns false; it also refuses (finish, false)
     * while navigation is not installed.
     */
    public static boolean navigateOrFinish(Activity activity, String key, String page) {
        SessionManager store = UmengBootstrap.secondaryStore;
        if (store == null) {
            Log2.logError("NavigationRegistry.install() must be called first");
            activity.finish();
            return false;
        }
        if (store.isUserSessionActive()) {
            return true;
        }
        Intent login = new Intent(activity, LoginWebViewActivity.class)
                .putExtra("login_from", key)
                .putExtra("target_pageid", page);
        activity.startActivity(login);
        activity.finish();
        return false;
    }

    /** The hero media of a detail page: the banner video over its poster, or the banner image. */
    public static MediaItem bannerSource(GameDetailArgs args) {
        String video = args.getBannerVideoUrl();
        if (video != null && !StringUtils2.isBlank(video)) {
            return new VideoItem(video, DetailUrls.backgroundUrl(args));
        }
        String image = args.getBannerUrl();
        return new ImageItem(image == null ? "" : image);
    }

    /** A size x size QR bitmap of text (black on white); null for blank text. */
    public static Bitmap createQrBitmap(int size, String text) {
        return QrCodeUtil.createQrBitmap(text, size);
    }

    /** Runs (or stops) a single-line TextView's marquee; a stopped one ends with an ellipsis. */
    public static void setMarqueeEnabled(android.widget.TextView view, boolean enabled) {
        view.setSingleLine(true);
        view.setEllipsize(enabled ? android.text.TextUtils.TruncateAt.MARQUEE : android.text.TextUtils.TruncateAt.END);
        if (enabled) {
            view.setMarqueeRepeatLimit(-1);
        }
        view.setSelected(enabled);
    }

    /** True while the activity is neither finishing nor destroyed. */
    public static boolean isActivityAlive(Activity activity) {
        return !activity.isFinishing() && !activity.isDestroyed();
    }
}
