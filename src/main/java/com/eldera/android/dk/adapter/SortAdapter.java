/*
 * Keeps a reference to the caller's SortModel list and shows each entry's name. update swaps in a
 * whole new list and calls notifyDataSetChanged, so the ListView rebuilds from the new reference.
 */
package com.eldera.android.dk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldera.android.dk.R;
import com.eldera.android.dk.bean.SortModel;

import java.util.List;

/**
 * 选项列表(对话框里的ListView), 每行一个名称
 */
public class SortAdapter extends BaseAdapter {
    private Context mContext;
    private List<SortModel> list;

    public SortAdapter(Context context, List<SortModel> list) {
        this.mContext = context;
        this.list = list;
    }

    public void update(List<SortModel> list) {
        // The list is stored by reference, so later changes to the passed list show up on the next
        // redraw.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SortModel getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated once and then reused; only the name text is reset for each
            // position.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sort, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(list.get(position).getName());
        return convertView;
    }
}
