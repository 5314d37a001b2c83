/*
 * Works from adapter positions. getItemOffsets leaves a bar-height gap above each group's first
 * item, onDraw paints that group's bar into the gap, and onDrawOver paints the current group's bar
 * over the top of the list. The map is kept by reference, so its keys must follow the adapter's
 * positions whenever the data changes.
 */
package com.eldera.android.dk.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldera.android.dk.R;
import com.ixneren.utils.QxqUtils;

import java.util.Map;

/**
 * 悬浮日期栏: map的key是每个日期第一个条目的位置,value是日期文字;
 * 在这些条目上方画日期栏,并把当前分组的日期栏悬浮在列表顶部
 */
public class FloatingBarItemDecoration extends RecyclerView.ItemDecoration {
    private Map<Integer, String> mList;
    private int mBarHeight;
    private int mTextLeft;
    private Paint mBgPaint = new Paint();
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FloatingBarItemDecoration(Context context, Map<Integer, String> list) {
        mList = list;
        mBarHeight = QxqUtils.dip2px(context, 30);
        mTextLeft = QxqUtils.dip2px(context, 15);
        mBgPaint.setColor(ContextCompat.getColor(context, R.color.main_bg));
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.grey_text_color));
        mTextPaint.setTextSize(QxqUtils.dip2px(context, 13));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mList.containsKey(parent.getChildAdapterPosition(view))) {
            outRect.top = mBarHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (mList.containsKey(position)) {
                drawBar(c, parent, child.getTop() - mBarHeight, mList.get(position));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) return;
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        String title = getTitle(first);
        // There is no title when no key lies at or before the first visible position, including
        // NO_POSITION (-1), so nothing floats.
        if (title == null) return;
        int top = 0;
        //下一组的日期栏顶上来时把当前栏推上去
        if (parent.getChildCount() > 1) {
            View next = parent.getChildAt(1);
            if (mList.containsKey(parent.getChildAdapterPosition(next))) {
                // next's own bar starts at next.getTop() - barHeight, and the floating bar is
                // lifted so its bottom meets that bar; e.g. with bar 90 and next top 150, top is
                // -30.
                top = Math.min(0, next.getTop() - 2 * mBarHeight);
            }
        }
        drawBar(c, parent, top, title);
    }

    //该位置所在分组的日期
    private String getTitle(int position) {
        for (int i = position; i >= 0; i--) {
            if (mList.containsKey(i)) return mList.get(i);
        }
        return null;
    }

    private void drawBar(Canvas c, RecyclerView parent, int top, String text) {
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mBarHeight, mBgPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // The baseline is the bar's vertical center minus half of ascent + descent, which centers
        // the glyphs; e.g. with bar 90, ascent -30 and descent 8, the baseline is 45 + 11 = 56
        // below top.
        c.drawText(text, parent.getPaddingLeft() + mTextLeft, top + mBarHeight / 2f - (fm.ascent + fm.descent) / 2, mTextPaint);
    }
}
