/*
 * Runs the SMS-code and login flow. getSmsCode and login start LoginModel requests. onComplete
 * handles tag 1 by showing the server message, and tag 2 by storing the session when the login
 * succeeds. The stored "login_key" is what the home screen's scroll request sends as its sign.
 */
package com.eldera.android.dk.mvp.presenter;

import android.content.Context;

import com.eldera.android.dk.mvp.model.HttpRequestCallBackListener;
import com.eldera.android.dk.mvp.model.LoginModel;
import com.eldera.android.dk.mvp.view.ILoginView;
import com.eldera.android.dk.utils.Storage;
import com.ixneren.base.QxqBasePresenter;
import com.ixneren.utils.QxqUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter extends QxqBasePresenter<ILoginView> implements HttpRequestCallBackListener {
    private Context mContext;
    private ILoginView mLoginView;
    private LoginModel mLoginModel;

    public LoginPresenter(Context context, ILoginView loginView) {
        mContext = context;
        mLoginView = loginView;
        mLoginModel = new LoginModel();
    }

    public void getSmsCode(String phone) {
        mLoginModel.getYzm(phone, this);
    }

    public void login(String phone, String code, String channelName) {
        // The device id from QxqUtils.getDeviceId is sent as the imei parameter.
        mLoginModel.login(phone, code, channelName, QxqUtils.getDeviceId(mContext), this);
    }

    @Override
    public void onComplete(int type, String res) {
        try {
            if (type == 1) {
                JSONObject json = new JSONObject(res);
                // The message is shown whatever the reply's code is.
                String message = json.getString("message");
                mLoginView.sms_code_callback(message);
            } else if (type == 2) {
                JSONObject json = new JSONObject(res);
                int code = json.getInt("code");
                // Only code 200 counts as success; any other code is reported to the view as 201,
                // together with the server's message.
                if (code == 200) {
                    String sign = json.getJSONObject("data").getString("sign");
                    // Values are saved one by one before the callback, so a missing user_info
                    // field after this point leaves the sign stored but skips login_callback.
                    Storage.saveString(mContext, "login_key", sign);
                    JSONObject user_info = json.getJSONObject("data").getJSONObject("user_info");
                    Storage.saveString(mContext, "nickname", user_info.getString("nick_name"));
                    Storage.saveString(mContext, "phone", user_info.getString("mobile"));
                    mLoginView.login_callback(200, "登录成功!");
                } else {
                    String message = json.getString("message");
                    mLoginView.login_callback(201, message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(String error) {

    }
}
