package com.eldera.android.dk.mvp.view;

/**
 * 登录页
 */
public interface ILoginView {
    //验证码已请求,message为服务器的提示
    void sms_code_callback(String message);

    //登录结果: 200成功,201失败
    void login_callback(int code, String message);
}
