/*
 * Binds one ProductModel to a product row: a circular logo, an optional hot-tag image, the title,
 * an amount range, a rate and term line, and an intro parsed as HTML. The constructor works out
 * the image sizes and loader options once per holder. bindData reuses them on every call, so a
 * recycled holder only rewrites view state. ProductHolder_ViewBinding fills the view fields before
 * bindData can run.
 */
package com.eldera.android.dk.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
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

public class ProductHolder extends QxqBaseViewHolder {

    @BindView(R.id.layout)
    ConstraintLayout layout;
    @BindView(R.id.logo)
    ImageView iv_logo;
    @BindView(R.id.name)
    TextView tv_name;
    @BindView(R.id.price)
    TextView tv_price;
    @BindView(R.id.des1)
    TextView tv_des1;
    @BindView(R.id.des2)
    TextView tv_des2;
    @BindView(R.id.tag_image)
    ImageView tag_image;
    /**
     * Both sizes are replaced in the constructor, so bindData never reads the 80 defaults.
     */
    private int logo_w = 80;
    private int tag_image_h = 80;

    private QxqILoader.Options options;
    private QxqILoader.Options normal_options;

    public ProductHolder(Context context, ViewGroup parent, int layoutId, OnRecyclerViewListener listener) {
        super(context, parent, layoutId, listener);
        // Integer division: a width of 1080 gives a 135 square logo, and a height of 1920 gives a
        // tag height of 50.
        logo_w = QxqUtils.getWidth(context) / 8;
        tag_image_h = QxqUtils.getHeight(context) / 38;
        options = new QxqILoader.Options(R.mipmap.product_default_image, R.mipmap.product_default_image, QxqGlideType.CIRCLE);
        normal_options = new QxqILoader.Options(R.color.transparent, R.color.transparent, QxqGlideType.NORMAL);
    }

    @Override
    public void bindData(Object t) {
        // Any item that is not a ProductModel throws ClassCastException here.
        ProductModel model = (ProductModel) t;
        iv_logo.getLayoutParams().width = logo_w;
        iv_logo.getLayoutParams().height = logo_w;

        tag_image.getLayoutParams().height = tag_image_h;

        QxqGlideLoaderUtil.getLoader().loadNet(iv_logo, model.getApp_icon(), options);
        // An empty or null hot tag hides the view with GONE, so it takes no space. The else branch
        // matters because a recycled holder may still show the previous item's tag.
        if (!TextUtils.isEmpty(model.getApp_hottag())) {
            tag_image.setVisibility(View.VISIBLE);
            QxqGlideLoaderUtil.getLoader().loadNet(tag_image, model.getApp_hottag(), normal_options);
        } else {
            tag_image.setVisibility(View.GONE);
        }
        tv_name.setText(model.getApp_title());
        // For min_sum 500 and max_sum 5000 this reads ￥500-5000. The next line adds the daily rate
        // in percent and the term range in days.
        tv_price.setText("￥" + model.getMin_sum() + "-" + model.getMax_sum());
        tv_des1.setText("日利率:" + model.getRll() + "% | 期限:" + model.getMin_date() + "-" + model.getMax_date() + "天");
        tv_des2.setText(Html.fromHtml(model.getIntro()));
        layout.setOnClickListener(this);
    }
}
