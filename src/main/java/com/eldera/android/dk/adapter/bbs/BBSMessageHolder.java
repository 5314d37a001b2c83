/*
 * Binds one BBSMessageModel to a forum message row: time, title, author, a square circular avatar,
 * and the comment text turned into a spannable by FaceTextUtils. The avatar size and loader
 * options are computed once in the constructor and reused on every bind.
 */
package com.eldera.android.dk.adapter.bbs;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.eldera.android.dk.R;
import com.eldera.android.dk.bean.BBSMessageModel;
import com.eldera.android.dk.utils.FaceTextUtils;
import com.ixneren.base.adapter_base.OnRecyclerViewListener;
import com.ixneren.base.adapter_base.QxqBaseViewHolder;
import com.ixneren.glide.utils.QxqGlideLoaderUtil;
import com.ixneren.glide.utils.QxqGlideType;
import com.ixneren.glide.utils.QxqILoader;
import com.ixneren.utils.QxqUtils;

public class BBSMessageHolder extends QxqBaseViewHolder {

    @BindView(R.id.layout)
    LinearLayout layout;
    @BindView(R.id.title)
    TextView tv_title;
    @BindView(R.id.author)
    TextView tv_author;
    @BindView(R.id.comment)
    TextView tv_comment;
    @BindView(R.id.time)
    TextView tv_time;
    @BindView(R.id.avatar)
    ImageView iv_avatar;
    /**
     * Kept because FaceTextUtils.toSpannableString needs a Context on every bind.
     */
    private Context mContext;
    private QxqILoader.Options options;
    private int image_h = 80;

    public BBSMessageHolder(Context context, ViewGroup parent, int layoutId, OnRecyclerViewListener listener) {
        super(context, parent, layoutId, listener);
        mContext = context;
        // Integer division: a height of 1920 gives 68, used as both the width and the height of
        // the avatar.
        image_h = QxqUtils.getHeight(context) / 28;
        options = new QxqILoader.Options(R.mipmap.product_default_image, R.mipmap.product_default_image, QxqGlideType.CIRCLE);
    }

    @Override
    public void bindData(Object t) {
        // Any other item type throws ClassCastException.
        BBSMessageModel model = (BBSMessageModel) t;

        tv_time.setText(model.getTimes());
        tv_title.setText(model.getTitle());
        tv_comment.setText(FaceTextUtils.toSpannableString(mContext, model.getComment()));
        tv_author.setText(model.getAuthor());

        iv_avatar.getLayoutParams().width = image_h;
        iv_avatar.getLayoutParams().height = image_h;
        QxqGlideLoaderUtil.getLoader().loadNet(iv_avatar, model.getAvatar(), options);
        // Row clicks go to this holder's own click handling, which it inherits from
        // QxqBaseViewHolder.
        layout.setOnClickListener(this);

    }
}
