/*
 * Fetches one page of articles for a category with an HTTP GET and passes the raw response body to
 * the listener tagged 0, or the error text to onFail.
 */
package com.eldera.android.dk.mvp.model;

import android.content.Context;

import com.eldera.android.dk.utils.Utils;
import com.ixneren.http.OnHttpCallBackListener;
import com.ixneren.utils.QxqHttpUtil;

public class ArticleListModel {
    public ArticleListModel() {

    }

    public void getList(Context mContext, String typeid, int page, final HttpRequestCallBackListener listener) {
        // cate_id and page are joined with '&' onto the string from Utils.getParams; typeid goes
        // in as given.
        String strurl = Utils.getParams(mContext, "/article/data") + "&cate_id=" + typeid + "&page=" + page;
        QxqHttpUtil.getInstance().get(strurl, new OnHttpCallBackListener() {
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
}
