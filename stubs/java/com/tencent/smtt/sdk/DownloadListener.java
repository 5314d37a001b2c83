package com.tencent.smtt.sdk;

/**
 * Stand-in for the X5 engine's DownloadListener: told by WebView when the page starts a download.
 */
public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength);
}
