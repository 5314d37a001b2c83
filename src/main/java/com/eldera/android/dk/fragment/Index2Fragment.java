/*
 * Builds a home screen from several independent data sets: a banner pager, two text flippers, a
 * horizontal product strip, a grid of types, a product list, a countdown clock and two buttons
 * that step through product lists. initData must run before initLayout, because initLayout uses
 * the presenter and mContext that initData sets. initLayout then binds the views, sets up the
 * list, animation and timer, and fires every presenter request. The presenter is given this
 * fragment as its IIndexFragmentView, and each set_ or update_ override rebuilds its own section
 * from the reply. Pull-to-refresh restarts the clock and all requests, and an EventBus
 * RefreshTab1Event starts the same refresh.
 */
package com.eldera.android.dk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.eldera.android.dk.AppApplication;
import com.eldera.android.dk.R;
import com.eldera.android.dk.activity.ArticleInfoActivity;
import com.eldera.android.dk.activity.ListActivity;
import com.eldera.android.dk.activity.NewProductActivity;
import com.eldera.android.dk.activity.WebViewActivity;
import com.eldera.android.dk.adapter.ProductAdapter;
import com.eldera.android.dk.base.BaseFragment;
import com.eldera.android.dk.bean.ArticleModel;
import com.eldera.android.dk.bean.ProductModel;
import com.eldera.android.dk.bean.TypeModel;
import com.eldera.android.dk.eventbean.RefreshTab1Event;
import com.eldera.android.dk.eventbean.SkipMoreEvent;
import com.eldera.android.dk.mvp.presenter.IndexFramgentPresenter;
import com.eldera.android.dk.mvp.view.IIndexFragmentView;
import com.eldera.android.dk.utils.Storage;
import com.eldera.android.dk.utils.Utils;
import com.eldera.android.dk.view.ListHeaderLayout;
import com.eldera.android.dk.view.PhilText;
import com.ixneren.base.adapter_base.OnRecyclerViewListener;
import com.ixneren.glide.utils.QxqGlideLoaderUtil;
import com.ixneren.glide.utils.QxqGlideType;
import com.ixneren.glide.utils.QxqILoader;
import com.ixneren.utils.DividerItemDecoration;
import com.ixneren.utils.QxqToastUtil;
import com.ixneren.utils.QxqUtils;
import com.ixneren.view_pager.ImageCycleViewListener;
import com.ixneren.view_pager.QxqFragmentCycleViewPager;
import com.ixneren.view_pager.QxqViewPagerUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds bound views, screen-derived sizes, the countdown timer and the two product lists read by
 * the sfz and zmf buttons. The presenter callbacks only write into views or these lists.
 */
public class Index2Fragment extends BaseFragment implements IIndexFragmentView {

    @BindView(R.id.view_flipper)
    ViewFlipper view_flipper;
    @BindView(R.id.article_flipper)
    ViewFlipper article_flipper;
    @BindView(R.id.cnxh_layout)
    LinearLayout cnxh_layout;
    @BindView(R.id.hour)
    PhilText hour;
    @BindView(R.id.minute)
    PhilText minute;
    @BindView(R.id.second)
    PhilText second;
    @BindView(R.id.refresh_layout)
    PullToRefreshScrollView refresh_layout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.arrow_anim_image1)
    ImageView arrow_anim_image1;
    @BindView(R.id.arrow_anim_image2)
    ImageView arrow_anim_image2;
    @BindView(R.id.more_product_layout)
    LinearLayout more_product_layout;
    @BindView(R.id.cnxh_scrollview)
    HorizontalScrollView cnxh_scrollview;
    @BindView(R.id.top1_product_layout)
    LinearLayout top1_product_layout;
    @BindView(R.id.index_top2_types_layout)
    LinearLayout index_top2_types_layout;
    @BindView(R.id.new_product_btn)
    LinearLayout new_product_btn;
    @BindView(R.id.top1_time_layout)
    LinearLayout top1_time_layout;

    /**
     * options loads the type icons with transparent placeholders. circle_options loads the
     * exchange logos as circles with the default product image as placeholder.
     */
    private QxqILoader.Options options, circle_options;

    /**
     * The three translations form an endless loop. animation's end starts animation2 and
     * animation3 together, and animation3's end starts animation again.
     */
    private Animation animation, animation2, animation3;
    /**
     * These defaults are replaced in initData by fractions of the screen width. With a 1080 px
     * width: 1080/45 = 24, 1080/4 = 270 and 1080/16 = 67, since the division is on ints.
     */
    private float top_anim_w = 20;
    private int type_layout_w = 200;
    private ProductAdapter adapter;

    /**
     * Seconds until the next slot: the timer multiplies it by 1000 to get milliseconds.
     */
    private long time_num = 0;
    /**
     * Kept as a field so a refresh and onDestroy can cancel the running countdown.
     */
    private CountDownTimer timer = null;
    private int more_image_w = 80;
    /**
     * Filled by setSFZList and setZMFList, and read only by the sfz and zmf button clicks. They
     * stay empty until the replies arrive, and a click does nothing while they are empty.
     */
    private List<ProductModel> sfzProductList = new ArrayList<>();
    private List<ProductModel> zmfProductList = new ArrayList<>();
    private Context mContext;

    /**
     * Storage keys holding the next index to open for each button.
     */
    public static final String SFZ_CLICK_INDEX = "sfz_click_index";
    public static final String ZMF_CLICK_INDEX = "zmf_click_index";

    /**
     * Set from the arguments in initLayout and passed only to getScrollList.
     */
    private String channel = "";

    /**
     * 获取实例
     */
    public static Fragment newInstance(String channel) {
        // The channel travels in the arguments Bundle rather than a constructor, so Android can
        // recreate the fragment with it.
        Fragment fragment = new Index2Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("channel", channel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_index_v2;
    }

    @Override
    protected void initData() {
        // Every size below comes from the activity context, so this needs the fragment to be
        // attached.
        mContext = getActivity();
        top_anim_w = QxqUtils.getWidth(mContext) / 45;
        type_layout_w = QxqUtils.getWidth(mContext) / 4;
        more_image_w = QxqUtils.getWidth(mContext) / 16;
        // Created here and not in initLayout, because startRequest depends on it existing.
        presenter = new IndexFramgentPresenter(mContext, this);
        options = new QxqILoader.Options(R.color.transparent,
                R.color.transparent, QxqGlideType.NORMAL);
        circle_options = new QxqILoader.Options(R.mipmap.product_default_image,
                R.mipmap.product_default_image, QxqGlideType.CIRCLE);
    }

    private IndexFramgentPresenter presenter;

    @Override
    public void initLayout(View view) {
        ButterKnife.bind(this, view);
        // Expects the fragment to come from newInstance. With no arguments Bundle, getArguments
        // returns null and this line throws.
        channel = getArguments().getString("channel");
        // EventBus throws if the same subscriber registers twice, so the check guards a second
        // initLayout call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setTcView(view.findViewById(R.id.tc_view));
        // The banner pager is a child fragment in the layout. set_top_banner binds data to this
        // reference.
        cycleViewPager = (QxqFragmentCycleViewPager) getChildFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
        // The refresh layout and adapter must exist before startRequest, because update_list
        // writes to both.
        initRefreshLayout();
        initRecyclerView();
        startAnim();
        getTimeNum();
        addMoreProduct();
        startRequest();

    }

    /**
     * Eight independent requests with no ordering between their replies. Each reply fills only its
     * own section.
     */
    private void startRequest() {
        presenter.getTopBannerList();
        presenter.getScrollList(channel);
        presenter.getLikeList();
        presenter.getTypeList();
        presenter.getList();
        presenter.getArticleList();
        presenter.getSFZList();
        presenter.getZMFList();
    }

    /**
     * The flippers are paused while the fragment is hidden and resumed when it is shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            view_flipper.stopFlipping();
            article_flipper.stopFlipping();
        } else {
            view_flipper.startFlipping();
            article_flipper.startFlipping();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the button that the new_product_btn click disables, once the user returns
        // from the launched screen.
        new_product_btn.setEnabled(true);
    }

    @Override
    public void initListener(View view) {
        new_product_btn.setOnClickListener(this);
        view.findViewById(R.id.more_btn).setOnClickListener(this);
        view.findViewById(R.id.sfz_btn).setOnClickListener(this);
        view.findViewById(R.id.zmf_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_btn:
                // Only posts the event; whatever subscribes to SkipMoreEvent decides where to go.
                EventBus.getDefault().post(new SkipMoreEvent());
                break;
            case R.id.new_product_btn:
                // Disabled before launching so a second tap cannot start NewProductActivity twice.
                // onResume turns it back on.
                new_product_btn.setEnabled(false);
                startAnimActivity(NewProductActivity.class, null, null);
                break;
            case R.id.sfz_btn:
                // Each click opens the next product of the list, wrapping around
                if (sfzProductList.size() > 0) {
                    // The index is kept in Storage, so the rotation carries over between visits. A
                    // stored value at or past the current size, including after the list shrank,
                    // restarts at 0 and saves 1 as the next one.
                    int sfz_click_index = Storage.getInt(mContext, SFZ_CLICK_INDEX);
                    // Worked example with three products: a stored 2 opens index 2 and saves 3.
                    // The next click reads 3, which is at least the size, so it opens index 0 and
                    // saves 1.
                    if (sfz_click_index >= sfzProductList.size()) {
                        sfz_click_index = 0;
                        Storage.saveInt(mContext, SFZ_CLICK_INDEX, 1);
                    } else {
                        Storage.saveInt(mContext, SFZ_CLICK_INDEX, sfz_click_index + 1);
                    }
                    skipInfo(sfzProductList.get(sfz_click_index));
                }
                break;
            case R.id.zmf_btn:
                // Same rotation as the sfz button, with its own key and list, so the two cycles
                // advance independently.
                if (zmfProductList.size() > 0) {
                    int zmf_click_index = Storage.getInt(mContext, ZMF_CLICK_INDEX);
                    if (zmf_click_index >= zmfProductList.size()) {
                        zmf_click_index = 0;
                        Storage.saveInt(mContext, ZMF_CLICK_INDEX, 1);
                    } else {
                        Storage.saveInt(mContext, ZMF_CLICK_INDEX, zmf_click_index + 1);
                    }
                    skipInfo(zmfProductList.get(zmf_click_index));
                }
                break;
        }
    }

    private void initRefreshLayout() {
        // Uses a custom header, and pulling works only from the top.
        refresh_layout.setHeaderLayout(new ListHeaderLayout(getActivity()));
        refresh_layout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refresh_layout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener
                <ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Cancelled first so that two timers never write to the same hour, minute and
                // second views.
                if (timer != null) {
                    timer.cancel();
                }
                getTimeNum();
                startRequest();
                // If update_list does not arrive within 8 s, failRunnable shows the failure toast
                // and ends the refresh. Only update_list (or onDestroy) removes it; the other
                // requests do not.
                loadFailHandler.postDelayed(failRunnable, 8000);
            }
        });
    }

    /**
     * Created with the fragment, so failRunnable runs on the looper of the thread that constructed
     * it. update_list and onDestroy remove it through this same handler.
     */
    private Handler loadFailHandler = new Handler();
    /**
     * Runs only after the 8 s delay posted by a refresh, and only if update_list has not removed
     * it first.
     */
    Runnable failRunnable = new Runnable() {
        @Override
        public void run() {
            QxqToastUtil.getInstance(mContext).showLongToast("加载失败,请检查网络是否正常!");
            refresh_layout.onRefreshComplete();
        }
    };

    private void initRecyclerView() {
        adapter = new ProductAdapter(getActivity());
        // Load-more is off, so the list shows only what update_list passes in.
        adapter.setIsLoadMore(false);
        adapter.setPageCount(10);
        adapter.setOnRecyclerViewListener(new OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The null check skips positions for which the adapter returns no model.
                ProductModel model = adapter.getItem(position);
                if (model != null) {
                    skipInfo(model);
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Declares that item changes do not resize the RecyclerView, which lets it skip a relayout
        // on adapter updates.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                LinearLayoutManager.VERTICAL, R.color.main_bg));
        mRecyclerView.setAdapter(adapter);
    }

    private void startAnim() {
        // With top_anim_w 24, arrow 1 slides 0 to 24 over 800 ms and stays there because
        // fill-after is true.
        animation = new TranslateAnimation(0, top_anim_w, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(800);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Next, arrow 1 moves 24 to 48 while arrow 2 moves 0 to 24. Neither fills after,
                // so both snap back when done.
                arrow_anim_image1.startAnimation(animation2);
                arrow_anim_image2.startAnimation(animation3);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation2 = new TranslateAnimation(top_anim_w, top_anim_w * 2, 0, 0);
        animation2.setFillAfter(false);
        animation2.setDuration(800);
        animation3 = new TranslateAnimation(0, top_anim_w, 0, 0);
        animation3.setFillAfter(false);
        animation3.setDuration(800);
        animation3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation a) {
                // The parameter is named a, so animation here is the field. This restarts the
                // first step and closes the loop.
                arrow_anim_image1.startAnimation(animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        arrow_anim_image1.startAnimation(animation);
    }

    // Counts down to the next slot at 10:00, 14:00, 16:00 or 20:00, else to 10:00 tomorrow
    private void getTimeNum() {
        // Current time and today's four slots are converted with the same pattern, so they are
        // comparable. Example: at 15:30:00 the 14 to 16 branch gives 16:00:00 minus 15:30:00,
        // which is 30 minutes.
        long start_times = QxqUtils.date2TimeStamp(QxqUtils.getTime(), "yyyy-MM-dd HH:mm:ss");
        long times_10 = QxqUtils.date2TimeStamp(QxqUtils.getTime("yyyy-MM-dd") + " 10:00:00", "yyyy-MM-dd HH:mm:ss");
        long times_14 = QxqUtils.date2TimeStamp(QxqUtils.getTime("yyyy-MM-dd") + " 14:00:00", "yyyy-MM-dd HH:mm:ss");
        long times_16 = QxqUtils.date2TimeStamp(QxqUtils.getTime("yyyy-MM-dd") + " 16:00:00", "yyyy-MM-dd HH:mm:ss");
        long times_20 = QxqUtils.date2TimeStamp(QxqUtils.getTime("yyyy-MM-dd") + " 20:00:00", "yyyy-MM-dd HH:mm:ss");
        if (start_times < times_10) {
            time_num = times_10 - start_times;
        } else if (start_times >= times_10 && start_times < times_14) {
            time_num = times_14 - start_times;
        } else if (start_times >= times_14 && start_times < times_16) {
            time_num = times_16 - start_times;
        } else if (start_times >= times_16 && start_times < times_20) {
            time_num = times_20 - start_times;
        } else {
            // From 20:00 on, including 20:00 exactly, the target is 10:00 on the date from
            // getDate(1).
            time_num = QxqUtils.date2TimeStamp(QxqUtils.getDate(1) + " 10:00:00", "yyyy-MM-dd HH:mm:ss") - start_times;
        }

        // The countdown ticks once a second. It relies on formatTime giving at least three
        // colon-separated parts, or indexing times[2] throws.
        timer = new CountDownTimer(time_num * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String[] times = Utils.formatTime(millisUntilFinished).split(":");
                hour.setText(times[0]);
                minute.setText(times[1]);
                second.setText(times[2]);
            }

            @Override
            public void onFinish() {
                // At zero the clock rests at 00:00:00. A new countdown starts only when a refresh
                // calls getTimeNum again.
                hour.setText("00");
                minute.setText("00");
                second.setText("00");
            }
        };
        timer.start();
    }

    public void addMoreProduct() {
        // Shows nothing unless the shared searchAppList holds at least three entries. With more,
        // only the first three are used.
        if (AppApplication.searchAppList.size() >= 3) {
            for (int i = 0; i < 3; i++) {
                final ProductModel model = AppApplication.searchAppList.get(i);
                CircleImageView imageView = new CircleImageView(mContext);
                imageView.setBorderWidth(QxqUtils.dip2px(mContext, 1));
                imageView.setBorderColor(getResources().getColor(R.color.white));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(more_image_w, more_image_w);
                // Each icon after the first gets a negative left margin of 5 dp, so the three
                // circles overlap.
                if (i > 0) {
                    params.setMargins(-QxqUtils.dip2px(mContext, 5), 0, 0, 0);
                }
                imageView.setLayoutParams(params);
                Glide.with(mContext)
                        .load(model.getApp_icon())
                        .centerCrop()
                        .into(imageView);
                // Views are appended without clearing, so this relies on being called once per
                // view creation from initLayout.
                more_product_layout.addView(imageView);
            }
        }
    }

    @Override
    public void set_message_list(List<ProductModel> list) {
        // Cleared first so a refresh replaces the messages instead of appending to them.
        view_flipper.removeAllViews();
        for (final ProductModel model : list) {
            // Inflated with a null parent, so the root's layout params from the XML are not
            // applied. The view_flipper gives it its own.
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_scroll,
                    null);
            RelativeLayout layout = view.findViewById(R.id.layout);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    skipInfo(model);
                }
            });
            TextView textView = view.findViewById(R.id.text);
            // Intro text is parsed as HTML, so markup in intro3 is rendered as styled text.
            textView.setText(Html.fromHtml(model.getIntro3()));
            view_flipper.addView(view);
        }
    }

    @Override
    public void set_exchange_layout(List<ProductModel> list) {
        // A reply that comes after the fragment has left its activity is dropped.
        if (!isAdded()) {
            return;
        }
        cnxh_layout.removeAllViews();
        // Logos are an eighth of the screen width and items a quarter. On a 1080 px screen that
        // gives 135 px logos in 270 px cells.
        int exchange_logo_w = QxqUtils.getWidth(mContext) / 8;
        int layout_w = QxqUtils.getWidth(mContext) / 4;
        int size = list.size();
        int px_5 = QxqUtils.dip2px(mContext, 5);
        int px_10 = QxqUtils.dip2px(mContext, 10);
        for (int i = 0; i < size; i++) {
            final ProductModel model = list.get(i);
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_cnxh,
                    null);
            LinearLayout layout = view.findViewById(R.id.layout);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    skipInfo(model);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layout_w, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins: the first item gets 10 dp on the left, the last gets 5 dp left and 10 dp
            // right, and the rest get 5 dp left. With a single item only the first branch applies,
            // so it has no right margin.
            if (i == 0) {
                params.setMargins(px_10, 0, 0, 0);
            } else if (i == size - 1) {
                params.setMargins(px_5, 0, px_10, 0);
            } else {
                params.setMargins(px_5, 0, 0, 0);
            }
            layout.setLayoutParams(params);
            ImageView imageView = view.findViewById(R.id.image);
            imageView.getLayoutParams().width = exchange_logo_w;
            imageView.getLayoutParams().height = exchange_logo_w;
            QxqGlideLoaderUtil.getLoader().loadNet(imageView, model.getApp_icon(),
                    circle_options);
            TextView title = view.findViewById(R.id.title);
            TextView price = view.findViewById(R.id.price);
            title.setText(model.getApp_title());
            price.setText("￥" + model.getMax_sum());
            cnxh_layout.addView(view);
        }
        // Returns the strip to its start after a rebuild, so a refresh does not leave it
        // mid-scroll.
        cnxh_scrollview.smoothScrollTo(0, 0);
    }

    @Override
    public void set_type_layout(List<TypeModel> list) {
        if (!isAdded()) {
            return;
        }
        // Cells are type_layout_w wide, a quarter of the screen, so four types fill one screen
        // width.
        index_top2_types_layout.removeAllViews();
        for (final TypeModel typeModel : list) {
            LinearLayout layout = new LinearLayout(mContext);
            layout.setLayoutParams(new LinearLayout.LayoutParams(
                    type_layout_w, LinearLayout.LayoutParams.WRAP_CONTENT));
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A type with a single product opens it directly
                    if (typeModel.getNum() == 1) {
                        skipInfo(typeModel.getModel());
                    } else {
                        // The type id is passed as a string by concatenating it with an empty
                        // string.
                        startAnimActivity(ListActivity.class, new String[]{"typeName", "typeId"}, new String[]{typeModel.getName(), typeModel.getType() + ""});
                    }
                }
            });
            ImageView imageView = new ImageView(mContext);
            // The icon is half the cell width, for example 135 px in a 270 px cell.
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                    type_layout_w / 2,
                    type_layout_w / 2);
            imageView.setLayoutParams(params1);
            QxqGlideLoaderUtil.getLoader().loadNet(imageView, typeModel.getImage(),
                    options);
            TextView textView = new TextView(mContext);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The 10 is in raw pixels, not dp, unlike the dip2px margins used elsewhere.
            params2.setMargins(0, 10, 0, 0);
            textView.setLayoutParams(params2);
            textView.setText(typeModel.getName());
            textView.setTextSize(13);
            textView.setTextColor(getResources().getColor(R.color.black));
            layout.addView(imageView);
            layout.addView(textView);
            index_top2_types_layout.addView(layout);
        }
    }

    @Override
    public void update_list(List<ProductModel> list) {
        // This reply alone ends the refresh, by removing the pending failure toast and closing the
        // header. On the first load nothing is pending, and removing it is harmless.
        loadFailHandler.removeCallbacks(failRunnable);
        adapter.update(list);
        refresh_layout.onRefreshComplete();
    }

    @Override
    public void set_article_list(List<ArticleModel> list) {
        if (!isAdded()) {
            return;
        }
        // Rebuilt from scratch on each reply. Each title is one ellipsized line, so long titles do
        // not change the flipper height.
        article_flipper.removeAllViews();
        for (final ArticleModel model : list) {
            TextView textView = new TextView(mContext);
            textView.setTextColor(getResources().getColor(R.color.black));
            textView.setTextSize(14);
            textView.setText(model.getCnt_title());
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the article page with the model's cnt_url as the only extra.
                    startAnimActivity(ArticleInfoActivity.class, new String[]{"url"}, new String[]{model.getCnt_url()});
                }
            });
            article_flipper.addView(textView);
        }
    }

    private QxqFragmentCycleViewPager cycleViewPager;

    @Override
    public void set_top_banner(final List<ProductModel> list) {
        // Only the banner image URLs are handed to the pager. The models stay in list for click
        // handling.
        List<String> datas = new ArrayList<>();
        for (ProductModel model : list) {
            datas.add(model.getApp_banner());
        }
        // An empty reply leaves the pager as it was, with whatever banners it already shows.
        if (datas.size() > 0) {
            QxqViewPagerUtil.onBind()
                    .with(cycleViewPager)
                    .setIsActivity(false)
                    .setWheel(true)
                    .setTime(3000)
                    .setPointImageRes(R.mipmap.index_viewpager_dian_default, R.mipmap.index_viewpager_dian)
                    .setData(datas)
                    .setImageCycleViewListener(new ImageCycleViewListener() {
                        @Override
                        public void onImageClick(int postion, View imageView) {
                            // The global isClickItem flag blocks further banner launches while it
                            // is set. This handler sets it and never clears it.
                            if (!AppApplication.isClickItem) {
                                AppApplication.isClickItem = true;
                                // The pager's position is shifted by one to index list, so
                                // position 1 opens the first model.
                                ProductModel model = list.get(postion - 1);
                                startAnimActivity(WebViewActivity.class, new String[]{"app_name", "app_url", "app_id"},
                                        new String[]{model.getApp_title(), model.getApp_url(), model.getApp_id() + ""});
                            }
                        }
                    }).show(getActivity());
        }
    }

    @Override
    public void setSFZList(List<ProductModel> list) {
        // Contents are replaced in place, so the click handlers always read the newest reply.
        sfzProductList.clear();
        sfzProductList.addAll(list);
    }

    @Override
    public void setZMFList(List<ProductModel> list) {
        zmfProductList.clear();
        zmfProductList.addAll(list);
    }

    @Override
    public void onDestroy() {
        // Unregistering, cancelling the countdown and removing failRunnable stop late events,
        // ticks or the 8 s toast from touching this fragment's views after it is destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            timer.cancel();
        }
        loadFailHandler.removeCallbacks(failRunnable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(RefreshTab1Event event) {
        // Scrolls to the top first so the refresh header is visible. Then it puts the view into
        // the same refreshing state a pull produces.
        refresh_layout.getRefreshableView().smoothScrollTo(0, 0);
        refresh_layout.setRefreshing(true);
    }
}
