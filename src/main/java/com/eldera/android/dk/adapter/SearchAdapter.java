/*
 * Shows search results as rows with a product logo and title. It loads the logo through the Glide
 * loader with the default image and circle cropping, and reuses the row views the ListView hands
 * back.
 */
package com.eldera.android.dk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldera.android.dk.R;
import com.eldera.android.dk.bean.ProductModel;
import com.ixneren.glide.utils.QxqGlideLoaderUtil;
import com.ixneren.glide.utils.QxqGlideType;
import com.ixneren.glide.utils.QxqILoader;

import java.util.List;

/**
 * 搜索结果列表,直接使用调用方的list(调用方清空重填后notifyDataSetChanged)
 */
public class SearchAdapter extends BaseAdapter {
    private Context mContext;
    private List<ProductModel> list;
    private QxqILoader.Options options;

    public SearchAdapter(Context context, List<ProductModel> list) {
        this.mContext = context;
        this.list = list;
        options = new QxqILoader.Options(R.mipmap.product_default_image, R.mipmap.product_default_image, QxqGlideType.CIRCLE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ProductModel getItem(int position) {
        // Returns null past the end instead of throwing; for example, position 3 in a 3-item list
        // gives null. getView calls list.get directly.
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated against parent without being attached, so the ListView's layout
            // params apply and the ListView adds the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search, parent, false);
        }
        ProductModel model = list.get(position);
        // The logo is reloaded on every bind, so a recycled row shows the new product's logo, not
        // the old one.
        QxqGlideLoaderUtil.getLoader().loadNet((ImageView) convertView.findViewById(R.id.logo), model.getApp_icon(), options);
        ((TextView) convertView.findViewById(R.id.name)).setText(model.getApp_title());
        return convertView;
    }
}
