/*
 * Builds a pull-to-refresh header in code: a centred horizontal row holding a 20dp progress
 * spinner and a grey status label, inside a 60dp-high child. The pull library drives the state
 * callbacks. pullToRefresh and releaseToRefresh hide the spinner and change the label, refreshing
 * shows the spinner, and reset returns to the pull state.
 */
package com.eldera.android.dk.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldera.android.dk.R;
import com.handmark.pulltorefresh.library.LoadingLayoutBase;
import com.ixneren.utils.QxqUtils;

/**
 * 列表下拉刷新的头部: 显示下拉状态文字,刷新时显示进度圈
 */
public class ListHeaderLayout extends LoadingLayoutBase {
    private TextView tv_state;
    private ProgressBar progressBar;

    public ListHeaderLayout(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        int size = QxqUtils.dip2px(context, 20);
        layout.addView(progressBar, new LinearLayout.LayoutParams(size, size));
        tv_state = new TextView(context);
        tv_state.setTextColor(context.getResources().getColor(R.color.grey_text_color));
        // The single-argument setTextSize takes the value in sp.
        tv_state.setTextSize(14);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = QxqUtils.dip2px(context, 8);
        layout.addView(tv_state, params);
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, QxqUtils.dip2px(context, 60)));
        // reset runs once during construction, so the header starts in the pull state with the
        // spinner hidden instead of in the ProgressBar's default visible state.
        reset();
    }

    @Override
    public void pullToRefresh() {
        progressBar.setVisibility(View.GONE);
        tv_state.setText("下拉刷新");
    }

    @Override
    public void releaseToRefresh() {
        progressBar.setVisibility(View.GONE);
        tv_state.setText("松开立即刷新");
    }

    @Override
    public void refreshing() {
        progressBar.setVisibility(View.VISIBLE);
        tv_state.setText("正在刷新...");
    }

    @Override
    public void reset() {
        pullToRefresh();
    }
}
