/*
 * Single shared loader that decodes a local file with Glide at the given width and height,
 * centre-cropped to fill the ImageView.
 */
package com.ixneren.photopick;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 本地图片加载: 按给定宽高缩小后显示
 */
public class ImageLoad {
    private static final ImageLoad instance = new ImageLoad();

    public static ImageLoad getInstance() {
        return instance;
    }

    public void load(String path, ImageView imageView, int width, int height) {
        // centerCrop keeps the aspect ratio and fills the requested box, so edges that overflow
        // are cut off.
        Glide.with(imageView.getContext()).load(new File(path)).override(width, height).centerCrop().into(imageView);
    }
}
