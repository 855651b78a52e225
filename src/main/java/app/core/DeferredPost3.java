/*
 * Runs a delayed WebView step picked by kind; kind 10 sends the page another resize event. flag is
 * the only mutable field, so the code that posted the step can cancel it while it is still queued
 * by setting flag.
 */
package app.core;

import android.webkit.WebView;

/**
 * Delayed step for a WebView; kind picks the work. 10: the page gets a second resize event
 * once its layout settled, while the view is still attached (skipped once flag is set).
 */
public final class DeferredPost3 implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;
    public boolean flag;

    public DeferredPost3(Object first, Object second, int kind, boolean flag) {
        this.first = first;
        this.second = second;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void run() {
        switch (kind) {
            case 10: {
                WebView webView = (WebView) first;
                if (flag || !webView.isAttachedToWindow()) {
                    return;
                }
                // The try/catch inside the script keeps page errors inside the page, and the null
                // callback discards the result. invalidate then asks for a redraw.
                webView.evaluateJavascript("(function(){try{window.dispatchEvent(new Event('resize'));}catch(e){}})();", null);
                webView.invalidate();
                return;
            }
            default:
                throw new IllegalStateException("DeferredPost3 kind " + kind);
        }
    }
}
