/*
 * Plain ViewHolder around an already inflated footer view; it has no bind step.
 */
package com.ixneren.base.adapter_base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 正在加载更多的底部view
 */
public class FooterHolder extends RecyclerView.ViewHolder {

    public FooterHolder(View itemView) {
        super(itemView);
    }
}
