package com.eldera.android.dk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 工具类
 */
public class Utils {

    /**
     * 接口路径加上公共参数: path?sign=..&channel_name=..,调用方再拼接"&..."
     */
    public static String getParams(Context context, String path) {
        return path + "?sign=" + Uri.encode(Storage.getString(context, "login_key"))
                + "&channel_name=" + Uri.encode(getChannelName(context));
    }

    /**
     * 渠道名(清单中的UMENG_CHANNEL)
     */
    public static String getChannelName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("UMENG_CHANNEL") != null)
                return info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
