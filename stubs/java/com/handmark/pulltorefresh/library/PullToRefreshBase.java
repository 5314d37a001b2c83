package com.handmark.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Small replacement for the pull-to-refresh library fork (not served): holds a refreshable view;
 * pulling it down from its top shows the header, and releasing past the header's height starts a
 * refresh that calls the listener. onRefreshComplete ends it; setRefreshing starts it from code.
 * Children declared inside it in a layout go into the refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    /**
     * Only PULL_FROM_START exists in this stub, so onPullUpToRefresh is never called; the
     * library's Mode also has PULL_FROM_END and BOTH, for which it calls that method.
     */
    public enum Mode {
        PULL_FROM_START
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    private T mRefreshableView;
    private LoadingLayoutBase mHeaderLayout;
    private Mode mMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    private boolean mHasPullDownFriction = false;
    private boolean mScrollingWhileRefreshing = false;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private final int mTouchSlop;
    private final int mDefaultHeaderHeight;
    private float mInitialY;
    private boolean mIsBeingDragged;
    private float mOffset;
    private ValueAnimator mAnimator;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultHeaderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        mRefreshableView = createRefreshableView(context, attrs);
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return mRefreshableView;
    }

    //布局里写在里面的子view放进可刷新的view
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            // A child that cannot go into the refreshable view is added beside it in this stub,
            // while the library throws UnsupportedOperationException here.
            super.addView(child, index, params);
        }
    }

    public void setHeaderLayout(LoadingLayoutBase headerLayout) {
        if (mHeaderLayout != null)
            removeView(mHeaderLayout);
        mHeaderLayout = headerLayout;
        super.addView(headerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        if (mState == State.REFRESHING)
            headerLayout.refreshing();
        else
            headerLayout.reset();
        setOffset(mOffset);
    }

    public void setHasPullDownFriction(boolean hasPullDownFriction) {
        mHasPullDownFriction = hasPullDownFriction;
    }

    public void setScrollingWhileRefreshingEnabled(boolean enabled) {
        mScrollingWhileRefreshing = enabled;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    private boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    /**
     * 代码触发刷新: 显示头部并回调监听,doScroll为true时头部滑出
     */
    public void setRefreshing(boolean doScroll) {
        if (isRefreshing())
            return;
        startRefreshing(doScroll);
        post(new Runnable() {
            @Override
            public void run() {
                callRefreshListener();
            }
        });
    }

    public void onRefreshComplete() {
        if (!isRefreshing())
            return;
        setState(State.RESET);
        scrollTo(0, true);
    }

    private void startRefreshing(boolean smooth) {
        setState(State.REFRESHING);
        scrollTo(getHeaderHeight(), smooth);
    }

    private void callRefreshListener() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            mOnRefreshListener2.onPullDownToRefresh(this);
        }
    }

    private void setState(State state) {
        if (mState == state)
            return;
        mState = state;
        if (mHeaderLayout == null)
            return;
        switch (state) {
            case PULL_TO_REFRESH:
                mHeaderLayout.pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                mHeaderLayout.releaseToRefresh();
                break;
            case REFRESHING:
                mHeaderLayout.refreshing();
                break;
            default:
                mHeaderLayout.reset();
                break;
        }
    }

    private int getHeaderHeight() {
        return mHeaderLayout != null && mHeaderLayout.getHeight() > 0 ? mHeaderLayout.getHeight() : mDefaultHeaderHeight;
    }

    //内容下移offset,头部跟在内容上方
    private void setOffset(float offset) {
        mOffset = offset;
        mRefreshableView.setTranslationY(offset);
        if (mHeaderLayout != null)
            mHeaderLayout.setTranslationY(offset - getHeaderHeight());
    }

    private void scrollTo(float offset, boolean smooth) {
        if (mAnimator != null)
            mAnimator.cancel();
        if (!smooth) {
            setOffset(offset);
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, offset);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //刷新中头部保持显示
        if (isRefreshing() && (mAnimator == null || !mAnimator.isRunning()))
            mOffset = getHeaderHeight();
        setOffset(mOffset);
    }

    private boolean isReadyForPull() {
        return mMode == Mode.PULL_FROM_START && !isRefreshing() && !mRefreshableView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //刷新时不允许滑动就拦下所有触摸
        if (isRefreshing() && !mScrollingWhileRefreshing)
            return true;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged && isReadyForPull() && ev.getY() - mInitialY > mTouchSlop) {
                    mInitialY = ev.getY();
                    mIsBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isRefreshing() && !mScrollingWhileRefreshing)
            return true;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                return isReadyForPull();
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged && isReadyForPull() && ev.getY() - mInitialY > mTouchSlop) {
                    mInitialY = ev.getY();
                    mIsBeingDragged = true;
                }
                if (mIsBeingDragged) {
                    float pull = Math.max(0, ev.getY() - mInitialY);
                    //有阻力时手指移动两格,头部移动一格
                    if (mHasPullDownFriction)
                        pull = pull / 2f;
                    setOffset(Math.min(pull, getHeight()));
                    setState(mOffset >= getHeaderHeight() ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mState == State.RELEASE_TO_REFRESH && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefreshing(true);
                        callRefreshListener();
                    } else {
                        setState(State.RESET);
                        scrollTo(0, true);
                    }
                }
                return true;
        }
        return false;
    }
}
