/*
 * Names the side of a TextView that QxqUtils.setTextImage puts a drawable on.
 */
package com.ixneren.utils;

/**
 * 文字旁图片的位置
 */
public enum TextImage {
    LEFT, TOP, RIGHT, BOTTOM
}
