/*
 * Lists the share targets that the share utility maps onto U-Share channels.
 */
package com.eldera.android.dk.login_share;

public enum SHARE_TYPE {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
