/*
 * Phone-number login screen that requests an SMS code through LoginPresenter and then logs in with
 * the phone, code and channel name. The presenter reports back through sms_code_callback and
 * login_callback. The first starts a once-per-second Timer whose ticks go to myHandler, which
 * updates the resend button on the UI thread and re-enables it when the count runs out.
 */
package com.eldera.android.dk.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldera.android.dk.R;
import com.eldera.android.dk.base.BaseActivity;
import com.eldera.android.dk.mvp.presenter.LoginPresenter;
import com.eldera.android.dk.mvp.view.ILoginView;
import com.eldera.android.dk.utils.Utils;
import com.ixneren.utils.QxqToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends BaseActivity implements ILoginView {
    @BindView(R.id.back_btn)
    ImageView back_btn;
    @BindView(R.id.type_name)
    TextView tv_title;
    private Context mContext;
    @BindView(R.id.ed_phone)
    EditText ed_phone;
    @BindView(R.id.get_yzm)
    TextView get_yzm;
    @BindView(R.id.ed_yzm)
    EditText ed_yzm;//验证码
    private Timer sms_code_timer;//验证码计时器
    private TimerTask sms_code_timerTask;
    /**
     * -1 means no countdown is running; the first tick raises it to 0.
     */
    private int sms_code_time = -1;
    private int sms_code_max_time = 60;//60秒

    private LoginPresenter presenter;

    @Override
    protected int setContentViewId() {
        setTranslucentStatus();
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
        mContext = getApplicationContext();

        presenter = new LoginPresenter(mContext, this);
    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this);
        setTcView(findViewById(R.id.tc_view));
        tv_title.setText("登录");
        back_btn.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListener() {
        back_btn.setOnClickListener(this);
        get_yzm.setOnClickListener(this);
        findViewById(R.id.login_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                backAnimActivity();
                break;
            case R.id.get_yzm://获取验证码
                String phone = ed_phone.getText().toString();
                // Only the length is checked: an 11-character entry goes to the presenter,
                // anything else shows an error toast.
                if (phone.length() == 11)
                    presenter.getSmsCode(phone);
                else
                    QxqToastUtil.getInstance(mContext).showLongToast("手机号码有误!");
                break;
            case R.id.login_btn:
                presenter.login(ed_phone.getText().toString(),ed_yzm.getText().toString(), Utils.getChannelName(mContext));
                break;
        }
    }

    @Override
    public void sms_code_callback(String message) {
        // The button stays disabled until myHandler receives the end-of-countdown message.
        get_yzm.setEnabled(false);
        QxqToastUtil.getInstance(mContext).showLongToast(message);
        //获取验证码验证时间
        sms_code_timerTask = new TimerTask() {
            @Override
            public void run() {
                sms_code_time++;
                Message msg = new Message();
                // Trace: ticks run at 0s, 1s and so on, setting the counter to 0, 1 and onward;
                // values 0 to 59 show 60 down to 1 seconds, and the tick that reaches 60, about 60
                // seconds after the start, sends message 1.
                if (sms_code_time < sms_code_max_time) {
                    msg.what = 0;
                } else {
                    msg.what = 1;
                }
                myHandler.sendMessage(msg);
            }
        };
        sms_code_timer = new Timer();
        sms_code_timer.schedule(sms_code_timerTask, 0, 1000);
    }

    @Override
    public void login_callback(int code, String message) {
        // Only code 200 closes the screen; the message toast is shown for success and failure
        // alike.
        if (code == 200) {
            backAnimActivity();
        }
        QxqToastUtil.getInstance(mContext).showLongToast(message);
    }

    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    get_yzm.setText((sms_code_max_time - sms_code_time) + "秒后重试");
                    get_yzm.setTextColor(getResources().getColor(R.color.grey_text_color));
                    break;
                case 1://获取验证码倒计时结束
                    // Resetting to -1 lets the next sms_code_callback start again from 60 seconds.
                    sms_code_time = -1;
                    sms_code_timerTask.cancel();
                    sms_code_timer.cancel();
                    get_yzm.setEnabled(true);
                    get_yzm.setText("重新发送");
                    break;
            }


            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        // Cancels the Timer before teardown so no further ticks are posted to myHandler after the
        // activity is destroyed.
        if (sms_code_timer != null)
            sms_code_timer.cancel();
        super.onDestroy();
    }
}
