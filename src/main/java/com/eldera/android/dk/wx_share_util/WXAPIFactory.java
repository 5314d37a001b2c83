/*
 * Wraps the OpenSDK factory in the local IWXAPI interface. The app id is bound when the wrapper is
 * created, and the sending Context is chosen for each request from the package name.
 */
package com.eldera.android.dk.wx_share_util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * 生成微信接口: 基于微信OpenSDK
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(final Context context, final String appid) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req, String packageName) {
                //以该包名的Context注册并发送
                Context packageContext = context;
                try {
                    // If that package cannot be found, the caller's own context is kept and the
                    // request goes out under it.
                    packageContext = context.createPackageContext(packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                }
                // A new OpenSDK API object is created and registered on every send. The true
                // argument asks the SDK to check signatures.
                com.tencent.mm.opensdk.openapi.IWXAPI api =
                        com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(packageContext, appid, true);
                api.registerApp(appid);
                return api.sendReq(req);
            }
        };
    }
}
