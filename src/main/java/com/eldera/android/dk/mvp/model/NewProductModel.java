/*
 * Fetches the new-product data with one GET and echoes the caller's type back as the tag, so one
 * endpoint can feed two views that parse it differently.
 */
package com.eldera.android.dk.mvp.model;

import android.content.Context;

import com.eldera.android.dk.utils.Utils;
import com.ixneren.http.OnHttpCallBackListener;
import com.ixneren.utils.QxqHttpUtil;

public class NewProductModel {
    public NewProductModel() {

    }

    public void getList(Context context, final int type, final HttpRequestCallBackListener listener) {
        String strurl = Utils.getParams(context, "/home/new_app");
        QxqHttpUtil.getInstance().get(strurl, new OnHttpCallBackListener() {
            @Override
            public void onComplete(String result) {
                // type is final so the anonymous callback can capture it.
                listener.onComplete(type, result);
            }

            @Override
            public void onError(String error) {
                listener.onFail(error);
            }
        });
    }
}
