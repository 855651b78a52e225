/*
 * Applies the software-layer choice when a WebView attaches and hands delivered messages over to
 * that WebView's thread.
 */
package app.core;

import android.view.View;
import android.webkit.WebView;

/**
 * The WebViewCallback every web screen calls when its WebView is attached (Defaults2.clock,
 * installed as Defaults2.fallbackStrategy). It applies the layer choice from Defaults2.enabledFlags
 * and runs delivered messages on the WebView's thread.
 */
public final class FallbackWebViewCallback implements WebViewCallback {

    @Override
    public void onAttached(WebView webView) {
        if (webView == null) {
            return;
        }
        // Only the software layer is ever set here. Without the flag, the WebView keeps whatever
        // layer type it already has.
        if (Defaults2.enabledFlags.contains(ApplyTarget.SOFTWARE_LAYER)) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void onMessage(WebView webView, DeferredAction2 message) {
        if (message == null) {
            return;
        }
        // With no WebView to post to, the message runs at once on the calling thread.
        if (webView == null) {
            message.run();
            return;
        }
        // post queues the message on the WebView's handler, so it runs later even when the caller
        // is already on that thread.
        webView.post(message);
    }
}
