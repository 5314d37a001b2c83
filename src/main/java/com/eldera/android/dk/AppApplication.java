/*
 * Copies the server addresses, the switches and the app id from resources into static fields when
 * the process starts, so any class can read them without a Context. Until onCreate runs, the
 * strings are null and the flags are false. It also holds the shared product list, which
 * MainActivity fills once and other screens read.
 */
package com.eldera.android.dk;

import android.app.Application;

import com.eldera.android.dk.bean.ProductModel;
import com.eldera.android.dk.utils.Storage;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局配置: the servers and switches come from res/values/settings.xml.
 */
public class AppApplication extends Application {
    //接口地址(相对路径的请求以此为前缀)
    public static String api_domain;
    //网页地址
    public static String web_domain;
    //分享地址,以"/"结尾
    public static String share_domain;
    //审核接口前缀
    public static String shenhe_prefix;
    //论坛图片上传: OSS的endpoint、临时凭证地址、图片公开地址(以"/"结尾)
    public static String oss_endpoint;
    public static String oss_token_url;
    public static String oss_public_url;
    //微信appid
    public static String appid;
    public static String packageName;
    //是否需要登录
    public static boolean isLogin;
    //详情返回时是否挽留
    public static boolean back_dialog_state;
    //防止重复点击
    public static boolean isClickItem = false;
    //全部产品
    public static List<ProductModel> searchAppList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        api_domain = getString(R.string.api_domain);
        web_domain = getString(R.string.web_domain);
        share_domain = getString(R.string.share_domain);
        shenhe_prefix = getString(R.string.shenhe_prefix);
        oss_endpoint = getString(R.string.oss_endpoint);
        oss_token_url = getString(R.string.oss_token_url);
        oss_public_url = getString(R.string.oss_public_url);
        appid = getString(R.string.wx_appid);
        packageName = getPackageName();
        isLogin = getResources().getBoolean(R.bool.is_login);
        back_dialog_state = getResources().getBoolean(R.bool.back_dialog_state);
        // The review flag goes through Storage under the key "shenhe_state" instead of a static
        // field. It is rewritten from the resource value on every launch.
        Storage.saveBoolean(this, "shenhe_state", getResources().getBoolean(R.bool.shenhe_state));
    }
}
