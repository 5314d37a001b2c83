/*
 * Binds one ProductModel to a row of the linear product list: a circular logo, a hot-tag image,
 * the title, the maximum amount in yuan, and a row of small tag views built from a pipe-separated
 * intro string. Sizes and loader options are set once in the constructor and reused on every
 * bindData call. Because holders are recycled, bindData clears the tag row before inflating the
 * new tags.
 */
package com.eldera.android.dk.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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

public class ProductLinearHolder extends QxqBaseViewHolder {

    @BindView(R.id.layout)
    ConstraintLayout layout;
    @BindView(R.id.logo)
    ImageView iv_logo;
    @BindView(R.id.name)
    TextView tv_name;
    @BindView(R.id.price)
    TextView tv_price;
    @BindView(R.id.des_layout)
    LinearLayout des_layout;
    @BindView(R.id.tag_image)
    ImageView tag_image;
    private int logo_w = 80;
    private int tag_image_h = 80;

    private QxqILoader.Options options;
    private QxqILoader.Options normal_options;
    private Context mContext;

    public ProductLinearHolder(Context context, ViewGroup parent, int layoutId, OnRecyclerViewListener listener) {
        super(context, parent, layoutId, listener);
        mContext = context;
        // Integer division: a width of 1080 gives a 135 square logo, and a height of 1920 gives a
        // tag height of 50.
        logo_w = QxqUtils.getWidth(context) / 8;
        tag_image_h = QxqUtils.getHeight(mContext) / 38;
        options = new QxqILoader.Options(R.mipmap.product_default_image, R.mipmap.product_default_image, QxqGlideType.CIRCLE);
        normal_options = new QxqILoader.Options(R.color.transparent, R.color.transparent, QxqGlideType.NORMAL);
    }

    @Override
    public void bindData(Object t) {
        ProductModel model = (ProductModel) t;
        iv_logo.getLayoutParams().width = logo_w;
        iv_logo.getLayoutParams().height = logo_w;

        tag_image.getLayoutParams().height = tag_image_h;

        // The pipe is escaped because split takes a regular expression, so "A|B||C" yields A, B,
        // an empty string and C.
        String intro3[] = model.getIntro3().split("\\|");
        QxqGlideLoaderUtil.getLoader().loadNet(iv_logo, model.getApp_icon(), options);
        // Unlike ProductHolder, this holder never hides the tag image; loadNet gets the hot tag
        // value whatever it holds.
        QxqGlideLoaderUtil.getLoader().loadNet(tag_image, model.getApp_hottag(), normal_options);
        tv_name.setText(model.getApp_title());
        // A max_sum of 5000 shows as 5000元.
        tv_price.setText(model.getMax_sum() + "元");
        // Without this, a recycled holder would keep the previous item's tags and append the new
        // ones after them.
        des_layout.removeAllViews();

        for (int i = 0; i < intro3.length; i++) {
            // Empty pieces are skipped, so "A|B||C" adds three tags.
            if (!TextUtils.isEmpty(intro3[i])) {
                // Inflating with a null root drops the layout_ attributes on the tag layout's
                // root, so addView gives each tag the default params of des_layout.
                View view = LayoutInflater.from(mContext).inflate(R.layout.view_product_tag, null);
                TextView textView = view.findViewById(R.id.text);
                textView.setText(intro3[i]);
                des_layout.addView(view);
            }
        }
        layout.setOnClickListener(this);
    }
}
