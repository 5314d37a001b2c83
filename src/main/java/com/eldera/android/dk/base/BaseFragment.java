/*
 * Base for the app's fragments. It inflates the layout a subclass names and runs the subclass
 * setup hooks in a fixed order. It also offers shared helpers: a loading dialog, animated activity
 * starts, scrolling a RecyclerView to a row, and opening a product's detail screen. skipInfo ties
 * several of these together: it checks checkLogin, starts InfoActivity through startAnimActivity,
 * and records the product id in local storage.
 */
package com.eldera.android.dk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldera.android.dk.AppApplication;
import com.eldera.android.dk.R;
import com.eldera.android.dk.activity.InfoActivity;
import com.eldera.android.dk.activity.LoginActivity;
import com.eldera.android.dk.bean.ProductModel;
import com.eldera.android.dk.utils.Storage;
import com.ixneren.photopick.MyLoadingDialog;
import com.ixneren.utils.ActivityAnimator;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * fragment基类
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Holds the dialog from the latest showLoadingDialog call so subclasses can dismiss it; each
     * call replaces it.
     */
    public MyLoadingDialog dlg = null;

    /**
     * 填充布局
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // initData runs before the two view hooks and is not given the view; initLayout then sets
        // up the widgets before initListener attaches handlers to them.
        View view = inflater.inflate(setContentView(), null);
        initData();
        initLayout(view);
        initListener(view);
        return view;
    }

    /**
     * 加载布局
     */
    protected abstract int setContentView();

    /**
     * 初始化数据
     */
    protected abstract void initData();


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 设置顶部
     */
    public void setTcView(View v) {
        // getIdentifier returns 0 when the platform status bar height resource is absent, and the
        // height then stays at the 50 px fallback. The new params are LinearLayout ones, so v is
        // expected to sit in a LinearLayout.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 50;
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        v.setLayoutParams(params);

    }

    /**
     * 加载框
     */
    public void showLoadingDialog(Context mContext, String message) {
        try {
            // The message is written into the inflated layout after show(); any exception in these
            // steps is dropped and never reaches the caller.
            LinearLayout mLinearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.loading, null);
            dlg = new MyLoadingDialog(getActivity(), mLinearLayout, R.style.MyDialog);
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
        Intent in = new Intent(getActivity(), cla);
        // Keys and values are paired by index as string extras, so keyObj needs at least as many
        // entries as keyStr; null for either skips all extras.
        if (keyStr != null && keyObj != null) {
            for (int i = 0; i < keyStr.length; i++) {
                in.putExtra(keyStr[i], keyObj[i]);
            }
        }
        startActivity(in);
        ActivityAnimator mActivityAnimator = new ActivityAnimator();
        // The transition is applied after the start by calling stackAnimation(Activity) through
        // reflection; a failure is only logged, and the activity still opens.
        try {
            Class<?> mClass = mActivityAnimator.getClass();
            Method method = mClass.getMethod("stackAnimation", Activity.class);
            method.invoke(mActivityAnimator, getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void moveToPosition(RecyclerView mRecyclerView, int n) {
        LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        // A row above the first visible one is scrolled to directly. A visible row is moved to the
        // top by scrolling by its child's top offset: with first 3 and n 5, child 2 with top 240
        // px scrolls the list 240 px. A row below the last visible one is only brought into view
        // by scrollToPosition.
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(n);
        }
    }


    /**
     * 初始化控件和事件
     */
    public abstract void initListener(View mView);

    /**
     * 初始化
     */
    public abstract void initLayout(View mView);

    /**
     * 统一去详情
     */
    public void skipInfo(ProductModel productModel) {
        if (checkLogin()) {
            // The global flag alternates: when it is set, this call only clears it and opens
            // nothing; when it is clear and a product is given, it is set and the detail screen
            // opens.
            if (AppApplication.isClickItem) {
                AppApplication.isClickItem = false;
            } else if (productModel != null && !AppApplication.isClickItem) {
                AppApplication.isClickItem = true;
                startAnimActivity(InfoActivity.class, new String[]{"app_id", "logo", "name", "url", "intro"}, new String[]{productModel.getApp_id() + "", productModel.getApp_icon(), productModel.getApp_title(), productModel.getApp_url(), productModel.getIntro()});

                //存看过的软件
                        /* 数据存储本地查看过 游戏 软件*/
                //获取本地id
                String look_app_ids = Storage.getString(getActivity(), "look_app_ids");

                // Viewed ids are kept as one comma-separated string: a stored "3,7" with id 9
                // becomes "3,7,9", an empty record becomes "9", and an id already present is not
                // added again.
                String[] str_look_app_ids = look_app_ids.split(",");

                if (!useList(str_look_app_ids, productModel.getApp_id() + "")) {
                    //id不存在
                    if (TextUtils.isEmpty(look_app_ids)) {
                        Storage.saveString(getActivity(), "look_app_ids", productModel.getApp_id() + "");
                    } else {
                        //追加到已有记录后
                        Storage.saveString(getActivity(), "look_app_ids", look_app_ids + "," + productModel.getApp_id());
                    }
                }
            }

        }
    }

    /* 判断本地id存不存在方法 */
    public boolean useList(String[] arr, String targetValue) {
        return Arrays.asList(arr).contains(targetValue);
    }

    /**
     * 是否登陆
     */
    public boolean checkLogin() {
        // The stored login_key is checked only while AppApplication.isLogin is set; otherwise the
        // method returns true with no check.
        if (AppApplication.isLogin) {
            String login_key = Storage.getString(getActivity(), "login_key");
            if (TextUtils.isEmpty(login_key)) {
                startAnimActivity(LoginActivity.class, null, null);
                return false;
            }
        }
        return true;
    }

}
