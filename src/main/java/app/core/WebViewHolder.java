/*
 * Holds one WebView; the container passed to the constructor is not stored.
 */
package app.core;

import android.webkit.WebView;
import android.widget.FrameLayout;

public final class WebViewHolder {
    public final WebView webView;

    public WebViewHolder(FrameLayout container, WebView webView) {
        super();
        this.webView = webView;
    }
}
