/*
 * Exposes one script-callable method that forwards each non-null message string from a web page to
 * a callback.
 */
package app.core;

import android.webkit.JavascriptInterface;

import kotlin.jvm.functions.Function1;

/**
 * The object the member/login H5 pages reach as window.zlAndroidBridge. The page sends one JSON
 * text {"action":...,"data":...}; it is handed unchanged to the callback, which posts it to the
 * main thread (this method runs on the WebView's JavaBridge thread).
 */
public final class JsBridgeInterface {
    public final Function1<? super String, ?> onMessage;

    public JsBridgeInterface(Function1<? super String, ?> onMessage) {
        this.onMessage = onMessage;
    }

    /**
     * The annotation is what makes this method visible to page script.
     */
    @JavascriptInterface
    public void postMessage(String json) {
        // A null message is dropped, so the callback only ever receives text.
        if (json == null) {
            return;
        }
        this.onMessage.invoke(json);
    }
}
