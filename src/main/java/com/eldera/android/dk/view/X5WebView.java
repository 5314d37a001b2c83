/*
 * WebView from com.tencent.smtt.sdk that can only be constructed with attributes, as layout
 * inflation does.
 */
package com.eldera.android.dk.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * X5内核的WebView
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
