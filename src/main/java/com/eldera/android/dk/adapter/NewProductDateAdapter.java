/*
 * Lists ProductModel items in a RecyclerView and picks a view type for each item from its model
 * type. Rows are NewProductHolder instances over item_new_product. On full binds only, the item at
 * each position goes to the holder's bindData. The listener from setOnRecyclerViewListener is
 * handed to holders as they are created, so it must be set before rows appear.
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

public class NewProductDateAdapter extends QxqBaseRecyclerView2Adapter<ProductModel> {

    private Context mContext;
    private boolean bool = false;
    private OnRecyclerViewListener onRecyclerViewListener;

    public static final int ITEM_TYPE_CONTENT1 = 1;
    public static final int ITEM_TYPE_CONTENT2 = 2;

    public NewProductDateAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
        // Only ITEM_TYPE_CONTENT1 maps to a holder; any other view type falls through to null.
        switch (viewType) {
            case ITEM_TYPE_CONTENT1:
                return new NewProductHolder(mContext, parent, R.layout.item_new_product, onRecyclerViewListener);
        }
        return null;
    }

    @Override
    public void onMyBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (payloads.isEmpty()) {
            if (holder instanceof NewProductHolder) {
                ((NewProductHolder) holder).bindData(getItem(position));
            }
        }
    }

    @Override
    public int getItemType(int position) {
        // A model type of 1 gives ITEM_TYPE_CONTENT1, and any other value, such as 0 or 2, gives
        // ITEM_TYPE_CONTENT2.
        return getItem(position).getModelType() == 1 ? ITEM_TYPE_CONTENT1 : ITEM_TYPE_CONTENT2;
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }
}
