package com.eldera.android.dk.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldera.android.dk.R;
import com.eldera.android.dk.base.BaseActivity;
import com.eldera.android.dk.utils.AppManager;

import java.util.List;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

/**
 * 主页: 底部四个tab
 */
public class MainActivity extends BaseActivity {
    @BindView(R.id.fragment_layout)
    FrameLayout frameLayout;
    @BindView(R.id.right_anim_image)
    ImageView right_anim_image;
    @BindView(R.id.right_image)
    ImageView right_image;
    @BindView(R.id.right_layout)
    FrameLayout right_layout;
    @BindViews({R.id.tab1_text, R.id.tab2_text, R.id.tab3_text, R.id.tab4_text})
    List<TextView> tab_textViews;
    @BindViews({R.id.tab1_icon, R.id.tab2_icon, R.id.tab3_icon, R.id.tab4_icon})
    List<ImageView> tab_imageViews;
    //当前tab
    private int position = -1;

    @Override
    protected int setContentViewId() {
        setTranslucentStatus();
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        //启动广告的链接
        String app_url = getIntent().getStringExtra("app_url");
        if (!TextUtils.isEmpty(app_url)) {
            startAnimActivity(WebViewActivity.class, new String[]{"app_name", "app_url", "app_id"}, new String[]{getIntent().getStringExtra("app_name"), app_url, getIntent().getStringExtra("app_id")});
        }
    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        setTab(0);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.tab1_layout).setOnClickListener(this);
        findViewById(R.id.tab2_layout).setOnClickListener(this);
        findViewById(R.id.tab3_layout).setOnClickListener(this);
        findViewById(R.id.tab4_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab1_layout:
                setTab(0);
                break;
            case R.id.tab2_layout:
                setTab(1);
                break;
            case R.id.tab3_layout:
                setTab(2);
                break;
            case R.id.tab4_layout:
                setTab(3);
                break;
        }
    }

    /**
     * 切换tab
     */
    private void setTab(int index) {
        position = index;
        for (int i = 0; i < tab_textViews.size(); i++) {
            tab_textViews.get(i).setSelected(i == index);
            tab_imageViews.get(i).setSelected(i == index);
        }
    }
}
