package com.tencent.android.tpush.a;

import android.util.Log;

/**
 * Stand-in for the Tencent XG push SDK's logger (not served): logs through android.util.Log.
 */
public class a {

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
