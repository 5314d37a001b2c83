/*
 * Sends the SMS-code and login requests as GETs on relative paths, without Utils.getParams.
 * Replies are tagged 1 for the code request and 2 for login.
 */
package com.eldera.android.dk.mvp.model;

import android.net.Uri;

import com.ixneren.http.OnHttpCallBackListener;
import com.ixneren.utils.QxqHttpUtil;

public class LoginModel {
    public LoginModel() {

    }

    public void getYzm(String phone, final HttpRequestCallBackListener listener) {
        // The phone number is URL-encoded with Uri.encode, so characters such as '+' survive in
        // the query.
        String strurl = "/login/sms_code?mobile=" + Uri.encode(phone);
        QxqHttpUtil.getInstance().get(strurl, new OnHttpCallBackListener() {
            @Override
            public void onComplete(String result) {
                listener.onComplete(1, result);
            }

            @Override
            public void onError(String error) {
                listener.onFail(error);
            }
        });
    }

    public void login(String phone, String code, String channel_name, String criterion, final HttpRequestCallBackListener listener) {
        // Phone and code are encoded; channel_name and criterion are appended as given, with
        // criterion sent as the imei parameter.
        String strurl = "/login?mobile=" + Uri.encode(phone) + "&code=" + Uri.encode(code) + "&channel_name=" + channel_name + "&imei=" + criterion;
        QxqHttpUtil.getInstance().get(strurl, new OnHttpCallBackListener() {
            @Override
            public void onComplete(String result) {
                listener.onComplete(2, result);
            }

            @Override
            public void onError(String error) {
                listener.onFail(error);
            }
        });
    }
}
