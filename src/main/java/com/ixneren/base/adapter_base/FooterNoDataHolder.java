/*
 * Footer row that shows a fixed end-of-list message in a colour resolved once during construction.
 * bindData ignores its argument and reapplies the text and colour each time the row is bound.
 */
package com.ixneren.base.adapter_base;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixneren.R;

/**
 * 没有更多数据的底部view,以给定颜色显示提示文字
 */
public class FooterNoDataHolder extends QxqBaseViewHolder {
    private TextView tv_message;
    private String message;
    private int textColor;
    private OnDataLoadOverListener onDataLoadOverListener;

    public FooterNoDataHolder(Context context, ViewGroup root, int layoutRes, OnRecyclerViewListener listener,
                              String message, int textColor, OnDataLoadOverListener onDataLoadOverListener) {
        super(context, root, layoutRes, listener);
        this.message = message;
        // The parameter is a colour resource id and is stored as the resolved colour value, so an
        // unknown id throws here rather than at bind time.
        this.textColor = context.getResources().getColor(textColor);
        this.onDataLoadOverListener = onDataLoadOverListener;
        // The layout must contain xlistview_footer_load_over_text, otherwise bindData has no
        // TextView to fill.
        tv_message = itemView.findViewById(R.id.xlistview_footer_load_over_text);
    }

    @Override
    public void bindData(Object t) {
        tv_message.setText(message);
        tv_message.setTextColor(textColor);
    }
}
