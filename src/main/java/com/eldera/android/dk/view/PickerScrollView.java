/*
 * Draws a list of strings as a vertical wheel. The selected index sits on the centre line and its
 * neighbours are placed one item height apart, shrinking and fading with distance. Drags
 * accumulate in mMoveLen; whenever that offset passes half an item, the selection steps by one and
 * the offset is re-based, so mCurrentSelected and mMoveLen together give the exact scroll
 * position. On release the offset snaps back to zero, a short tap selects the tapped row, and the
 * listener receives the selected string.
 */
package com.eldera.android.dk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器: 选中项居中显示,上下拖动切换,松手或点击某一行时回调选中的文字
 */
public class PickerScrollView extends View {

    /**
     * Called on every finger lift, even when the selection did not change.
     */
    public interface onSelectListener {
        void onSelect(String item);
    }

    //可见行数
    private static final int SHOW_COUNT = 5;

    /**
     * setData stores the caller's list reference, so later changes made by the caller show up on
     * the next draw.
     */
    private List<String> mDataList = new ArrayList<>();
    private int mCurrentSelected = 0;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    //拖动偏移
    private float mMoveLen = 0;
    /**
     * mLastDownY holds the previous touch position for incremental drag deltas; mDownY keeps the
     * press point so a tap can be told from a drag on release.
     */
    private float mLastDownY;
    private float mDownY;
    private onSelectListener mSelectListener;

    public PickerScrollView(Context context) {
        this(context, null);
    }

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    /**
     * datas must not be null, because onDraw and onTouchEvent call size() and isEmpty() on it. The
     * selection resets to the first item, but mMoveLen is left as it is.
     */
    public void setData(List<String> datas) {
        mDataList = datas;
        mCurrentSelected = 0;
        invalidate();
    }

    /**
     * Out-of-range indexes are ignored and the current selection is kept.
     */
    public void setSelected(int selected) {
        if (selected >= 0 && selected < mDataList.size()) {
            mCurrentSelected = selected;
            mMoveLen = 0;
            invalidate();
        }
    }

    private float itemHeight() {
        // Five rows fill the view height, so a 250 px view gives 50 px per row. Before layout the
        // height is 0, so a 40dp row is used to keep the touch thresholds above zero.
        return getHeight() > 0 ? getHeight() / (float) SHOW_COUNT : 40 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        for (int i = 0; i < mDataList.size(); i++) {
            float offset = (i - mCurrentSelected) * h + mMoveLen;
            // Rows more than half the view height plus one item away from the centre are skipped.
            if (Math.abs(offset) > getHeight() / 2f + h) continue;
            //离中间越远字越小越淡
            float scale = Math.max(0f, 1 - Math.abs(offset) / (getHeight() / 2f + h));
            // With a 250 px view, h = 50 and the distance limit is 175. The centred row gets scale
            // 1, text size 30 and alpha 255. A row two items away (offset 100) gets scale ≈ 0.43,
            // text size ≈ 21.4 and alpha ≈ 155.
            mPaint.setTextSize(h * (0.3f + 0.3f * scale));
            mPaint.setColor(i == mCurrentSelected ? Color.BLACK : Color.GRAY);
            mPaint.setAlpha((int) (80 + 175 * scale));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Subtracting the midpoint of ascent and descent centres the glyphs vertically on
            // centreY + offset instead of placing the baseline there.
            float baseline = centerY + offset - (fm.ascent + fm.descent) / 2;
            canvas.drawText(mDataList.get(i), getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is consumed, including on an empty list, where nothing else happens.
        if (mDataList.isEmpty()) return true;
        float h = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example with h = 50: dragging down 70 px steps back one item and leaves mMoveLen
                // at 20, so the rows keep following the finger. At either end of the list the
                // loops stop stepping, and the offset can grow past half an item.
                mMoveLen += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                //往下拖显示上一项,往上拖显示下一项
                while (mMoveLen > h / 2 && mCurrentSelected > 0) {
                    mCurrentSelected--;
                    mMoveLen -= h;
                }
                while (mMoveLen < -h / 2 && mCurrentSelected < mDataList.size() - 1) {
                    mCurrentSelected++;
                    mMoveLen += h;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Finger travel of less than a quarter item between press and release counts as a
                // tap.
                if (Math.abs(event.getY() - mDownY) < h / 4) {
                    //点击: 选中点到的那一行
                    int index = mCurrentSelected + Math.round((event.getY() - getHeight() / 2f) / h);
                    mCurrentSelected = Math.max(0, Math.min(mDataList.size() - 1, index));
                }
                // Any leftover drag offset is dropped here, so the wheel jumps straight to the
                // selected row without a settle animation.
                mMoveLen = 0;
                invalidate();
                if (mSelectListener != null) {
                    mSelectListener.onSelect(mDataList.get(mCurrentSelected));
                }
                break;
        }
        return true;
    }
}
