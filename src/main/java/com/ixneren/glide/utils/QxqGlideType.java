package com.ixneren.glide.utils;

/**
 * 图片显示方式: 原样或圆形
 */
public enum QxqGlideType {
    NORMAL, CIRCLE
}
