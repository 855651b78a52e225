/*
 * A stateless helper that writes three settings onto a WebView's own WebSettings; the settings
 * belong to that view, so each WebView needs its own configure call.
 */
package app.core;

import android.webkit.WebSettings;
import android.webkit.WebView;

/** Settings every H5 game page gets: scripts, DOM storage and media that plays without a tap. */
public final class WebViewSetup {
    public void configure(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
    }
}
