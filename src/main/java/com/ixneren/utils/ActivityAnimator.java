/*
 * Replaces the pending activity transition with the platform fade pair; call it right after
 * startActivity or finish.
 */
package com.ixneren.utils;

import android.app.Activity;

/**
 * 页面切换动画,由BaseFragment等反射调用
 */
public class ActivityAnimator {

    public void stackAnimation(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
