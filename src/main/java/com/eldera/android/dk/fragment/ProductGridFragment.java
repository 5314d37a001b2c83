/*
 * Shows one product category as a pull-to-refresh list that loads more pages as it scrolls, with
 * three server-defined sort buttons, a filter popup of three tag groups and a "users also applied
 * for" message line. initLayout asks the presenter for the sort configuration and the first page;
 * the presenter answers through updateSortData and updateList. Every request goes through the
 * presenter, and which call it uses depends on three shared fields: page, sort_choose_type and
 * sort_choose_flag_url. Each request also schedules failRunnable 8 seconds ahead, and updateList
 * cancels it when data arrives. EventBus events update the message line or start a refresh.
 */
package com.eldera.android.dk.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.eldera.android.dk.AppApplication;
import com.eldera.android.dk.R;
import com.eldera.android.dk.activity.SearchActivity;
import com.eldera.android.dk.adapter.ProductAdapter;
import com.eldera.android.dk.base.BaseFragment;
import com.eldera.android.dk.bean.ProductModel;
import com.eldera.android.dk.bean.SortModel;
import com.eldera.android.dk.eventbean.BackEvent;
import com.eldera.android.dk.eventbean.ClickAppEnvent;
import com.eldera.android.dk.eventbean.RefreshTab2Event;
import com.eldera.android.dk.mvp.presenter.ProductGridPresenter;
import com.eldera.android.dk.mvp.view.IProductGridView;
import com.eldera.android.dk.utils.Storage;
import com.eldera.android.dk.view.DrawableCenterTextView;
import com.eldera.android.dk.view.ListHeaderLayout;
import com.ixneren.base.QxqBaseRecyclerView2Adapter;
import com.ixneren.base.adapter_base.OnRecyclerViewListener;
import com.ixneren.utils.DividerItemDecoration;
import com.ixneren.utils.QxqToastUtil;
import com.ixneren.utils.QxqUtils;
import com.ixneren.utils.TextImage;
import com.ixneren.views.WarpLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the list view for ProductGridPresenter and as the click listener for its own buttons,
 * which initListener registers.
 */
public class ProductGridFragment extends BaseFragment implements IProductGridView {

    @BindView(R.id.list)
    PullToRefreshRecyclerView mPullRefreshRecyclerView;

    @BindView(R.id.back_btn)
    ImageView back_btn;

    @BindViews({R.id.sort1_btn, R.id.sort2_btn, R.id.sort3_btn})
    public List<TextView> sort_btns;

    @BindView(R.id.type_name)
    TextView tv_type_name;

    @BindView(R.id.message)
    TextView message;

    @BindView(R.id.sort4_btn)
    DrawableCenterTextView sort4_btn;

    /**
     * Backing list handed to the adapter; it is replaced on page 1 and appended to on later pages.
     */
    private List<ProductModel> productModels = new ArrayList<>();

    private RecyclerView mRecyclerView;

    private ProductGridPresenter presenter;

    /**
     * Sort ids stay "1", "2" and "3" until updateSortData replaces them with the server's "type"
     * values.
     */
    private String sort1_type_id = "1";

    private String sort2_type_id = "2";

    private String sort3_type_id = "3";

    /**
     * Id of the active sort button, or empty when no sort is chosen. Together with an empty filter
     * string this selects the plain list_url request.
     */
    private String sort_choose_type = "";
    /**
     * Filter query built from "&flag=flagId" pairs, one per tag group. It stays empty until a tag
     * is tapped, and clear_btn resets it.
     */
    private String sort_choose_flag_url = "";

    /**
     * 1-based page number. Refresh and the popup's OK button reset it to 1, load-more raises it,
     * and updateList reads it to choose between replacing and appending.
     */
    private int page = 1;

    private ProductAdapter adapter;

    private Context mContext;

    private String list_url = "";

    /**
     * Turns false for 500 ms after the popup closes. A tap on sort4_btn that has just dismissed
     * the popup through an outside touch therefore does not open it again at once.
     */
    private boolean isShowOk = true;

    @BindView(R.id.sort_layout)
    LinearLayout sort_layout;

    /**
     * TextViews of the first tag group, in tag order, so that setPopText can highlight one by
     * index.
     */
    List<TextView> popTextViewList1 = new ArrayList<>();

    List<TextView> popTextViewList2 = new ArrayList<>();

    List<TextView> popTextViewList3 = new ArrayList<>();

    /**
     * Set when a group's chosen tag has an id other than "1". If any of the three is set,
     * sort4_btn shows the active icon and colour.
     */
    private boolean isChooseShaiXuan1 = false;
    private boolean isChooseShaiXuan2 = false;
    private boolean isChooseShaiXuan3 = false;

    /**
     * Type 1 shows the back button and hides the sort bar. list_url must hold a "{page}"
     * placeholder, which is swapped for the page number on each plain request.
     */
    public static Fragment newInstance(int type, String list_url, String typeName) {
        Fragment fragment = new ProductGridFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("list_url", list_url);
        bundle.putString("typeName", typeName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_product_grid;
    }

    @Override
    protected void initData() {
        mContext = getActivity();
        presenter = new ProductGridPresenter(mContext, this);
    }


    @Override
    public void initLayout(View view) {
        // Views have to be bound before anything below reads the @BindView fields.
        ButterKnife.bind(this, view);
        // The registration check keeps a second initLayout call from registering this fragment
        // twice with EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setTcView(view.findViewById(R.id.tc_view));

        list_url = getArguments().getString("list_url");
        // Any type other than 1 is treated the same: no back button, sort bar shown.
        if (getArguments().getInt("type") == 1) {
            back_btn.setVisibility(View.VISIBLE);
            sort_layout.setVisibility(View.GONE);
        } else {
            back_btn.setVisibility(View.GONE);
            sort_layout.setVisibility(View.VISIBLE);
        }
        tv_type_name.setText(getArguments().getString("typeName"));
        // The adapter and the refresh listeners must exist before the first results come back
        // through updateList.
        setRecyclerView();

        showLoadingDialog(getActivity(), "加载中...");

        // The sort configuration and the first page are requested independently. Only the list
        // response closes the loading dialog and cancels the timeout.
        presenter.getSortList();
        // For a list_url ending in "p={page}", this requests "p=1".
        presenter.getList(list_url.replace("{page}", "" + page));
        // If updateList has not run within 8 seconds, failRunnable closes the dialog and shows the
        // network error toast.
        loadFailHandler.postDelayed(failRunnable, 8000);

        setMessage();
    }


    @Override
    public void initListener(View view) {

        back_btn.setOnClickListener(this);
        sort_btns.get(0).setOnClickListener(this);
        sort_btns.get(1).setOnClickListener(this);
        sort_btns.get(2).setOnClickListener(this);
        sort4_btn.setOnClickListener(this);
        view.findViewById(R.id.seach_edit).setOnClickListener(this);
    }


    /**
     * Each sort button acts as a toggle. Tapping the active one clears the sort, and tapping
     * another makes it active in accent colour and reloads from page 1.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                EventBus.getDefault().post(new BackEvent());
                break;
            case R.id.seach_edit:
                startAnimActivity(SearchActivity.class, null, null);
                break;
            case R.id.sort1_btn:
                // An open filter popup is closed first, so that it does not stay over the list
                // while it reloads.
                if (mPop != null && mPop.isShowing()) {
                    mPop.dismiss();
                }
                // Tapping the button that is already active leaves every button in the plain
                // colour and reloads with no sort. The filter string is kept, so if a filter is
                // set the sorted endpoint is still used, now with an empty type.
                if (TextUtils.equals(sort_choose_type, sort1_type_id)) {
                    sort_choose_type = "";
                    sort_btns.get(0).setTextColor(getResources().getColor(R.color.type_name_color));
                    sort_btns.get(1).setTextColor(getResources().getColor(R.color.type_name_color));
                    sort_btns.get(2).setTextColor(getResources().getColor(R.color.type_name_color));
                    mRecyclerView.scrollToPosition(0);
                    // The refresh header's listener, onPullDownToRefresh, resets page and sends
                    // the actual request.
                    mPullRefreshRecyclerView.setRefreshing(true);
                    loadFailHandler.postDelayed(failRunnable, 8000);
                    return;
                }
                sort_btns.get(0).setTextColor(getResources().getColor(R.color.colorAccent));
                sort_btns.get(1).setTextColor(getResources().getColor(R.color.type_name_color));
                sort_btns.get(2).setTextColor(getResources().getColor(R.color.type_name_color));
                click_choose_sort(sort1_type_id);
                break;
            case R.id.sort2_btn:
                if (mPop != null && mPop.isShowing()) {
                    mPop.dismiss();
                }
                if (TextUtils.equals(sort_choose_type, sort2_type_id)) {
                    sort_choose_type = "";
                    sort_btns.get(0).setTextColor(getResources().getColor(R.color.type_name_color));
                    sort_btns.get(1).setTextColor(getResources().getColor(R.color.type_name_color));
                    sort_btns.get(2).setTextColor(getResources().getColor(R.color.type_name_color));
                    mRecyclerView.scrollToPosition(0);
                    mPullRefreshRecyclerView.setRefreshing(true);
                    loadFailHandler.postDelayed(failRunnable, 8000);
                    return;
                }
                sort_btns.get(1).setTextColor(getResources().getColor(R.color.colorAccent));
                sort_btns.get(0).setTextColor(getResources().getColor(R.color.type_name_color));
                sort_btns.get(2).setTextColor(getResources().getColor(R.color.type_name_color));
                click_choose_sort(sort2_type_id);
                break;
            case R.id.sort3_btn:
                if (mPop != null && mPop.isShowing()) {
                    mPop.dismiss();
                }
                if (TextUtils.equals(sort_choose_type, sort3_type_id)) {
                    sort_choose_type = "";
                    sort_btns.get(0).setTextColor(getResources().getColor(R.color.type_name_color));
                    sort_btns.get(1).setTextColor(getResources().getColor(R.color.type_name_color));
                    sort_btns.get(2).setTextColor(getResources().getColor(R.color.type_name_color));
                    mRecyclerView.scrollToPosition(0);
                    mPullRefreshRecyclerView.setRefreshing(true);
                    loadFailHandler.postDelayed(failRunnable, 8000);
                    return;
                }
                sort_btns.get(2).setTextColor(getResources().getColor(R.color.colorAccent));
                sort_btns.get(1).setTextColor(getResources().getColor(R.color.type_name_color));
                sort_btns.get(0).setTextColor(getResources().getColor(R.color.type_name_color));
                click_choose_sort(sort3_type_id);
                break;
            // The filter button opens the popup, or closes it if it is already showing.
            case R.id.sort4_btn:
                if (mPop != null && mPop.isShowing()) {
                    mPop.dismiss();
                } else {
                    showLookArticleTipPop();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Stores the chosen sort and resets paging. The refresh started here reaches
     * onPullDownToRefresh, which picks getSortProductList because sort_choose_type is now set.
     */
    private void click_choose_sort(String sort_type_id) {
        sort_choose_type = sort_type_id;
        page = 1;
        mRecyclerView.scrollToPosition(0);
        mPullRefreshRecyclerView.setRefreshing(true);
        loadFailHandler.postDelayed(failRunnable, 8000);
    }

    private void setRecyclerView() {
        mPullRefreshRecyclerView.setHeaderLayout(new ListHeaderLayout(getActivity()));
        mPullRefreshRecyclerView.setHasPullDownFriction(true);
        mPullRefreshRecyclerView.setScrollingWhileRefreshingEnabled(true);
        // Only pull-down is enabled. Further pages come from the adapter's load-more callback,
        // which is why onPullUpToRefresh is left empty.
        mPullRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRecyclerView = mPullRefreshRecyclerView.getRefreshableView();
        mPullRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // A refresh always restarts at page 1. It uses the plain URL only when neither a
                // sort nor a filter is active.
                page = 1;
                if (TextUtils.isEmpty(sort_choose_type) && TextUtils.isEmpty(sort_choose_flag_url)) {
                    presenter.getList(list_url.replace("{page}", "" + page));
                } else {
                    presenter.getSortProductList(sort_choose_type, sort_choose_flag_url, page);
                }
                loadFailHandler.postDelayed(failRunnable, 8000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }
        });
        adapter = new ProductAdapter(getActivity());
        // With load-more on, the adapter calls the callback registered below as the user scrolls
        // toward the end of the list.
        adapter.setIsLoadMore(true);
        adapter.setPageCount(20);
        adapter.setIsShowNoDataMessage(true);
        adapter.setNoDataTextColor(R.color.colorAccent);
        adapter.setDataLoadOver("我可是有底线的!");
        // A tapped row opens the detail screen for its model. Positions with no model are ignored.
        adapter.setOnRecyclerViewListener(new OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, int position) {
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

        // The adapter's load-more callback and the RecyclerView use this same manager, so the
        // adapter can read the scroll position from it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        adapter.setLoadMore(mRecyclerView, layoutManager, new QxqBaseRecyclerView2Adapter.RecyclerViewLoadMoreCallBack() {
            @Override
            public void loadMore() {
                // The page is raised before the request, so the first load-more asks for page 2.
                // updateList then appends that page instead of replacing the list.
                page++;
                if (TextUtils.isEmpty(sort_choose_type) && TextUtils.isEmpty(sort_choose_flag_url)) {
                    presenter.getList(list_url.replace("{page}", "" + page));
                } else {
                    presenter.getSortProductList(sort_choose_type, sort_choose_flag_url, page);
                }

                loadFailHandler.postDelayed(failRunnable, 8000);
            }

        });
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        mRecyclerView.setItemAnimator(defaultItemAnimator);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.color.main_bg));
        mRecyclerView.setAdapter(adapter);
    }


    /**
     * Filter popup, created lazily on the first open and reused after that.
     */
    private PopupWindow mPop;

    /**
     * The popup is built only once. Its tag groups therefore come from whatever sortModels1-3 hold
     * at the first open, and later opens only show it again.
     */
    private void showLookArticleTipPop() {
        if (mPop == null) {
            View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.pop_sort, null);
            mPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mPop.setFocusable(false);
            mPop.setOutsideTouchable(true);
            mPop.setAnimationStyle(0);
            // On older platform versions a PopupWindow needs a background drawable before outside
            // touches can dismiss it.
            mPop.setBackgroundDrawable(new BitmapDrawable());
            mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // After this flag is lowered, showLookArticleTipPop will not show the popup
                    // until the delayed reset runs.
                    isShowOk = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isShowOk = true;
                        }
                    }, 500);
                }
            });
            TextView name1 = view.findViewById(R.id.name1);
            TextView name2 = view.findViewById(R.id.name2);
            TextView name3 = view.findViewById(R.id.name3);
            name1.setText(pop_string1);
            name2.setText(pop_string2);
            name3.setText(pop_string3);

            WarpLinearLayout layou1 = view.findViewById(R.id.type_list1);
            WarpLinearLayout layou2 = view.findViewById(R.id.type_list2);
            WarpLinearLayout layou3 = view.findViewById(R.id.type_list3);
            // The group number passed here tells each tag's click handler which flag and which
            // view list to update.
            addPopTypeList(layou1, sortModels1, 1);
            addPopTypeList(layou2, sortModels2, 2);
            addPopTypeList(layou3, sortModels3, 3);

            // A tap on the popup's root layout, outside its content, closes it.
            view.findViewById(R.id.pop_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPop.dismiss();
                }
            });
            // Clears every filter and highlights the first tag of each group again. No reload
            // happens until OK is pressed or the list refreshes.
            view.findViewById(R.id.clear_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sort_choose_flag_url = "";
                    isChooseShaiXuan1 = isChooseShaiXuan2 = isChooseShaiXuan3 = false;
                    setPopText(0, popTextViewList1);
                    setPopText(0, popTextViewList2);
                    setPopText(0, popTextViewList3);
                    QxqUtils.setTextImage(mContext, R.mipmap.ic_shaixuan, sort4_btn, TextImage.RIGHT);
                    sort4_btn.setTextColor(getResources().getColor(R.color.type_name_color));
                }
            });
            // Applies the current sort and filter at once. The list is emptied and page 1 is
            // requested from the sorted endpoint, without going through the refresh header.
            view.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    page = 1;
                    adapter.update(new ArrayList<ProductModel>());
                    mPop.dismiss();
                    showLoadingDialog(getActivity(), "加载中...");
                    presenter.getSortProductList(sort_choose_type, sort_choose_flag_url, page);
                    loadFailHandler.postDelayed(failRunnable, 8000);
                }
            });
        }
        // isShowOk is false only in the 500 ms after a dismiss.
        if (isShowOk) {
            showAsDropDown(mPop, sort_layout, 0, 0);
        }


    }

    /**
     * Adds one tag view per SortModel, three to a row. The first tag starts highlighted, and each
     * view is recorded in the view list for its group.
     */
    private void addPopTypeList(WarpLinearLayout layout, List<SortModel> list, final int type) {
        final int size = list.size();
        int px_10 = QxqUtils.dip2px(mContext, 10);
        int px_5 = QxqUtils.dip2px(mContext, 5);
        int px_8 = QxqUtils.dip2px(mContext, 8);
        for (int i = 0; i < size; i++) {
            final int index = i;
            final SortModel model = list.get(i);
            FrameLayout frameLayout = new FrameLayout(mContext);
            final TextView textView = new TextView(mContext);
            // Three tags fill the screen width minus 40 dp. With a 1080 px screen at density 3,
            // that is (1080 - 120) / 3 = 320 px each.
            int width = (QxqUtils.getWidth(mContext) - QxqUtils.dip2px(mContext, 40)) / 3;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);

            // Indexes 1, 4 and 7 are the middle column of the first three rows. They get 10 dp
            // side margins that space them from their neighbours.
            if (i == 1 || i == 4 || i == 7) {
                params.setMargins(px_10, px_5, px_10, px_5);
            } else {
                params.setMargins(0, px_5, 0, px_5);
            }
            textView.setLayoutParams(params);
            if (i == 0) {
                textView.setTextColor(getResources().getColor(R.color.colorAccent));
                textView.setBackgroundResource(R.drawable.accent_kuang_30dp_yuanjiao_sty);
            } else {
                textView.setTextColor(getResources().getColor(R.color.black));
                textView.setBackgroundResource(R.drawable.grey_kuang_30dp_yuanjiao_sty);
            }
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(13);
            textView.setPadding(0, px_8, 0, px_8);
            textView.setText(model.getName());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //设置选项
                    if (type == 1) {
                        // Each tap puts "&" + flag + "=" + flag + id in the filter query in place
                        // of the group's earlier one, so flag "f" with id "2" gives "&f=f2". The
                        // groups add up, and only clear_btn resets the string to empty.
                        sort_choose_flag_url = sort_choose_flag_url.replaceAll("&" + pop_flag1 + "=[^&]*", "") + "&" + pop_flag1 + "=" + pop_flag1 + model.getId();
                        setPopText(index, popTextViewList1);
                        if (TextUtils.equals(model.getId(), "1")) {
                            isChooseShaiXuan1 = false;
                        } else {
                            isChooseShaiXuan1 = true;
                        }
                    } else if (type == 2) {
                        // replaceAll drops this group's earlier pair before the new one is added.
                        // Tapping id 2 in group b turns "&a=a3&b=b1" into "&a=a3&b=b2".
                        sort_choose_flag_url = sort_choose_flag_url.replaceAll("&" + pop_flag2 + "=[^&]*", "") + "&" + pop_flag2 + "=" + pop_flag2 + model.getId();
                        setPopText(index, popTextViewList2);
                        if (TextUtils.equals(model.getId(), "1")) {
                            isChooseShaiXuan2 = false;
                        } else {
                            isChooseShaiXuan2 = true;
                        }
                    } else if (type == 3) {
                        sort_choose_flag_url = sort_choose_flag_url.replaceAll("&" + pop_flag3 + "=[^&]*", "") + "&" + pop_flag3 + "=" + pop_flag3 + model.getId();
                        setPopText(index, popTextViewList3);
                        if (TextUtils.equals(model.getId(), "1")) {
                            isChooseShaiXuan3 = false;
                        } else {
                            isChooseShaiXuan3 = true;
                        }
                    }
                    // The filter button is drawn as active while any group has a non-"1" tag
                    // chosen.
                    if (isChooseShaiXuan1 || isChooseShaiXuan2 || isChooseShaiXuan3) {
                        QxqUtils.setTextImage(mContext, R.mipmap.ic_shaixuan2, sort4_btn, TextImage.RIGHT);
                        sort4_btn.setTextColor(getResources().getColor(R.color.colorAccent));
                    } else {
                        QxqUtils.setTextImage(mContext, R.mipmap.ic_shaixuan, sort4_btn, TextImage.RIGHT);
                        sort4_btn.setTextColor(getResources().getColor(R.color.type_name_color));
                    }
                }
            });
            // The view is stored under its group so that setPopText and clear_btn can recolour it.
            if (type == 1) {
                popTextViewList1.add(textView);
            } else if (type == 2) {
                popTextViewList2.add(textView);
            } else if (type == 3) {
                popTextViewList3.add(textView);
            }
            frameLayout.addView(textView);
            layout.addView(frameLayout);
        }
    }

    /**
     * Highlights the view at index and resets every other view in the list. With index 0,
     * clear_btn returns each group to its first tag.
     */
    private void setPopText(int index, List<TextView> list) {
        for (int j = 0; j < list.size(); j++) {
            if (index == j) {
                list.get(j).setTextColor(getResources().getColor(R.color.colorAccent));
                list.get(j).setBackgroundResource(R.drawable.accent_kuang_30dp_yuanjiao_sty);
            } else {
                list.get(j).setTextColor(getResources().getColor(R.color.black));
                list.get(j).setBackgroundResource(R.drawable.grey_kuang_30dp_yuanjiao_sty);
            }
        }
    }

    /**
     * Group titles shown in the popup, filled by updateSortData.
     */
    private String pop_string1 = "";
    private String pop_string2 = "";
    private String pop_string3 = "";
    /**
     * Query keys used to build sort_choose_flag_url, one per group.
     */
    private String pop_flag1 = "";
    private String pop_flag2 = "";
    private String pop_flag3 = "";

    /**
     * Tags per group. updateSortData appends to these lists, and the popup reads them when it is
     * first built.
     */
    private List<SortModel> sortModels1 = new ArrayList<>();
    private List<SortModel> sortModels2 = new ArrayList<>();
    private List<SortModel> sortModels3 = new ArrayList<>();

    /**
     * Entries 0-2 of the array label the three sort buttons and set their type ids. Entry 3's
     * "child" array holds up to three filter groups, each with a name, a flag and a "tag" list of
     * id/name pairs.
     */
    @Override
    public void updateSortData(JSONArray array) {
        try {
            // Each length check lets a shorter array leave the remaining buttons and groups at
            // their defaults.
            if (array.length() > 0) {
                sort_btns.get(0).setText(array.getJSONObject(0).getString("name"));
                sort1_type_id = array.getJSONObject(0).getString("type");
            }

            if (array.length() > 1) {
                sort_btns.get(1).setText(array.getJSONObject(1).getString("name"));
                sort2_type_id = array.getJSONObject(1).getString("type");
            }
            if (array.length() > 2) {
                sort_btns.get(2).setText(array.getJSONObject(2).getString("name"));
                sort3_type_id = array.getJSONObject(2).getString("type");
            }

            if (array.length() > 3) {
                // If a JSONException is thrown, it ends parsing at that point, and whatever was
                // set before it stays.
                JSONArray jsonArray = array.getJSONObject(3).getJSONArray("child");
                if (jsonArray.length() > 0) {
                    pop_string1 = jsonArray.getJSONObject(0).getString("name");
                    pop_flag1 = jsonArray.getJSONObject(0).getString("flag");
                    JSONArray array1 = jsonArray.getJSONObject(0).getJSONArray("tag");
                    for (int i = 0; i < array1.length(); i++) {
                        JSONObject jsonObject = array1.getJSONObject(i);
                        SortModel model = new SortModel();
                        model.setId(jsonObject.getString("id"));
                        model.setName(jsonObject.getString("name"));
                        sortModels1.add(model);
                    }
                }
                if (jsonArray.length() > 1) {
                    pop_string2 = jsonArray.getJSONObject(1).getString("name");
                    pop_flag2 = jsonArray.getJSONObject(1).getString("flag");
                    JSONArray array1 = jsonArray.getJSONObject(1).getJSONArray("tag");
                    for (int i = 0; i < array1.length(); i++) {
                        JSONObject jsonObject = array1.getJSONObject(i);
                        SortModel model = new SortModel();
                        model.setId(jsonObject.getString("id"));
                        model.setName(jsonObject.getString("name"));
                        sortModels2.add(model);
                    }
                }

                if (jsonArray.length() > 2) {
                    pop_string3 = jsonArray.getJSONObject(2).getString("name");
                    pop_flag3 = jsonArray.getJSONObject(2).getString("flag");
                    JSONArray array1 = jsonArray.getJSONObject(2).getJSONArray("tag");
                    for (int i = 0; i < array1.length(); i++) {
                        JSONObject jsonObject = array1.getJSONObject(i);
                        SortModel model = new SortModel();
                        model.setId(jsonObject.getString("id"));
                        model.setName(jsonObject.getString("name"));
                        sortModels3.add(model);
                    }
                }

            }
        } catch (JSONException e) {
        }
    }

    /**
     * Created when the fragment is, so its Runnables run on the thread that created the fragment.
     */
    private Handler loadFailHandler = new Handler();

    /**
     * Timeout for every request. It closes the loading dialog, shows the network error toast and
     * ends the refresh header.
     */
    Runnable failRunnable = new Runnable() {
        @Override
        public void run() {
            if (dlg != null) {
                dlg.dismiss();
            }
            QxqToastUtil.getInstance(mContext).showLongToast("加载失败,请检查网络是否正常!");
            mPullRefreshRecyclerView.onRefreshComplete();
        }
    };

    /**
     * Called with each page the presenter loads. Page 1 replaces the list and ends the refresh
     * header; any other page is appended.
     */
    @Override
    public void updateList(List<ProductModel> list) {
        if (dlg != null) {
            dlg.dismiss();
        }
        // removeCallbacks removes every pending post of failRunnable, including the extra ones a
        // sort tap adds alongside its refresh.
        loadFailHandler.removeCallbacks(failRunnable);
        if (page == 1) {
            productModels.clear();
            productModels.addAll(list);

            adapter.update(productModels);
            mPullRefreshRecyclerView.onRefreshComplete();
        } else {
            productModels.addAll(list);
            adapter.update(productModels, page);
        }
    }


    //设置消息通知
    private void setMessage() {
        // The line is only filled once an app name has been stored, which clickapp does.
        String click_app_name = Storage.getString(mContext, "click_app_name");
        if (!TextUtils.isEmpty(click_app_name)) {
            String next_click_app_name =  Storage.getString(mContext, "next_click_app_name");
            int next_click_app_id =  Storage.getInt(mContext, "next_click_app_id");
            String next_click_app_icon =  Storage.getString(mContext, "next_click_app_icon");
            String next_click_app_url =  Storage.getString(mContext, "next_click_app_url");
            String next_click_app_intro =  Storage.getString(mContext, "next_click_app_intro");
            final ProductModel model = new ProductModel();
            model.setApp_id(next_click_app_id);
            model.setApp_title(next_click_app_name);
            model.setApp_icon(next_click_app_icon);
            model.setApp_url(next_click_app_url);
            model.setIntro(next_click_app_intro);
            // A new suggestion is chosen when no suggestion is stored or when the stored one is
            // the app just clicked. Otherwise the stored suggestion is reused as it is.
            if (TextUtils.isEmpty(next_click_app_name) || TextUtils.equals(click_app_name, next_click_app_name)) {
                int next_click_app_name_index =  Storage.getInt(mContext, "next_click_app_name_index");
                // Starts at the saved index in the shared search list.
                ProductModel productModel = AppApplication.searchAppList.get(next_click_app_name_index);
                next_click_app_name =  productModel.getApp_title();
                if (TextUtils.equals(next_click_app_name, click_app_name)) {
                    // Moves to the next entry so an app is never suggested as its own match. With
                    // 3 entries and saved index 2, index 3 equals the size and wraps to 0.
                    int index = next_click_app_name_index + 1;
                    if (index  == AppApplication.searchAppList.size()) {
                        index = 0;
                    }
                    productModel = AppApplication.searchAppList.get(index);
                    Storage.saveInt(mContext, "next_click_app_name_index", index);
                    next_click_app_name =  productModel.getApp_title();
                }
                // The link opens the product it names.
                model.setApp_id(productModel.getApp_id());
                model.setApp_title(productModel.getApp_title());
                model.setApp_icon(productModel.getApp_icon());
                model.setApp_url(productModel.getApp_url());
                model.setIntro(productModel.getIntro());
                // Saving the pick lets the next call reuse it while the clicked app stays the
                // same.
                Storage.saveString(mContext, "next_click_app_name", next_click_app_name);
                Storage.saveInt(mContext, "next_click_app_id", productModel.getApp_id());
                Storage.saveString(mContext, "next_click_app_icon", productModel.getApp_icon());
                Storage.saveString(mContext, "next_click_app_url", productModel.getApp_url());
                Storage.saveString(mContext, "next_click_app_intro", productModel.getIntro());

            }
            // The clicked app name is quoted inside the fixed prefix. Only the suggested name
            // after it is styled.
            String prefix = "申请\"" + click_app_name + "\"的用户同时还申请了";
            SpannableString ss = new SpannableString(prefix + next_click_app_name);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.colorAccent));
            // All three spans run from the end of the prefix to the end of the text, so only the
            // suggested name is coloured, underlined and clickable.
            ss.setSpan(colorSpan, prefix.length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            UnderlineSpan underlineSpan = new UnderlineSpan();
            ss.setSpan(underlineSpan, prefix.length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            MyClickableSpan clickableSpan = new MyClickableSpan(model);
            ss.setSpan(clickableSpan, prefix.length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            message.setText(ss);
            message.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
        }

    }

    /**
     * 可点击的SpannableString
     */
    class MyClickableSpan extends ClickableSpan {

        private ProductModel model;

        /**
         * Keeps the model that was built when the message was set, so a tap opens that product
         * even if the stored suggestion changes later.
         */
        public MyClickableSpan(ProductModel productModel) {
            model = productModel;
        }

        @Override
        public void onClick(View widget) {
            skipInfo(model);
        }
    }


    /**
     * Runs on the main thread because setMessage changes a TextView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clickapp(ClickAppEnvent event) {
        Storage.saveString(mContext, "click_app_name", event.getApp_name());
        setMessage();
    }

    /**
     * Scrolls to the top and starts the refresh header, whose listener reloads page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(RefreshTab2Event event){
        mRecyclerView.scrollToPosition(0);
        mPullRefreshRecyclerView.setRefreshing(true);
    }


    /**
     * Shows the popup below the anchor. From Android 7.0 on, the height is set to the screen
     * height minus the anchor's bottom edge; with a 1920 px screen and the anchor ending at 300
     * px, the popup is 1620 px tall.
     */
    public static void showAsDropDown(PopupWindow pw, View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            pw.setHeight(height);
            pw.showAsDropDown(anchor, xoff, yoff);
        } else {
            pw.showAsDropDown(anchor, xoff, yoff);
        }
    }


    /**
     * Unregisters from EventBus so no more events reach this fragment once it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // A timeout still pending would otherwise show its toast and touch the list after the
        // fragment is gone.
        loadFailHandler.removeCallbacks(failRunnable);
    }
}
