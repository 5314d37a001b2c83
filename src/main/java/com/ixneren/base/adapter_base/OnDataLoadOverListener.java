package com.ixneren.base.adapter_base;

/**
 * 数据全部加载完后的底部view监听,适配器只保存并传给FooterNoDataHolder
 */
public interface OnDataLoadOverListener {
}
