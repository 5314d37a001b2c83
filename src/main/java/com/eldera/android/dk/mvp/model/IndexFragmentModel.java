/*
 * Issues the home screen's network requests through the shared QxqHttpUtil instance. Each method
 * builds a URL or form and relays the raw body to one HttpRequestCallBackListener with a fixed
 * tag: 0 scroll, 1 like, 2 menu, 3 app list, 7 articles, 8 banner, and 9 or 10 for menu app lists.
 * The tags let a single listener tell the replies apart. Errors go to onFail unchanged. No state
 * is kept between calls.
 */
package com.eldera.android.dk.mvp.model;

import android.content.Context;

import com.eldera.android.dk.AppApplication;
import com.eldera.android.dk.utils.Utils;
import com.ixneren.http.OnHttpCallBackListener;
import com.ixneren.utils.QxqHttpUtil;

import java.util.HashMap;
import java.util.Map;

public class IndexFragmentModel {
    public IndexFragmentModel() {

    }

    /**
     * Unlike the other requests, this is a POST to a path under AppApplication.shenhe_prefix, with
     * sign, channel and channel_name sent as form fields rather than built through
     * Utils.getParams.
     */
    public void getScrollList(String sign, String channel, String channel_name, final HttpRequestCallBackListener listener) {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("sign", sign);
        postParams.put("channel", channel);
        postParams.put("channel_name", channel_name);
        QxqHttpUtil.getInstance().post(AppApplication.shenhe_prefix + "/home/scroll", postParams, new OnHttpCallBackListener() {
            @Override
            public void onComplete(String result) {
                // Tag 0 lets the presenter parse this reply as the scroll list.
                listener.onComplete(0, result);
            }

            @Override
            public void onError(String error) {
                listener.onFail(error);
            }
        });
    }

    public void getLikeList(Context context, final HttpRequestCallBackListener listener) {
        String strurl = Utils.getParams(context, "/enjoy/like");
        QxqHttpUtil.getInstance().get(strurl, new OnHttpCallBackListener() {
            @Override
            public void onComplete(String result) {
                // Tag 1: the presenter sends this list to set_exchange_layout.
                listener.onComplete(1, result);
            }

            @Override
            public void onError(String error) {
                listener.onFail(error);
            }
        });
    }

    public void getTypeList(Context context, final HttpRequestCallBackListener listener) {
        String strurl = Utils.getParams(context, "/home/menu");
        QxqHttpUtil.getInstance().get(strurl, new OnHttpCallBackListener() {
            @Override
            public void onComplete(String result) {
                // Tag 2 marks the menu reply, whose items may carry a nested product.
                listener.onComplete(2, result);
            }

            @Override
            public void onError(String error) {
                listener.onFail(error);
            }
        });
    }

    public void getList(Context context, final HttpRequestCallBackListener listener) {
        String strurl = Utils.getParams(context, "/home/app_list");
        QxqHttpUtil.getInstance().get(strurl, new OnHttpCallBackListener() {
            @Override
            public void onComplete(String result) {
                // Tag 3: the home app list, which the presenter passes to update_list.
                listener.onComplete(3, result);
            }

            @Override
            public void onError(String error) {
                listener.onFail(error);
            }
        });
    }

    public void getNews(Context context, final HttpRequestCallBackListener listener) {
        String strurl = Utils.getParams(context, "/home/article_list");
        QxqHttpUtil.getInstance().get(strurl, new OnHttpCallBackListener() {
            @Override
            public void onComplete(String result) {
                // Tag 7, not 4, is the value the presenter checks for the article list.
                listener.onComplete(7, result);
            }

            @Override
            public void onError(String error) {
                listener.onFail(error);
            }
        });
    }

    public void getTopBannerList(Context context, final HttpRequestCallBackListener listener) {
        String strurl = Utils.getParams(context, "/home/roll");
        QxqHttpUtil.getInstance().get(strurl, new OnHttpCallBackListener() {
            @Override
            public void onComplete(String result) {
                // Tag 8: banner items, which the presenter parses using their pic field.
                listener.onComplete(8, result);
            }

            @Override
            public void onError(String error) {
                listener.onFail(error);
            }
        });
    }

    /**
     * Builds the same URL as getZMFList for the given typeId and always asks for page 1; only the
     * tag, 9 here, differs.
     */
    public void getSFZList(Context context, int typeId, final HttpRequestCallBackListener listener) {
        String strurl = Utils.getParams(context, "/home/menu_app_list") + "&type_id=" + typeId + "&page=1";
        QxqHttpUtil.getInstance().get(strurl, new OnHttpCallBackListener() {
            @Override
            public void onComplete(String result) {
                listener.onComplete(9, result);
            }

            @Override
            public void onError(String error) {
                listener.onFail(error);
            }
        });
    }

    /**
     * Sends the same request as getSFZList; the reply is tagged 10 whatever typeId is passed.
     */
    public void getZMFList(Context context, int typeId, final HttpRequestCallBackListener listener) {
        String strurl = Utils.getParams(context, "/home/menu_app_list") + "&type_id=" + typeId + "&page=1";
        QxqHttpUtil.getInstance().get(strurl, new OnHttpCallBackListener() {
            @Override
            public void onComplete(String result) {
                listener.onComplete(10, result);
            }

            @Override
            public void onError(String error) {
                listener.onFail(error);
            }
        });
    }
}
