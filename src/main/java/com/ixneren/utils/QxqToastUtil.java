/*
 * Shows long toasts through one shared instance. Each getInstance call swaps in the caller's
 * application context, so the static instance does not keep the calling activity.
 */
package com.ixneren.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * toast工具
 */
public class QxqToastUtil {
    private static QxqToastUtil instance;
    private Context context;

    public static QxqToastUtil getInstance(Context context) {
        if (instance == null)
            instance = new QxqToastUtil();
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void showLongToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
