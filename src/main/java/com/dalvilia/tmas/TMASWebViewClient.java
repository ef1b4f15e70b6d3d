package com.dalvilia.tmas;

import android.webkit.WebViewClient;

/**
 * Keeps navigation inside the TMASWebView: a WebViewClient that overrides nothing opens every page
 * in the view itself.
 */
final class TMASWebViewClient extends WebViewClient {
    private TMASWebView webView;

    TMASWebViewClient(TMASWebView webView) {
        this.webView = webView;
    }
}
