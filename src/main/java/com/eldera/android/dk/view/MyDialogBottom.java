/*
 * Shows a caller-supplied layout in a dialog whose window spans the full width, wraps its content
 * height and is anchored to the bottom edge. All other styling is left to the theme argument.
 */
package com.eldera.android.dk.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 底部弹出框: 宽度铺满
 */
public class MyDialogBottom extends Dialog {

    public MyDialogBottom(Activity context, View layout, int theme) {
        super(context, theme);
        setContentView(layout);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }
}
