package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng U-Share's platform list (a share and sign-in service, not rebuilt): the
 * platforms the app names.
 */
public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
