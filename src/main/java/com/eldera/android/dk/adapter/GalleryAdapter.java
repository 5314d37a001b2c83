/*
 * Builds one inflated product card per page for a ViewPager: the logo through the Glide loader,
 * then the name, the amount range, a daily-rate and term line, and the intro as HTML. Pages are
 * created on demand and removed when destroyed, and nothing is cached, so scrolling back inflates
 * the card again. A tap passes the page position to the optional OnRecyclerViewListener.
 */
package com.eldera.android.dk.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldera.android.dk.R;
import com.eldera.android.dk.bean.ProductModel;
import com.ixneren.base.adapter_base.OnRecyclerViewListener;
import com.ixneren.glide.utils.QxqGlideLoaderUtil;
import com.ixneren.glide.utils.QxqGlideType;
import com.ixneren.glide.utils.QxqILoader;

import java.util.List;

/**
 * 猜你可贷: 一页一张产品卡片, 点击卡片交给监听(点击时才读取)
 */
public class GalleryAdapter extends PagerAdapter {
    private Context mContext;
    private List<ProductModel> list;
    private OnRecyclerViewListener onRecyclerViewListener;
    /**
     * The default product image is given for both image arguments, with circle cropping; it is
     * shared by every card.
     */
    private QxqILoader.Options options;

    public GalleryAdapter(Context context, List<ProductModel> list) {
        this.mContext = context;
        this.list = list;
        options = new QxqILoader.Options(R.mipmap.product_default_image, R.mipmap.product_default_image, QxqGlideType.CIRCLE);
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    /**
     * There is no bounds check, so a position outside the list throws IndexOutOfBoundsException.
     */
    public ProductModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ProductModel model = list.get(position);
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_gallery, container, false);
        QxqGlideLoaderUtil.getLoader().loadNet((ImageView) view.findViewById(R.id.logo), model.getApp_icon(), options);
        ((TextView) view.findViewById(R.id.name)).setText(model.getApp_title());
        ((TextView) view.findViewById(R.id.price)).setText("￥" + model.getMin_sum() + "-" + model.getMax_sum());
        ((TextView) view.findViewById(R.id.des1)).setText("日利率:" + model.getRll() + "% | 期限:" + model.getMin_date() + "-" + model.getMax_date() + "天");
        ((TextView) view.findViewById(R.id.des2)).setText(Html.fromHtml(model.getIntro()));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerViewListener != null) {
                    onRecyclerViewListener.onItemClick(v, position);
                }
            }
        });
        // The page must be added to the container here; the pager only keeps the returned object
        // and matches it through isViewFromObject.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
