/*
 * Abstract fragment base whose onCreateView inflates the layout id a subclass returns, then runs
 * the subclass hooks in a fixed order: initData, initLayout on the inflated view, then
 * initListener on it. It also gives subclasses helpers: sizing a view to the status bar height,
 * showing a loading dialog kept in dlg, and starting an activity with string extras plus a
 * transition animation. The class implements View.OnClickListener without defining onClick, so
 * each concrete subclass must supply it.
 */
package com.ixneren.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixneren.R;
import com.ixneren.photopick.MyLoadingDialog;
import com.ixneren.utils.ActivityAnimator;

import java.lang.reflect.Method;

public abstract class QxqBaseFragment extends Fragment implements View.OnClickListener {
    public MyLoadingDialog dlg = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null root, so its root layout params are not resolved
        // against container. initData runs before initLayout so data is ready when views are set
        // up, and listeners are attached last to the views already configured.
        View view = inflater.inflate(setContentView(), null);
        initData();
        initLayout(view);
        initListener(view);
        return view;
    }

    protected abstract int setContentView();

    protected abstract void initData();

    public abstract void initLayout(View v);

    public abstract void initListener(View v);

    /**
     * 设置透明着色view的高度为状态栏高度
     */
    public void setTcView(View v) {
        // Fallback height in pixels, used when getIdentifier finds no status_bar_height dimension
        // and returns 0.
        int statusBarHeight = 50;
        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // The view's params are replaced by LinearLayout params with match_parent width, so v is
        // meant to sit inside a LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        v.setLayoutParams(params);
    }

    public void showLoadingDialog(Context context, String loadText) {
        // Any exception from inflating, showing or setting the text is caught and dropped. The
        // message is set after show() on the same view handed to the dialog.
        try {
            LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.loading, null);
            dlg = new MyLoadingDialog(getActivity(), view, R.style.MyDialog);
            dlg.setCanceledOnTouchOutside(false);
            dlg.show();
            TextView message = view.findViewById(R.id.message);
            message.setText(loadText);
        } catch (Exception e) {
        }
    }

    public void startAnimActivity(Class<?> cl, String[] keys, String[] value) {
        Intent in = new Intent(getActivity(), cl);
        if (value != null && keys != null) {
            // Keys and values are paired by index, so value needs at least keys.length entries or
            // the loop throws ArrayIndexOutOfBoundsException. If either array is null, no extras
            // are added.
            for (int i = 0; i < keys.length; i++) {
                in.putExtra(keys[i], value[i]);
            }
        }
        startActivity(in);
        ActivityAnimator activityAnim = new ActivityAnimator();
        try {
            // stackAnimation(Activity) is looked up by reflection and run on this fragment's
            // activity after the new one is started. Lookup or invocation failures are only
            // printed, and the activity still starts.
            Method method = activityAnim.getClass().getMethod("stackAnimation", new Class[]{Activity.class});
            method.invoke(activityAnim, getActivity());
        } catch(Exception e){
            e.printStackTrace();
        }
    }
}
