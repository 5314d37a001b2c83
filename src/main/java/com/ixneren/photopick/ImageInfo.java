package com.ixneren.photopick;

/**
 * 选中的图片信息
 */
public class ImageInfo {
    public String path;//图片文件路径
}
