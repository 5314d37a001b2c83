/*
 * Adapts a list of BBSMessageModel items to a RecyclerView with one kind of row. Every position
 * reports view type 0, and every holder is a BBSMessageHolder built from item_bbs_message.
 */
package com.eldera.android.dk.adapter.bbs;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.eldera.android.dk.R;
import com.eldera.android.dk.bean.BBSMessageModel;
import com.ixneren.base.QxqBaseRecyclerView2Adapter;
import com.ixneren.base.adapter_base.OnRecyclerViewListener;

import java.util.List;

public class BBSMessageListAdapter extends QxqBaseRecyclerView2Adapter<BBSMessageModel> {
  private OnRecyclerViewListener onRecyclerViewListener;
  private Context mContext;

  public BBSMessageListAdapter(Context context) {
    super(context);
    mContext = context;
  }


  @Override
  public RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
    // viewType is ignored, so any type yields the same kind of holder.
    return new BBSMessageHolder(mContext ,parent, R.layout.item_bbs_message, onRecyclerViewListener);
  }

  @Override
  public void onMyBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
    // Non-empty payloads mean a partial update and leave the row unchanged.
    if (payloads.isEmpty()) {
      if (holder instanceof BBSMessageHolder) {
        ((BBSMessageHolder) holder).bindData(getItem(position));
      }
    }
  }

  @Override
  public int getItemType(int position) {
    return 0;
  }

  /**
   * Set this before rows are built. getHolder passes the current value to each new holder, so
   * holders built earlier got null.
   */
  public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
    this.onRecyclerViewListener = onRecyclerViewListener;
  }
}
