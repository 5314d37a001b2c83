/*
 * Product-grid requests: a GET on a caller-supplied URL (tag 0), a paged, sorted product list (tag
 * 1) and the sort options (tag 2). Each reply is relayed raw to the listener.
 */
package com.eldera.android.dk.mvp.model;

import android.content.Context;
import android.text.TextUtils;

import com.eldera.android.dk.utils.Utils;
import com.ixneren.http.OnHttpCallBackListener;
import com.ixneren.utils.QxqHttpUtil;
import com.ixneren.utils.QxqLogUtil;

public class ProductGirdModel {
    public ProductGirdModel() {

    }

    /**
     * url is used exactly as passed, with no parameters added.
     */
    public void getList(String url, final HttpRequestCallBackListener listener) {
        QxqHttpUtil.getInstance().get(url, new OnHttpCallBackListener() {
            @Override
            public void onComplete(String result) {
                listener.onComplete(0, result);
            }

            @Override
            public void onError(String error) {
                listener.onFail(error);
            }
        });
    }

    public void getSortProductList(Context context, String type, String flag_url, int page, final HttpRequestCallBackListener listener) {
        // For type "2" and page 3, the format adds "&type=2&page=3" to the Utils.getParams string.
        String strurl = Utils.getParams(context, "/loan_v2/product") + String.format("&type=%s&page=%d", type, page);

        // TextUtils.isEmpty is true for both null and "", so a missing flag_url adds nothing;
        // otherwise it is appended verbatim and needs its own leading '&' to form a separate
        // parameter.
        if (!TextUtils.isEmpty(flag_url)) {
            strurl = strurl + flag_url;
        }
        // Logs the final URL at info level before sending.
        QxqLogUtil.getInstance().i("SSSSSSSSSDD", strurl);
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

    public void getSortList(Context context, final HttpRequestCallBackListener listener) {
        String strurl = Utils.getParams(context, "/loan_v2/select");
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
