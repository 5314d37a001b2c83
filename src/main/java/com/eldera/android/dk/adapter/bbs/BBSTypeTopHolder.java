/*
 * Builds the header row of the forum type list by hand. For each SortModel in two lists it adds a
 * clickable row, made of a "置顶" tag and the model's name, followed by a thin divider line. The
 * first list is drawn with red tags and the second with blue, and all rows of the first list come
 * before those of the second. bindData does nothing; the row is filled only through addView, which
 * the list adapter calls with the lists stored by its update_top.
 */
package com.eldera.android.dk.adapter.bbs;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.eldera.android.dk.R;
import com.eldera.android.dk.activity.BBSInfoActivity;
import com.eldera.android.dk.bean.SortModel;
import com.ixneren.base.adapter_base.OnRecyclerViewListener;
import com.ixneren.base.adapter_base.QxqBaseViewHolder;
import com.ixneren.utils.QxqUtils;

import java.util.List;

public class BBSTypeTopHolder extends QxqBaseViewHolder {
    /**
     * Container that receives every row and divider built by addView; it is bound by id from the
     * item layout.
     */
    @BindView(R.id.layout)
    LinearLayout layout;

    private Context mContext;

    public BBSTypeTopHolder(Context context, ViewGroup parent, int resId, OnRecyclerViewListener onRecyclerViewListener) {
        super(context, parent, resId, onRecyclerViewListener);
        mContext = context;

    }


    @Override
    public void bindData(Object obj) {

    }

    /**
     * Clears the container first because the header can be bound again, for example after
     * update_top notifies position 0; without this, each bind would stack its rows below the
     * earlier ones. Each model yields two children, a row and a divider, so lists of 2 and 3
     * models give 10 children.
     */
    public void addView(List<SortModel> mTypeModels1, List<SortModel> mTypeModels2) {
        if (layout.getChildCount() > 0) {
            layout.removeAllViews();
        }
        // Pixel sizes are converted once per call and shared by all rows: 0.5 dp for the divider
        // height, 1 and 5 dp for the tag padding, and 10 dp around the title.
        int dip_0_5 = QxqUtils.dip2px(mContext, 0.5f);
        int dip_1 = QxqUtils.dip2px(mContext, 1);
        int dip_5 = QxqUtils.dip2px(mContext, 5);
        int dip_10 = QxqUtils.dip2px(mContext, 10);
        for (SortModel model : mTypeModels1) {
            //加的是自定义layout
            LinearLayout mLinearLayout = new LinearLayout(mContext);
            // Each listener captures its own loop model, so a tap opens BBSInfoActivity with the
            // id of the tapped row in the "id" extra.
            mLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转帖子详情
                    Intent mIntent = new Intent(mContext, BBSInfoActivity.class);
                    mIntent.putExtra("id", model.getId());
                    mContext.startActivity(mIntent);
                }
            });
            mLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
            mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            //论坛提示
            TextView mTextView = new TextView(mContext);
            mTextView.setText("置顶");
            mTextView.setTextColor(mContext.getResources().getColor(R.color.red));
            mTextView.setTextSize(12);
            mTextView.setPadding(dip_5, dip_1, dip_5, dip_1);
            mTextView.setBackgroundResource(R.drawable.red_5dp_kuang_yuanjiao_sty);
            mLinearLayout.addView(mTextView);
            //填充内容标题
            TextView mTextView1 = new TextView(mContext);
            mTextView1.setTextColor(mContext.getResources().getColor(R.color.black));
            mTextView1.setTextSize(15);
            mTextView1.setPadding(dip_10, dip_10, dip_10, dip_10);
            mTextView1.setText(model.getName());
            mLinearLayout.addView(mTextView1);
            // The divider is added to the container after the row, not inside it, so its
            // MATCH_PARENT width spans the container rather than the row.
            layout.addView(mLinearLayout);
            //横线
            ImageView mImageView = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip_0_5);
            mImageView.setLayoutParams(params);
            mImageView.setImageResource(R.color.divider_color);
            layout.addView(mImageView);
        }
        // Same construction as the loop above; only the tag's text colour and background differ.
        for (SortModel model : mTypeModels2) {
            //加的是自定义layout
            LinearLayout mLinearLayout = new LinearLayout(mContext);
            mLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转帖子详情
                    Intent mIntent = new Intent(mContext, BBSInfoActivity.class);
                    mIntent.putExtra("id", model.getId());
                    mContext.startActivity(mIntent);
                }
            });
            mLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
            mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            //论坛提示
            TextView mTextView = new TextView(mContext);
            mTextView.setText("置顶");
            mTextView.setTextColor(mContext.getResources().getColor(R.color.blue_text_color));
            mTextView.setTextSize(12);
            mTextView.setPadding(dip_5, dip_1, dip_5, dip_1);
            mTextView.setBackgroundResource(R.drawable.blue_5dp_kuang_yuanjiao_sty);
            mLinearLayout.addView(mTextView);
            //填充内容标题
            TextView mTextView1 = new TextView(mContext);
            mTextView1.setTextColor(mContext.getResources().getColor(R.color.black));
            mTextView1.setTextSize(15);
            mTextView1.setPadding(dip_10, dip_10, dip_10, dip_10);
            mTextView1.setText(model.getName());
            mLinearLayout.addView(mTextView1);
            layout.addView(mLinearLayout);
            //横线
            ImageView mImageView = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip_0_5);
            mImageView.setLayoutParams(params);
            mImageView.setImageResource(R.color.divider_color);
            layout.addView(mImageView);
        }
    }
}
