/*
 * Shows a list of BBSModel rows on top of the paging, header and footer handling in
 * QxqBaseRecyclerView3Adapter. Each content row is a BBSTypeHolder built here. The header row is a
 * BBSTypeTopHolder that the base class creates and this adapter fills from the two SortModel lists
 * handed to update_top.
 */
package com.eldera.android.dk.adapter.bbs;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.eldera.android.dk.R;
import com.eldera.android.dk.base.QxqBaseRecyclerView3Adapter;
import com.eldera.android.dk.bean.BBSModel;
import com.eldera.android.dk.bean.SortModel;
import com.ixneren.base.adapter_base.OnRecyclerViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类
 */
public class BBSTypeListAdapter extends QxqBaseRecyclerView3Adapter<BBSModel> {
    private Context mContext;
    private OnRecyclerViewListener onRecyclerViewListener;

    private List<SortModel> mTypeModels1 = new ArrayList<>();
    private List<SortModel> mTypeModels2 = new ArrayList<>();

    public BBSTypeListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Keeps the caller's two lists as given and rebinds only adapter position 0, where the header
     * sits when one is added, so the top rows are rebuilt without touching the content rows.
     */
    public void update_top(List<SortModel> mTypeModels1, List<SortModel> mTypeModels2) {
        this.mTypeModels1 = mTypeModels1;
        this.mTypeModels2 = mTypeModels2;
        notifyItemChanged(0);
    }

    @Override
    public RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
        return new BBSTypeHolder(mContext, parent, R.layout.item_bbs_type, onRecyclerViewListener);
    }

    @Override
    public void onMyBindViewHolder(RecyclerView.ViewHolder holder, int position, List payload) {
        // A bind that carries a payload does nothing here; only full binds fill a row.
        if (payload.isEmpty()) {
            if (holder instanceof BBSTypeHolder) {
                // With a header at position 0, adapter position 1 maps to list index 0.
                if (getIsAddHeader()) {
                    ((BBSTypeHolder) holder).bindData(getItem(position - 1));
                } else {
                    ((BBSTypeHolder) holder).bindData(getItem(position));
                }
            } else if (holder instanceof BBSTypeTopHolder) {
                BBSTypeTopHolder mBBSTypeTopHolder = (BBSTypeTopHolder) holder;
                mBBSTypeTopHolder.addView(mTypeModels1, mTypeModels2);
            }
        }
    }

    @Override
    public int getItemType(int position) {
        // Every position that the base class does not claim as header or footer gets content type
        // 0.
        return 0;
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }
}
