/*
 * Dialog that only sets the given content view under the given theme; showing, dismissing and
 * cancelling are left to the caller.
 */
package com.ixneren.photopick;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * 加载框: 以给定的布局和主题显示
 */
public class MyLoadingDialog extends Dialog {

    public MyLoadingDialog(Activity context, View layout, int theme) {
        super(context, theme);
        setContentView(layout);
    }
}
