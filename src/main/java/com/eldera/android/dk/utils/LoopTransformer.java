/*
 * Scales and fades ViewPager pages by their distance from the center page.
 */
package com.eldera.android.dk.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 画廊切换效果: 中间的卡片原大, 两侧的缩小变淡
 */
public class LoopTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.6f;

    @Override
    public void transformPage(View page, float position) {
        //position: 0为当前页, -1/1为左右相邻页
        float offset = Math.min(Math.abs(position), 1f);
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
    }
}
