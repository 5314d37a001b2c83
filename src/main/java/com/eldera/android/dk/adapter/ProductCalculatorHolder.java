/*
 * Shows one product as a circular icon with its title. The constructor derives a square icon size
 * from screen width and sets up Glide options that use the default product image. bindData applies
 * the size, loads the icon, sets the title and sends row taps to the holder's click handling.
 */
package com.eldera.android.dk.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.eldera.android.dk.R;
import com.eldera.android.dk.bean.ProductModel;
import com.ixneren.base.adapter_base.OnRecyclerViewListener;
import com.ixneren.base.adapter_base.QxqBaseViewHolder;
import com.ixneren.glide.utils.QxqGlideLoaderUtil;
import com.ixneren.glide.utils.QxqGlideType;
import com.ixneren.glide.utils.QxqILoader;
import com.ixneren.utils.QxqUtils;

public class ProductCalculatorHolder extends QxqBaseViewHolder {

    @BindView(R.id.logo)
    ImageView iv_logo;
    @BindView(R.id.name)
    TextView tv_name;
    @BindView(R.id.layout)
    LinearLayout layout;

    private QxqILoader.Options options;
    /**
     * This is a default only; the constructor replaces it.
     */
    private int logo_w = 80;

    public ProductCalculatorHolder(Context context, ViewGroup root, int layoutRes, OnRecyclerViewListener listener) {
        super(context, root, layoutRes, listener);
        // The icon is width/8 on each side, so a reported width of 1080 gives a 135 by 135 icon.
        logo_w = QxqUtils.getWidth(context) / 8;
        // The default product image serves as both placeholder and error image, and the icon is
        // cropped to a circle.
        options = new QxqILoader.Options(R.mipmap.product_default_image, R.mipmap.product_default_image, QxqGlideType.CIRCLE);
    }

    @Override
    public void bindData(Object o) {

        iv_logo.getLayoutParams().width = logo_w;
        iv_logo.getLayoutParams().height = logo_w;

        ProductModel model = (ProductModel) o;

        QxqGlideLoaderUtil.getLoader().loadNet(iv_logo, model.getApp_icon(), options);
        tv_name.setText(model.getApp_title());

        layout.setOnClickListener(this);
    }
}
