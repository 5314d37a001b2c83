/*
 * Sets per-item offsets that give grid items even gaps of space pixels. The column is the adapter
 * position modulo the span count, and any layout manager other than GridLayoutManager is treated
 * as one column.
 */
package com.ixneren.utils;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格条目间距(px); includeEdge为true时四周边缘也留间距
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private boolean includeEdge;

    public SpacesItemDecoration(int space, boolean includeEdge) {
        this.space = space;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager)
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int column = position % spanCount;
        if (includeEdge) {
            // An item's left and right offsets add up to space*(spanCount+1)/spanCount, and
            // neighbours meet at exactly space. With space 30 and 3 spans, columns 0, 1 and 2 get
            // left/right of 30/10, 20/20 and 10/30.
            outRect.left = space - column * space / spanCount;
            outRect.right = (column + 1) * space / spanCount;
            if (position < spanCount)
                outRect.top = space;
            outRect.bottom = space;
        } else {
            //只在条目之间留间距
            outRect.left = column * space / spanCount;
            // With space 30 and 3 spans, columns get 0/20, 10/10 and 20/0, so inner gaps are 30
            // and the outer edges are 0. Only rows after the first get a top offset.
            outRect.right = space - (column + 1) * space / spanCount;
            if (position >= spanCount)
                outRect.top = space;
        }
    }
}
