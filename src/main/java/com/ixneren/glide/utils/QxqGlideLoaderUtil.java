/*
 * Provides one lazily created, process-wide Glide-backed loader that puts a URL into an ImageView
 * with placeholder and error images. For the CIRCLE type it also applies a circular crop.
 * getLoader is synchronized, so concurrent first calls still create a single instance.
 * CircleTransform centre-crops the bitmap to a square and paints it through a shader as a filled
 * circle.
 */
package com.ixneren.glide.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide加载工具
 */
public class QxqGlideLoaderUtil {
    private static QxqILoader loader;

    public static synchronized QxqILoader getLoader() {
        if (loader == null)
            loader = new GlideLoader();
        return loader;
    }

    private static class GlideLoader implements QxqILoader {

        @Override
        public void loadNet(ImageView target, String url, Options options) {
            Context context = target.getContext();
            DrawableRequestBuilder<String> builder = Glide.with(context).load(url)
                    .placeholder(options.loadingResId)
                    .error(options.loadErrorResId);
            // options must not be null. Any type other than CIRCLE, including null, loads the
            // image unchanged.
            if (options.type == QxqGlideType.CIRCLE) {
                //圆形图不做渐显,否则占位图会被拉伸
                builder = builder.transform(new CircleTransform(context)).dontAnimate();
            }
            builder.into(target);
        }
    }

    /**
     * 居中裁成正方形再画成圆形
     */
    private static class CircleTransform extends BitmapTransformation {

        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            // Example: a 300×200 bitmap gives size 200, x = 50 and y = 0, keeping the middle
            // 200×200 square.
            int x = (toTransform.getWidth() - size) / 2;
            int y = (toTransform.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);
            // A pooled bitmap is reused when one is available; otherwise get returns null and a
            // new bitmap is allocated.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null)
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The circle of radius size/2 centred at (r, r) stays inside the square, so CLAMP only
            // affects edge sampling, and pixels outside the circle are not painted.
            paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide includes this id in its cache key, so it must stay stable for identical output
            // and change whenever the drawing changes.
            return "com.ixneren.glide.utils.CircleTransform";
        }
    }
}
