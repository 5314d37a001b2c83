/*
 * Centred dialog around a caller-supplied layout. The width is used as given, while any height
 * that is zero or below becomes WRAP_CONTENT.
 */
package com.eldera.android.dk.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 居中弹出框: 给定宽高(高为0时自适应)
 */
public class MyDialog2 extends Dialog {

    public MyDialog2(Activity context, int width, int height, View layout, int theme) {
        super(context, theme);
        setContentView(layout);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = width;
        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are also non-positive, so a MATCH_PARENT height
        // still ends up as WRAP_CONTENT here.
        params.height = height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }
}
