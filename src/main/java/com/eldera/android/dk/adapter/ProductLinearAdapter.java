/*
 * Adapts a list of ProductModel items to a RecyclerView. It maps each item's model type to a view
 * type and binds ProductLinearHolder rows built from item_product2. The click listener given
 * through setOnRecyclerViewListener is handed to each holder as it is created.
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

public class ProductLinearAdapter extends QxqBaseRecyclerView2Adapter<ProductModel> {

  private OnRecyclerViewListener onRecyclerViewListener;
  public static final int ITEM_TYPE_CONTENT1 = 1;
  public static final int ITEM_TYPE_CONTENT2 = 2;
  private boolean bool = false;

  private Context mContext;

  public ProductLinearAdapter(Context context) {
    super(context);
    mContext=context;
  }

  @Override
  public RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType) {
    // Only ITEM_TYPE_CONTENT1 builds a holder. Any other viewType returns null.
    if ( viewType == ITEM_TYPE_CONTENT1) {
      return new ProductLinearHolder(mContext,parent, R.layout.item_product2, onRecyclerViewListener);
    } else {
      return null;
    }
  }

  @Override
  public void onMyBindViewHolder(RecyclerView.ViewHolder vh, int position, List payloads) {
    // A non-empty payload list means a partial update, so the row is left as it is; only full
    // binds call bindData.
    if (payloads.isEmpty()) {
      if (vh instanceof ProductLinearHolder) {
        ((ProductLinearHolder) vh).bindData(getItem(position));
      }
    }
  }

  @Override
  public int getItemType(int position) {
    // modelType 1 maps to ITEM_TYPE_CONTENT1; any other value, such as 0 or 2, maps to
    // ITEM_TYPE_CONTENT2.
    return getItem(position).getModelType()==1 ? ITEM_TYPE_CONTENT1 : ITEM_TYPE_CONTENT2;
  }

  /**
   * Call this before rows are created. getHolder reads the field as it builds each holder, so
   * holders built earlier got null.
   */
  public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
    this.onRecyclerViewListener = onRecyclerViewListener;
  }
}
