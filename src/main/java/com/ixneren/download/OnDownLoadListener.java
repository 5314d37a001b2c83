/*
 * Reports download completion, failure text and total/current progress.
 */
package com.ixneren.download;

/**
 * 下载回调,在主线程回调
 */
public interface OnDownLoadListener {
    //下载完成,fileName为保存的文件名
    void onSuccess(String fileName);

    void onFailure(String error);

    //下载进度
    void onLoading(long total, long current);
}
