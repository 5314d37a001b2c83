/*
 * Receiver for pick results, with one method for each selection mode.
 */
package com.ixneren.photopick;

import java.util.ArrayList;

/**
 * 选图结果回调: 单张回调文件路径,多张回调图片列表
 */
public interface PhotoPickResult {
    void OneImage(String path);

    void ListImage(ArrayList<ImageInfo> img_list);
}
