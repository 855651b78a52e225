package com.mivivia.android.feature.lobby;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.core.ActivityHost;
import app.core.LegalLink;

/**
 * Shows one legal document of the Mine page (privacy policy, user agreement ...) in a web view.
 * The extra "extra_legal_document_kind" names the LegalLink entry; an unknown or missing kind
 * shows the user agreement. BACK walks back through the pages before it closes the screen.
 */
public final class AgreementWebViewActivity extends ActivityHost {
    public static final String EXTRA_KIND = "extra_legal_document_kind";

    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LegalLink link = resolve(getIntent().getStringExtra(EXTRA_KIND));
        setTitle(link.titleRes);
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        webView.setFocusable(true);
        setContentView(webView);
        webView.loadUrl(link.url);
        webView.requestFocus();
    }

    public static LegalLink resolve(String kind) {
        if (kind != null) {
            for (LegalLink link : LegalLink.values()) {
                if (link.name().equals(kind)) {
                    return link;
                }
            }
        }
        return LegalLink.USER_AGREEMENT;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
