/*
 * Callback for a tap on a carousel image; it gets the image's 1-based position and its view.
 */
package com.ixneren.view_pager;

import android.view.View;

/**
 * 轮播图点击回调,position从1开始(第一张图为1)
 */
public interface ImageCycleViewListener {
    void onImageClick(int position, View imageView);
}
