/*
 * Shows a caller-supplied layout in a dialog whose window is set to the given width and height and
 * anchored to the bottom through gravity. The two sizes are window LayoutParams values, so pixel
 * sizes and the MATCH_PARENT or WRAP_CONTENT constants are both accepted.
 */
package com.eldera.android.dk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 选择天数的底部弹框,宽高由调用方给出
 */
public class ChooseDaysDialog extends Dialog {

    public ChooseDaysDialog(Context context, int width, int height, View layout, int theme) {
        super(context, theme);
        setContentView(layout);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = height;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }
}
