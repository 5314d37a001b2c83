package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for Umeng U-Share's image: remembers where the image comes from (a resource, a URL or
 * a bitmap) and its thumbnail, for ShareAction to hand over.
 */
public class UMImage {
    private final String source;
    private UMImage thumb;

    public UMImage(Context context, int resId) {
        source = "res:" + resId;
    }

    public UMImage(Context context, String url) {
        source = url;
    }

    public UMImage(Context context, Bitmap bitmap) {
        source = "bitmap:" + bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    @Override
    public String toString() {
        return source;
    }
}
