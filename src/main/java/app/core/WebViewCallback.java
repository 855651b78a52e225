/*
 * Callback contract notified when a WebView is attached and on each message it delivers.
 */
package app.core;

import android.webkit.WebView;

public interface WebViewCallback {
    void onAttached(WebView webView);
    void onMessage(WebView webView, DeferredAction2 message);
}
