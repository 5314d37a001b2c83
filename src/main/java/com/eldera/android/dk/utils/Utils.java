/*
 * Builds request URLs with shared query parameters, reads the channel name from the manifest
 * meta-data, maps API JSON objects onto ProductModel and BBSModel, and formats countdown
 * durations. getParams relies on getChannelName and on the stored login_key. Both JSON mappers use
 * strict getters, so a single missing key aborts the whole mapping with JSONException instead of
 * returning a partly filled model.
 */
package com.eldera.android.dk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.eldera.android.dk.bean.BBSModel;
import com.eldera.android.dk.bean.ProductModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * 工具类
 */
public class Utils {

    /**
     * 接口路径加上公共参数: path?sign=..&channel_name=..,调用方再拼接"&..."
     */
    public static String getParams(Context context, String path) {
        // Both values go through Uri.encode, so characters such as & or = in the key or channel
        // cannot break the query. The result has no trailing separator, so callers append further
        // parameters starting with &. For example, "api/list" becomes "api/list?sign=<encoded
        // key>&channel_name=<encoded channel>".
        return path + "?sign=" + Uri.encode(Storage.getString(context, "login_key"))
                + "&channel_name=" + Uri.encode(getChannelName(context));
    }

    /**
     * 渠道名(清单中的UMENG_CHANNEL)
     */
    public static String getChannelName(Context context) {
        try {
            // Without the GET_META_DATA flag, the returned ApplicationInfo carries no metaData
            // bundle.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("UMENG_CHANNEL") != null)
                return info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Falls back to an empty string when the bundle or the key is absent or the lookup throws,
        // so callers never receive null.
        return "";
    }

    /**
     * 接口返回的产品json转成ProductModel
     */
    public static ProductModel jxJsonToProductModel(JSONObject object) throws JSONException {
        // getInt, getString and getDouble throw JSONException on a missing key, so every key read
        // in this method is required in the payload.
        ProductModel model = new ProductModel(object.getInt("app_id"), object.getString("app_title"),
                object.getString("app_icon"), object.getString("app_url"), object.getString("intro"));
        model.setIntro2(object.getString("intro2"));
        model.setIntro3(object.getString("intro3"));
        model.setMin_sum(object.getString("min_sum"));
        model.setMax_sum(object.getString("max_sum"));
        model.setRll(object.getString("rll"));
        model.setMin_date(object.getString("min_date"));
        model.setMax_date(object.getString("max_date"));
        model.setApp_hottag(object.getString("app_hottag"));
        // The JSON double is narrowed to float for the model's setter.
        model.setXingji((float) object.getDouble("xingji"));
        model.setPass_num(object.getInt("pass_num"));
        model.setRate_pass(object.getInt("rate_pass"));
        return model;
    }

    /**
     * 接口返回的帖子json转成BBSModel
     */
    public static BBSModel jxJsonToBBSModel(JSONObject object) throws JSONException {
        BBSModel model = new BBSModel();
        model.setId(object.getString("id"));
        model.setTitle(object.getString("title"));
        model.setAuthor(object.getString("author"));
        model.setTimes(object.getString("times"));
        model.setAvatar(object.getString("avatar"));
        model.setView(object.getString("view"));
        model.setComment(object.getString("comment"));
        model.setImages(object.getString("images"));
        model.setIs_quality(object.getString("is_quality"));
        model.setStatus(object.getString("status"));
        return model;
    }

    /**
     * 倒计时毫秒数格式化为"HH:mm:ss",小时可超过24
     */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        // Hours are not wrapped at 24. For 90061000 ms there are 90061 s, giving 90061 / 3600 = 25
        // hours, 90061 / 60 % 60 = 1 minute and 90061 % 60 = 1 second, so the result is
        // "25:01:01". Any sub-second remainder is truncated.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
