/*
 * Writes info-level log lines through one shared instance and turns a null message into the text
 * null.
 */
package com.ixneren.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class QxqLogUtil {
    private static final QxqLogUtil instance = new QxqLogUtil();

    public static QxqLogUtil getInstance() {
        return instance;
    }

    public void i(String tag, String message) {
        Log.i(tag, message == null ? "null" : message);
    }
}
