package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Small replacement for the pull-to-refresh library fork (not served): the header that
 * PullToRefreshBase shows above its content and tells each change of the pull state.
 */
public abstract class LoadingLayoutBase extends FrameLayout {

    public LoadingLayoutBase(Context context) {
        super(context);
    }

    //下拉中,未到刷新距离
    public abstract void pullToRefresh();

    //已到刷新距离,松手即刷新
    public abstract void releaseToRefresh();

    //正在刷新
    public abstract void refreshing();

    //回到初始状态
    public abstract void reset();
}
