/*
 * Collects carousel settings through chained setters on a fresh instance from onBind, then passes
 * them to a QxqFragmentCycleViewPager when show is called. Nothing reaches the fragment before
 * show, and show does nothing if with was never given a fragment.
 */
package com.ixneren.view_pager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图设置: QxqViewPagerUtil.onBind().with(fragment).setData(urls)...show(activity)
 */
public class QxqViewPagerUtil {
    private QxqFragmentCycleViewPager cycleViewPager;
    private boolean isActivity = true;//轮播fragment在activity里(true)还是在fragment里(false),fragment已由with传入
    /**
     * Auto-advance stays off unless setWheel(true) is called; the interval defaults to 3000 ms.
     */
    private boolean isWheel = false;
    private int time = 3000;
    /**
     * Both dot resources stay 0 unless setPointImageRes is called.
     */
    private int pointNormalRes;
    private int pointSelectedRes;
    private List<String> data = new ArrayList<>();
    private ImageCycleViewListener listener;

    public static QxqViewPagerUtil onBind() {
        return new QxqViewPagerUtil();
    }

    public QxqViewPagerUtil with(QxqFragmentCycleViewPager cycleViewPager) {
        this.cycleViewPager = cycleViewPager;
        return this;
    }

    public QxqViewPagerUtil setIsActivity(boolean isActivity) {
        this.isActivity = isActivity;
        return this;
    }

    //是否自动轮播
    public QxqViewPagerUtil setWheel(boolean isWheel) {
        this.isWheel = isWheel;
        return this;
    }

    //轮播间隔,毫秒
    public QxqViewPagerUtil setTime(int time) {
        this.time = time;
        return this;
    }

    //指示点的图片: 未选中,选中
    public QxqViewPagerUtil setPointImageRes(int normal, int selected) {
        this.pointNormalRes = normal;
        this.pointSelectedRes = selected;
        return this;
    }

    public QxqViewPagerUtil setData(List<String> data) {
        // Keeps the caller's list itself; the fragment copies it only when show runs.
        this.data = data;
        return this;
    }

    public QxqViewPagerUtil setImageCycleViewListener(ImageCycleViewListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(Activity activity) {
        if (cycleViewPager == null)
            return;
        // The activity becomes the fragment's context for building its pages and dots.
        cycleViewPager.setData(activity, data, listener, isWheel, time, pointNormalRes, pointSelectedRes);
    }
}
