package com.umeng.socialize;

/**
 * Stand-in for Umeng U-Share's platform keys: keeps the ids and keys the app sets; no service
 * reads them here.
 */
public class PlatformConfig {
    public static String qqId, qqKey, weixinId, weixinSecret;

    public static void setQQZone(String id, String key) {
        qqId = id;
        qqKey = key;
    }

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }
}
