/*
 * Binds one BBSModel to a forum post row: a title prefixed with spaces for the badge icons, author
 * and time, a square circular avatar, view and comment counts, and a status label. The quality
 * badge, image badge and status label are shown or hidden on every bind, so a recycled holder does
 * not carry over those three views from the previous post. Avatar size and loader options are
 * fixed in the constructor.
 */
package com.eldera.android.dk.adapter.bbs;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.eldera.android.dk.R;
import com.eldera.android.dk.bean.BBSModel;
import com.ixneren.base.adapter_base.OnRecyclerViewListener;
import com.ixneren.base.adapter_base.QxqBaseViewHolder;
import com.ixneren.glide.utils.QxqGlideLoaderUtil;
import com.ixneren.glide.utils.QxqGlideType;
import com.ixneren.glide.utils.QxqILoader;
import com.ixneren.utils.QxqUtils;

public class BBSTypeHolder extends QxqBaseViewHolder {
    @BindView(R.id.layout)
    LinearLayout layout;
    @BindView(R.id.title)
    TextView tv_title;
    @BindView(R.id.avatar)
    ImageView iv_avatar;
    @BindView(R.id.nickname)
    TextView tv_nickname;
    @BindView(R.id.view_num)
    TextView tv_view_num;
    @BindView(R.id.comment_num)
    TextView tv_comment_num;
    @BindView(R.id.status)
    TextView tv_status;

    @BindView(R.id.ic_hot)
    ImageView ic_hot;
    @BindView(R.id.ic_jing)
    ImageView ic_jing;
    @BindView(R.id.ic_isimage)
    ImageView ic_isimage;

    private int image_h = 80;
    private QxqILoader.Options options;

    public BBSTypeHolder(Context context, ViewGroup parent, int layoutId, OnRecyclerViewListener listener) {
        super(context, parent, layoutId, listener);
        // Integer division: a height of 1920 gives a 68 avatar side, used for both width and
        // height.
        image_h = QxqUtils.getHeight(context) / 28;
        options = new QxqILoader.Options(R.mipmap.product_default_image, R.mipmap.product_default_image, QxqGlideType.CIRCLE);
    }

    @Override
    public void bindData(Object t) {
        // Any other item type throws ClassCastException.
        BBSModel model = (BBSModel) t;
        // Leading spaces in the title leave room for each visible icon
        String head="";

        // Only is_quality equal to "1" (a quality post) shows this badge. Any other value, null
        // included, hides it, because TextUtils.equals accepts null. Each visible badge adds seven
        // spaces, so with both badges the title starts with fourteen.
        if (TextUtils.equals(model.getIs_quality() , "1")) {
            ic_jing.setVisibility(View.VISIBLE);
            head = head + "       ";
        }
        else ic_jing.setVisibility(View.GONE);

        // Any non-empty images value shows the image badge, and empty or null hides it. With only
        // this badge, the title starts with seven spaces.
        if (!TextUtils.isEmpty(model.getImages())) {
            ic_isimage.setVisibility(View.VISIBLE);
            head = head + "       ";
        }
        else ic_isimage.setVisibility(View.GONE);

        // Only visibility changes here; bindData sets no text on tv_status.
        if (TextUtils.isEmpty(model.getStatus())) tv_status.setVisibility(View.GONE);
        else tv_status.setVisibility(View.VISIBLE);




        tv_title.setText(head + model.getTitle());
        // The author and the time are joined by a bar with a space on each side.
        tv_nickname.setText(model.getAuthor() + " | " + model.getTimes());

        iv_avatar.getLayoutParams().width = image_h;
        iv_avatar.getLayoutParams().height = image_h;
        QxqGlideLoaderUtil.getLoader().loadNet(iv_avatar, model.getAvatar(), options);
        tv_view_num.setText(model.getView());
        tv_comment_num.setText(model.getComment());
        // Clicks go to the holder's inherited click handling, set again on every bind.
        layout.setOnClickListener(this);
    }

}
