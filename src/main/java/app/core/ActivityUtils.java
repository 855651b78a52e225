package app.core;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

/** WebView creation for the H5 screens. */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** Creates a WebView with the activity as context and puts it into container, filling it. */
    public static WebView createWebView(Activity activity, ViewGroup container) {
        WebView webView = new WebView(activity);
        container.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return webView;
    }
}
