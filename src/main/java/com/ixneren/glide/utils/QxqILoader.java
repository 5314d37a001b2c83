/*
 * Contract for loading a network URL into an ImageView using Options that carry the placeholder
 * resource, the error resource and the display type.
 */
package com.ixneren.glide.utils;

import android.widget.ImageView;

/**
 * 图片加载接口
 */
public interface QxqILoader {

    void loadNet(ImageView target, String url, Options options);

    /**
     * 加载参数: 占位图,错误图,显示方式
     */
    class Options {
        public int loadingResId;
        public int loadErrorResId;
        public QxqGlideType type;

        public Options(int loadingResId, int loadErrorResId, QxqGlideType type) {
            this.loadingResId = loadingResId;
            this.loadErrorResId = loadErrorResId;
            this.type = type;
        }
    }
}
