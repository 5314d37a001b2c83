/*
 * Renders one product cell for a grid. The constructor derives a square icon size from screen
 * width and sets up circle-crop Glide options with the default product image. bindData applies the
 * size, loads the icon, and fills in name, the prefixed maximum amount and the HTML intro. Taps on
 * the cell go to the holder's click handling.
 */
package com.eldera.android.dk.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class ProductGridHolder extends QxqBaseViewHolder {

    @BindView(R.id.logo)
    ImageView iv_logo;
    @BindView(R.id.name)
    TextView tv_name;
    @BindView(R.id.price)
    TextView tv_price;
    @BindView(R.id.des1)
    TextView tv_des1;
    @BindView(R.id.layout)
    ConstraintLayout layout;

    private QxqILoader.Options options;
    private int logo_w = 80;

    public ProductGridHolder(Context context, ViewGroup root, int layoutRes, OnRecyclerViewListener listener) {
        super(context, root, layoutRes, listener);

        // The icon is width/6 on each side, so a reported width of 1080 gives a 180 by 180 icon.
        logo_w = QxqUtils.getWidth(context) / 6;
        options = new QxqILoader.Options(R.mipmap.product_default_image, R.mipmap.product_default_image, QxqGlideType.CIRCLE);
    }

    @Override
    public void bindData(Object o) {

        iv_logo.getLayoutParams().width = logo_w;
        iv_logo.getLayoutParams().height = logo_w;

        ProductModel model = (ProductModel) o;

        QxqGlideLoaderUtil.getLoader().loadNet(iv_logo, model.getApp_icon(), options);
        tv_name.setText(model.getApp_title());
        // For example, a max_sum of 5000 shows as 最高5000元.
        tv_price.setText("最高" + model.getMax_sum() + "元");
        // intro is parsed as HTML, so its markup shows as styled text.
        tv_des1.setText(Html.fromHtml(model.getIntro()));
        layout.setOnClickListener(this);
    }
}
