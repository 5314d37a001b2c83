/*
 * Base for the app's activities: onCreate sets the layout from setContentViewId, then calls
 * initData, initLayout and initListener in that order. It also supplies helpers shared across
 * screens, among them a status-bar spacer, a loading dialog, navigation with string extras,
 * permission prompts, link routing and a login-gated path to the product detail page. skipInfo and
 * onResume share the AppApplication.isClickItem flag as a tap guard, and skipInfo records viewed
 * product ids in Storage.
 */
package com.eldera.android.dk.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldera.android.dk.AppApplication;
import com.eldera.android.dk.R;
import com.eldera.android.dk.activity.InfoActivity;
import com.eldera.android.dk.activity.LoginActivity;
import com.eldera.android.dk.bean.ProductModel;
import com.eldera.android.dk.utils.AppManager;
import com.eldera.android.dk.utils.Storage;
import com.ixneren.photopick.MyLoadingDialog;
import com.ixneren.utils.ActivityAnimator;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * activity基类
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Replaced on every showLoadingDialog call and null until the first one.
     */
    public MyLoadingDialog dlg = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setContentViewId());
        initData();
        initLayout();
        initListener();
    }

    /**
     * 加载布局
     */
    protected abstract int setContentViewId();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化控件
     */
    protected abstract void initLayout();

    /**
     * 初始化事件
     */
    protected abstract void initListener();

    /**
     * Empty default, so subclasses override it only if they handle clicks.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 页面已打开, 防重复点击的标记到此为止: 页面里再点产品一次即开
        AppApplication.isClickItem = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the AppManager stack, so findActivity stops returning it.
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     * 透明状态栏
     */
    public void setTranslucentStatus() {
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat on, so older versions are left as they
        // are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 设置顶部
     */
    public void setTcView(View v) {
        // Looks up the platform's status bar height by name; if it is not found (id 0), the
        // 50-pixel fallback is kept.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 50;
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // These are LinearLayout params, so v is expected to sit in a LinearLayout; v fills the
        // width and matches the status bar's height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        v.setLayoutParams(params);
    }

    /**
     * 加载框
     */
    public void showLoadingDialog(Context mContext, String message) {
        // Any exception while inflating or showing the dialog is caught and dropped, so on failure
        // no dialog appears.
        try {
            LinearLayout mLinearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.loading, null);
            dlg = new MyLoadingDialog(this, mLinearLayout, R.style.MyDialog);
            dlg.setCanceledOnTouchOutside(false);
            dlg.show();
            dlg.getWindow().setDimAmount(0.0f);

            TextView message_text = mLinearLayout.findViewById(R.id.message);
            message_text.setText(message);
        } catch (Exception e) {

        }
    }

    /**
     * 基础跳转
     */
    public void startAnimActivity(Class<?> cla, String[] keyStr, String[] keyObj) {
        // Extras are paired by index, keyStr[i] with keyObj[i], so keyObj must be at least as long
        // as keyStr; if either array is null, no extras are added.
        Intent in = new Intent(this, cla);
        if (keyStr != null && keyObj != null) {
            for (int i = 0; i < keyStr.length; i++) {
                in.putExtra(keyStr[i], keyObj[i]);
            }
        }
        startActivity(in);
        ActivityAnimator mActivityAnimator = new ActivityAnimator();
        // The transition is invoked by reflection on ActivityAnimator.stackAnimation(Activity); if
        // that fails, the stack trace is printed and the new page stays open.
        try {
            Class<?> mClass = mActivityAnimator.getClass();
            Method method = mClass.getMethod("stackAnimation", Activity.class);
            method.invoke(mActivityAnimator, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回
     */
    public void backAnimActivity() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /* 判断本地id存不存在方法 */
    public boolean useList(String[] arr, String targetValue) {
        return Arrays.asList(arr).contains(targetValue);
    }

    /**
     * 权限是否全部获取
     */
    public boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty array returns true, because no entry is denied.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 提示用户去设置中开启权限
     */
    public void showMissingPermissionDialog() {
        // The dialog cannot be cancelled, so the user must choose: Cancel finishes this activity,
        // and Settings opens this app's details page and leaves the activity open.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("当前应用缺少必要权限,请点击\"设置\"-\"权限\"打开所需权限。")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * 站外链接(不在web_domain下)交给浏览器打开并返回true, 不在带jsListener的页面里加载; 站内链接返回false
     */
    public boolean openOutsideLink(String url) {
        // A URL counts as internal only if it starts with web_domain followed by a slash;
        // web_domain on its own, with no slash, is treated as external. url must not be null.
        if (url.startsWith(AppApplication.web_domain + "/"))
            return false;
        // If no app can open the URL, the error is dropped and true is still returned.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
        }
        return true;
    }

    /**
     * 是否登陆: 需要登录而未登录时打开登录页
     */
    public boolean checkLogin() {
        // The stored login_key is checked only when AppApplication.isLogin is true; otherwise this
        // returns true straight away.
        if (AppApplication.isLogin) {
            String login_key = Storage.getString(this, "login_key");
            if (TextUtils.isEmpty(login_key)) {
                startAnimActivity(LoginActivity.class, null, null);
                return false;
            }
        }
        return true;
    }

    /**
     * 统一去详情
     */
    public void skipInfo(ProductModel productModel) {
        if (checkLogin()) {
            // If the flag is already set, this call only clears it and opens nothing, so a tap
            // made before onResume clears the flag is absorbed.
            if (AppApplication.isClickItem) {
                AppApplication.isClickItem = false;
            } else if (productModel != null && !AppApplication.isClickItem) {
                AppApplication.isClickItem = true;
                startAnimActivity(InfoActivity.class, new String[]{"app_id", "logo", "name", "url", "intro"}, new String[]{productModel.getApp_id() + "", productModel.getApp_icon(), productModel.getApp_title(), productModel.getApp_url(), productModel.getIntro()});

                //存看过的软件id
                String look_app_ids = Storage.getString(this, "look_app_ids");
                // An empty stored value splits into one empty string, which a non-empty id never
                // matches.
                String[] str_look_app_ids = look_app_ids.split(",");
                if (!useList(str_look_app_ids, productModel.getApp_id() + "")) {
                    // Example: stored "" and id 12 saves "12"; stored "12" and id 34 saves
                    // "12,34"; id 12 again leaves the value unchanged.
                    if (TextUtils.isEmpty(look_app_ids)) {
                        Storage.saveString(this, "look_app_ids", productModel.getApp_id() + "");
                    } else {
                        Storage.saveString(this, "look_app_ids", look_app_ids + "," + productModel.getApp_id());
                    }
                }
            }
        }
    }
}
