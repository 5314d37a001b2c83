/*
 * Event object holding a tapped product's name, set once in the constructor.
 */
package com.eldera.android.dk.eventbean;

/**
 * 点击了某个产品: 带产品名
 */
public class ClickAppEnvent {
    private String app_name;

    public ClickAppEnvent(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_name() {
        return app_name;
    }
}
