/*
 * Adapts an EditorWriter to WebView's ValueCallback so a script result reaches it.
 */
package app.core;

import android.webkit.ValueCallback;

/** Passes the result of WebView.evaluateJavascript to a callback (kind 2: a bridge probe). */
public final class JsResultCallback implements ValueCallback<String> {
    public final EditorWriter callback;
    public final int kind;

    public JsResultCallback(EditorWriter callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onReceiveValue(String value) {
        // kind does not change delivery; every value, null included, goes to the callback
        // unchanged.
        callback.invoke(value);
    }
}
