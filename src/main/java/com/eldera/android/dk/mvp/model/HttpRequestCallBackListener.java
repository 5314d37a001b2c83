/*
 * Result callback for the models: an integer request tag with the raw body, or an error string.
 */
package com.eldera.android.dk.mvp.model;

public interface HttpRequestCallBackListener {
    void onComplete(int type, String res);

    void onFail(String error);
}
