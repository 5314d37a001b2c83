/*
 * Renders one product row. The constructor derives the logo size from screen width and the tag
 * image height from screen height, and prepares two sets of Glide options. bindData applies those
 * sizes, loads the icon as a circle and the hot tag as a plain image, and fills in name, price and
 * the HTML description. Taps on the row go to the holder's click handling.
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

public class NewProductHolder extends QxqBaseViewHolder {

    @BindView(R.id.logo)
    ImageView iv_logo;
    @BindView(R.id.name)
    TextView tv_name;
    @BindView(R.id.price)
    TextView tv_price;
    @BindView(R.id.layout)
    ConstraintLayout layout;
    @BindView(R.id.tag_image)
    ImageView tag_image;
    @BindView(R.id.des)
    TextView tv_des;

    private Context mContext;
    /**
     * Used for the icon: a circle crop, with the default product image as both placeholder and
     * error image.
     */
    private QxqILoader.Options options;
    /**
     * Used for the tag image: a plain load with transparent placeholders.
     */
    private QxqILoader.Options normal_options;

    private int logo_w = 80;
    private int tag_image_h = 80;

    public NewProductHolder(Context context, ViewGroup root, int layoutRes, OnRecyclerViewListener listener) {
        super(context, root, layoutRes, listener);

        mContext = context;
        // The logo is a square of width/8, and the tag height is height/38. A reported 1080 by
        // 1920 screen gives 135 and 50, because 1920/38 is truncated.
        logo_w = QxqUtils.getWidth(context) / 8;
        tag_image_h = QxqUtils.getHeight(mContext) / 38;
        options = new QxqILoader.Options(R.mipmap.product_default_image, R.mipmap.product_default_image, QxqGlideType.CIRCLE);
        normal_options = new QxqILoader.Options(R.color.transparent, R.color.transparent, QxqGlideType.NORMAL);
    }

    @Override
    public void bindData(Object o) {

        ProductModel model = (ProductModel) o;

        iv_logo.getLayoutParams().width = logo_w;
        iv_logo.getLayoutParams().height = logo_w;
        tag_image.getLayoutParams().height = tag_image_h;

        QxqGlideLoaderUtil.getLoader().loadNet(iv_logo, model.getApp_icon(), options);
        QxqGlideLoaderUtil.getLoader().loadNet(tag_image, model.getApp_hottag(), normal_options);
        tv_name.setText(model.getApp_title());
        // For example, a max_sum of 5000 shows as 5000元.
        tv_price.setText(model.getMax_sum() + "元");
        // intro2 is parsed as HTML, so its markup shows as styled text.
        tv_des.setText(Html.fromHtml(model.getIntro2()));
        layout.setOnClickListener(this);
    }
}
