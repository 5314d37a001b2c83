/*
 * Delivers a request's raw result text or its error text.
 */
package com.ixneren.http;

/**
 * 请求回调,在主线程回调
 */
public interface OnHttpCallBackListener {
    void onComplete(String result);

    void onError(String error);
}
