/*
 * Sends an OpenSDK request on behalf of a named package and returns the send result.
 */
package com.eldera.android.dk.wx_share_util;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * 微信接口: 以给定包名向微信发送请求
 */
public interface IWXAPI {
    boolean sendReq(BaseReq req, String packageName);
}
