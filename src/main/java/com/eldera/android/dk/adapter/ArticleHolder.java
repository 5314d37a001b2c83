/*
 * Shows one article row. The constructor sizes the thumbnail from the reported screen width and
 * prepares Glide options with transparent placeholders. bindData applies that size, loads the
 * first thumbnail URL, fills in title and author, and sends taps on the row to the holder's own
 * click handling.
 */
package com.eldera.android.dk.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.eldera.android.dk.R;
import com.eldera.android.dk.bean.ArticleModel;
import com.ixneren.base.adapter_base.OnRecyclerViewListener;
import com.ixneren.base.adapter_base.QxqBaseViewHolder;
import com.ixneren.glide.utils.QxqGlideLoaderUtil;
import com.ixneren.glide.utils.QxqGlideType;
import com.ixneren.glide.utils.QxqILoader;
import com.ixneren.utils.QxqUtils;

public class ArticleHolder extends QxqBaseViewHolder {

    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.layout)
    RelativeLayout layout;
    @BindView(R.id.author)
    TextView author;

    private QxqILoader.Options normal_options;

    /**
     * These are defaults only; the constructor replaces both from the reported width.
     */
    private int logo_w = 200;
    private int logo_h = 150;

    public ArticleHolder(Context context, ViewGroup root, int layoutRes, OnRecyclerViewListener listener) {
        super(context, root, layoutRes, listener);
        // The thumbnail is width/3 by width/5, so a reported width of 1080 gives 360 by 216.
        logo_w = QxqUtils.getWidth(context) / 3;
        logo_h = QxqUtils.getWidth(context) / 5;
        normal_options = new QxqILoader.Options(R.color.transparent, R.color.transparent, QxqGlideType.NORMAL);
    }

    @Override
    public void bindData(Object o) {
        ArticleModel model = (ArticleModel) o;

        image.getLayoutParams().width = logo_w;
        image.getLayoutParams().height = logo_h;
        // cnt_thumb holds comma-separated URLs and only the first is shown, so "a.jpg,b.jpg" loads
        // a.jpg. A string made only of commas splits to an empty array and loads nothing.
        String[] images = model.getCnt_thumb().split(",");
        if (images.length > 0) {
            QxqGlideLoaderUtil.getLoader().loadNet(image, images[0], normal_options);
        }
        title.setText(model.getCnt_title());
        author.setText(model.getCnt_author());
        layout.setOnClickListener(this);
    }
}
