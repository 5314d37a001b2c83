/*
 * Supplies one ImageView per FaceText to a list or grid, reusing views handed back by the parent.
 * The image comes from the face's text via FaceTextUtils.
 */
package com.eldera.android.dk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.eldera.android.dk.bean.FaceText;
import com.eldera.android.dk.utils.FaceTextUtils;
import com.ixneren.utils.QxqUtils;

import java.util.List;

/**
 * 表情格子
 */
public class EmoteAdapter extends BaseAdapter {
    private Context mContext;
    private List<FaceText> list;

    public EmoteAdapter(Context context, List<FaceText> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled view is cast straight to ImageView, which holds because this adapter only
        // returns ImageViews.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // Each cell is 40 dp tall with 8 dp padding on every side, converted with
            // QxqUtils.dip2px.
            int size = QxqUtils.dip2px(mContext, 40);
            int padding = QxqUtils.dip2px(mContext, 8);
            imageView = new ImageView(mContext);
            // The cell fills the parent's width, using AbsListView.LayoutParams, the type that
            // list and grid parents expect.
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            imageView.setPadding(padding, padding, padding, padding);
        }
        // The image is set on every call, recycled views included, so a reused cell never keeps
        // the previous face.
        imageView.setImageResource(FaceTextUtils.getResId(mContext, list.get(position).text));
        return imageView;
    }
}
