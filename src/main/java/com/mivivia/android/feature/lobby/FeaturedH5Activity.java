package com.mivivia.android.feature.lobby;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.core.ActivityHost;

/**
 * Full-screen H5 page opened from the lobby (for example the upgrade popup's jump link). The URL
 * comes in the extra "extra_featured_h5_url"; without one the screen closes. Back walks the page
 * history first.
 */
public final class FeaturedH5Activity extends ActivityHost {
    public static final String EXTRA_URL = "extra_featured_h5_url";

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url == null || url.trim().isEmpty()) {
            finish();
            return;
        }
        WebView view = new WebView(this);
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        view.setWebViewClient(new WebViewClient());
        view.setFocusable(true);
        setContentView(view);
        webView = view;
        view.loadUrl(url);
        view.requestFocus();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        WebView view = webView;
        if (keyCode == KeyEvent.KEYCODE_BACK && view != null && view.canGoBack()) {
            view.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        WebView view = webView;
        webView = null;
        if (view != null) {
            view.stopLoading();
            view.destroy();
        }
        super.onDestroy();
    }
}
