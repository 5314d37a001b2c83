/*
 * Feeds ProductModel items into a RecyclerView as one row type. getItemType always reports
 * ITEM_TYPE_CONTENT1, and getHolder builds a ProductGridHolder over item_product3 for that type.
 * onMyBindViewHolder gives each position's item to the holder's bindData.
 */
package com.eldera.android.dk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.eldera.android.dk.R;
import com.eldera.android.dk.bean.ProductModel;
import com.ixneren.base.QxqBaseRecyclerView2Adapter;
import com.ixneren.base.adapter_base.OnRecyclerViewListener;

import java.util.List;

public class ProductGridAdapter extends QxqBaseRecyclerView2Adapter<ProductModel> {

    private Context mContext;
    private boolean bool = false;
    /**
     * Handed to each holder getHolder creates. Holders keep the value present when they are built,
     * so set it before rows are first laid out.
     */
    private OnRecyclerViewListener onRecyclerViewListener;

    public static final int ITEM_TYPE_CONTENT1 = 1;

    public ProductGridAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_TYPE_CONTENT1:
                return new ProductGridHolder(mContext, parent, R.layout.item_product3, onRecyclerViewListener);
        }
        return null;
    }

    @Override
    public void onMyBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // A partial update that carries payloads leaves the row as it was; only full binds call
        // bindData.
        if (payloads.isEmpty()) {
            if (holder instanceof ProductGridHolder) {
                ((ProductGridHolder) holder).bindData(getItem(position));
            }
        }
    }

    @Override
    public int getItemType(int position) {
        return ITEM_TYPE_CONTENT1;
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }
}
