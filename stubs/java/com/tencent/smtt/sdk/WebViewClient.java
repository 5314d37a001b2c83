package com.tencent.smtt.sdk;

/**
 * Stand-in for the X5 engine's WebViewClient: the page callbacks the app overrides, handed on
 * from the platform web view by WebView.
 */
public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }
}
