package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 engine's IX5WebChromeClient: only its CustomViewCallback, which
 * com.tencent.smtt.sdk.WebView hands on from the platform web view.
 */
public interface IX5WebChromeClient {
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
