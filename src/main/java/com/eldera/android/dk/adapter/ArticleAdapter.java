/*
 * Feeds ArticleModel items into a RecyclerView as one row type. getItemType always reports
 * ITEM_TYPE_CONTENT1, and getHolder builds an ArticleHolder over item_article for that type.
 * onMyBindViewHolder then hands the item at each position to that holder's bindData. The listener
 * given to setOnRecyclerViewListener is passed into each holder as it is created.
 */
package com.eldera.android.dk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.eldera.android.dk.R;
import com.eldera.android.dk.bean.ArticleModel;
import com.ixneren.base.QxqBaseRecyclerView2Adapter;
import com.ixneren.base.adapter_base.OnRecyclerViewListener;

import java.util.List;

public class ArticleAdapter extends QxqBaseRecyclerView2Adapter<ArticleModel> {

    private Context mContext;
    private boolean bool = false;
    /**
     * Passed to every holder getHolder builds. Holders get the value this field has when they are
     * created, so set it before rows are first laid out.
     */
    private OnRecyclerViewListener onRecyclerViewListener;

    public static final int ITEM_TYPE_CONTENT1 = 1;

    public ArticleAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_TYPE_CONTENT1:
                return new ArticleHolder(mContext, parent, R.layout.item_article, onRecyclerViewListener);
        }
        return null;
    }

    @Override
    public void onMyBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Only full binds refresh the row; a partial update that carries payloads leaves the
        // holder as it was.
        if (payloads.isEmpty()) {
            if (holder instanceof ArticleHolder) {
                ((ArticleHolder) holder).bindData(getItem(position));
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
