/*
 * When run, clears WebViewWarmer.pendingWarm if it still points at this job, so the warmer no
 * longer sees it as pending. It then asks for a warm-up with no callback. run does the same for
 * every kind.
 */
package app.core;

import android.content.Context;

/**
 * A delayed job on the application context. kind 6: warms the WebView (the member centre is a
 * web page) while the member chip keeps focus.
 */
public final class ContextRunnable implements Runnable {
    public final Context context;
    public final int kind;

    public ContextRunnable(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (WebViewWarmer.pendingWarm == this) {
            WebViewWarmer.pendingWarm = null;
        }
        WebViewWarmer.addWarmCallback(context, null);
    }
}
