/*
 * Hosts the four bottom tabs. Each tab's fragment is created on first use, added under the tag
 * "tab" plus its index, and afterwards only shown or hidden, so fragment state survives tab
 * switches. Tapping the current tab again posts a refresh event for tabs 0 to 2, and a
 * SkipMoreEvent switches to tab 1 through the same path. On start the activity also loads the full
 * product list once into AppApplication.searchAppList, then asks the home fragment to add its
 * product icons. The right-hand button appears only on tab 2; it spins and posts
 * ExchangeGalleryListEvent.
 */
package com.eldera.android.dk.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldera.android.dk.AppApplication;
import com.eldera.android.dk.R;
import com.eldera.android.dk.base.BaseActivity;
import com.eldera.android.dk.bean.ProductModel;
import com.eldera.android.dk.eventbean.ExchangeGalleryListEvent;
import com.eldera.android.dk.eventbean.RefreshTab1Event;
import com.eldera.android.dk.eventbean.RefreshTab2Event;
import com.eldera.android.dk.eventbean.RefreshTab3Event;
import com.eldera.android.dk.eventbean.SkipMoreEvent;
import com.eldera.android.dk.fragment.GalleryFragment;
import com.eldera.android.dk.fragment.Index2Fragment;
import com.eldera.android.dk.fragment.MeFragment;
import com.eldera.android.dk.fragment.ProductGridFragment;
import com.eldera.android.dk.utils.AppManager;
import com.eldera.android.dk.utils.Utils;
import com.ixneren.http.OnHttpCallBackListener;
import com.ixneren.utils.QxqHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
    /**
     * Indexed by tab. Slots start null and are filled either by newTab or, after the activity is
     * recreated, by looking up the fragment by tag.
     */
    private Fragment[] fragments = new Fragment[4];
    private Animation exchangeAnimation;

    @Override
    protected int setContentViewId() {
        setTranslucentStatus();
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        //启动广告的链接
        String app_url = getIntent().getStringExtra("app_url");
        // When the intent carries a non-empty app_url, its name, url and id are passed on to
        // WebViewActivity, and this activity still builds its tabs.
        if (!TextUtils.isEmpty(app_url)) {
            startAnimActivity(WebViewActivity.class, new String[]{"app_name", "app_url", "app_id"}, new String[]{getIntent().getStringExtra("app_name"), app_url, getIntent().getStringExtra("app_id")});
        }
        // A full turn around the view's own centre (0.5 of its width and height), lasting 500 ms
        // at constant speed. It is built once and reused for every tap of the exchange button.
        exchangeAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        exchangeAnimation.setDuration(500);
        exchangeAnimation.setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void initLayout() {
        // Binding must come before setTab, which reads tab_textViews, tab_imageViews and
        // right_layout.
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        // Registering here lets skipMore receive events from the moment the tabs exist. onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        // The request is issued before setTab(0), and its reply is handled in a callback that
        // reads fragments[0]. setTab(0) fills that slot right after.
        getSearchAppList();
        setTab(0);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.tab1_layout).setOnClickListener(this);
        findViewById(R.id.tab2_layout).setOnClickListener(this);
        findViewById(R.id.tab3_layout).setOnClickListener(this);
        findViewById(R.id.tab4_layout).setOnClickListener(this);
        right_layout.setOnClickListener(this);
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
            case R.id.right_layout:
                //猜你可贷换一个
                right_anim_image.startAnimation(exchangeAnimation);
                // This only posts the event; any reload happens in its subscribers, and the spin
                // does not wait for them.
                EventBus.getDefault().post(new ExchangeGalleryListEvent());
                break;
        }
    }

    /**
     * 切换tab: 再次点击当前tab时刷新它
     */
    private void setTab(int index) {
        // On a repeat tap of the shown tab, tabs 0 to 2 get a refresh event and tab 3 gets
        // nothing. The fragment transaction is skipped in every case.
        if (index == position) {
            if (index == 0) {
                EventBus.getDefault().post(new RefreshTab1Event());
            } else if (index == 1) {
                EventBus.getDefault().post(new RefreshTab2Event());
            } else if (index == 2) {
                EventBus.getDefault().post(new RefreshTab3Event());
            }
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Every other known fragment is hidden, not removed, so its views and state stay in
        // memory. For example, going from tab 0 to tab 2 hides tab 0, and tab 1 too if it was ever
        // created.
        for (int i = 0; i < fragments.length; i++) {
            //重建后取回已有的fragment
            if (fragments[i] == null) {
                fragments[i] = manager.findFragmentByTag("tab" + i);
            }
            if (i != index && fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        // Only a missing fragment is created, and it is added with the same tag the lookup above
        // searches for next time.
        if (fragments[index] == null) {
            fragments[index] = newTab(index);
            transaction.add(R.id.fragment_layout, fragments[index], "tab" + index);
        }
        // commit is asynchronous, so the fragment is not yet added when this line returns, while
        // position changes right away.
        transaction.show(fragments[index]).commit();
        position = index;
        // The selected state drives how each tab's text and icon look. Index i of both lists is
        // tab i because of the id order in the BindViews arrays.
        for (int i = 0; i < tab_textViews.size(); i++) {
            tab_textViews.get(i).setSelected(i == index);
            tab_imageViews.get(i).setSelected(i == index);
        }
        //换一个按钮只在猜你可贷显示
        right_layout.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * Maps an index to a new fragment: 0 is the home page with the channel name, 1 is the
     * all-products grid, 2 is the gallery, and any other value gives the profile page.
     */
    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return Index2Fragment.newInstance(Utils.getChannelName(this));
            case 1:
                // The URL passed in keeps an empty type parameter and a literal {page}
                // placeholder.
                return ProductGridFragment.newInstance(0,
                        Utils.getParams(getApplicationContext(), "/loan_v2/product") + "&type=&page={page}", "全部口子");
            case 2:
                return GalleryFragment.newInstance();
            default:
                return MeFragment.newInstance();
        }
    }

    /**
     * 全部产品(搜索/浏览记录/计算器/详情用), 只取一次
     */
    private void getSearchAppList() {
        // A non-empty list means an earlier load in this process already succeeded, so the request
        // is skipped. An empty list leads to a new request on the next start.
        if (!AppApplication.searchAppList.isEmpty()) {
            return;
        }
        QxqHttpUtil.getInstance().get(Utils.getParams(this, "/search/app_list"), new OnHttpCallBackListener() {
            @Override
            public void onComplete(String result) {
                try {
                    // The reply must be an object whose data.list is an array of product objects.
                    // A missing key throws JSONException and leaves the shared list as it was.
                    JSONArray array = new JSONObject(result).getJSONObject("data").getJSONArray("list");
                    List<ProductModel> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        list.add(Utils.jxJsonToProductModel(array.getJSONObject(i)));
                    }
                    // The shared list is replaced only after every item has parsed, so a failure
                    // partway through never leaves it half filled.
                    AppApplication.searchAppList.clear();
                    AppApplication.searchAppList.addAll(list);
                    // 首页建好时列表还是空的: 新口子旁的产品图标等列表到了再加
                    if (fragments[0].isAdded()) {
                        ((Index2Fragment) fragments[0]).addMoreProduct();
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed. The list stays as it was and nothing here
                    // retries.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    //首页"更多"去全部口子
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void skipMore(SkipMoreEvent event) {
        // This goes through setTab, so if tab 1 is already shown it posts RefreshTab2Event instead
        // of switching.
        setTab(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initLayout, so EventBus drops its reference to this
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
