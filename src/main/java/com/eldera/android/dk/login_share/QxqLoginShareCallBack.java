/*
 * Callback contract through which login and share operations report progress and results.
 */
package com.eldera.android.dk.login_share;

public interface QxqLoginShareCallBack {

    void onStart(String msg);

    void onComplete(String msg);

    void onError(String err);

    void onCancel(String cancelMsg);

}
