/*
 * Row click callbacks that receive the clicked view and its adapter position.
 */
package com.ixneren.base.adapter_base;

import android.view.View;

/**
 * 列表条目点击回调
 */
public interface OnRecyclerViewListener {
    void onItemClick(View view, int position);

    boolean onItemLongClick(View view, int position);
}
