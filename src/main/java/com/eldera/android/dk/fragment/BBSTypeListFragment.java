/*
 * Shows one paged, pull-to-refresh BBS post list, with the endpoint chosen by the "type" argument
 * and, for the default endpoint, filtered by category_id. initLayout sets up the RecyclerView and
 * adapter, requests page 1, and arms failRunnable 8 seconds out; pull-down and the adapter's
 * load-more change page and repeat the request. getList's onComplete cancels the timeout, rebuilds
 * or extends bbsModels, and passes them to the adapter. When type is "all", getTopList also fills
 * an adapter header with pinned posts. That header shifts every tapped position by one before
 * bbsModels is indexed.
 */
package com.eldera.android.dk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.eldera.android.dk.R;
import com.eldera.android.dk.activity.BBSInfoActivity;
import com.eldera.android.dk.adapter.bbs.BBSTypeListAdapter;
import com.eldera.android.dk.base.BaseFragment;
import com.eldera.android.dk.base.QxqBaseRecyclerView3Adapter;
import com.eldera.android.dk.bean.BBSModel;
import com.eldera.android.dk.bean.SortModel;
import com.eldera.android.dk.utils.Utils;
import com.eldera.android.dk.view.ListHeaderLayout;
import com.ixneren.base.adapter_base.OnRecyclerViewListener;
import com.ixneren.http.OnHttpCallBackListener;
import com.ixneren.utils.DividerItemDecoration;
import com.ixneren.utils.QxqHttpUtil;
import com.ixneren.utils.QxqToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BBSTypeListFragment extends BaseFragment {
    private Context mContext;

    @BindView(R.id.list)
    PullToRefreshRecyclerView mPullRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BBSTypeListAdapter madapter;

    /**
     * Rows that taps index into; a page-1 response clears them and later pages are appended.
     */
    private List<BBSModel> bbsModels = new ArrayList<>();

    public static final int PAGESIZE = 20;
    /**
     * 1-based page number for the URL; pull-down resets it to 1 and load-more increments it before
     * each getList.
     */
    private int page = 1;

    /**
     * Defaults that initData replaces with the Bundle values; a missing key yields null there,
     * which matches none of the type branches.
     */
    private String category_id = "";
    private String type = "all";

    /**
     * The values go into the arguments Bundle so that initData can read them back, including after
     * the fragment is recreated.
     */
    public static Fragment newInstance(String category_id, String type) {
        Fragment fragment = new BBSTypeListFragment();
        Bundle arg = new Bundle();
        arg.putString("category_id", category_id);
        arg.putString("type", type);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_bbs_type_list;
    }

    @Override
    protected void initData() {
        mContext = getActivity();
        // getArguments() is non-null only when the fragment was built through newInstance or given
        // arguments some other way.
        category_id = getArguments().getString("category_id");
        type = getArguments().getString("type");
    }

    @Override
    public void initLayout(View view) {
        ButterKnife.bind(this, view);

        initRecycleView();
        getList();
        loadFailHandler.postDelayed(failRunnable, 8 * 1000);
        // Only "all" loads pinned posts; that request has no timeout of its own and does not touch
        // loadFailHandler.
        if (TextUtils.equals(type, "all")) {
            getTopList();
        }
    }

    private Handler loadFailHandler = new Handler();
    /**
     * Cancelled by onComplete in getList. Runs only if the list request gives no response within
     * the delay, or at once when the response fails to parse.
     */
    Runnable failRunnable = new Runnable() {

        @Override
        public void run() {
            if (dlg != null)
                dlg.dismiss();
            QxqToastUtil.getInstance(mContext).showLongToast("加载失败,请检查网络是否正常!");
            mPullRefreshRecyclerView.onRefreshComplete();
        }
    };

    @Override
    public void initListener(View view) {
    }

    @Override
    public void onClick(View v) {

    }

    private void initRecycleView() {
        mPullRefreshRecyclerView.setHeaderLayout(new ListHeaderLayout(getActivity()));
        mPullRefreshRecyclerView.setHasPullDownFriction(true);
        mPullRefreshRecyclerView.setScrollingWhileRefreshingEnabled(true);
        mPullRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRecyclerView = mPullRefreshRecyclerView.getRefreshableView();
        mPullRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Setting page to 1 before the request also makes onComplete clear bbsModels
                // rather than append to them.
                page = 1;
                getList();
                loadFailHandler.postDelayed(failRunnable, 8 * 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }
        });

        madapter = new BBSTypeListAdapter(mContext);
        // A header row is added only for "all", which is why onItemClick subtracts one from the
        // position for that type.
        if (TextUtils.equals(type, "all")) {
            madapter.setIsAddHeader(true);
        } else {
            madapter.setIsAddHeader(false);
        }

        madapter.setIsLoadMore(true);
        madapter.setPageCount(PAGESIZE);
        madapter.setIsShowNoDataMessage(true);
        madapter.setNoDataTextColor(R.color.grey_text_color);
        madapter.setDataLoadOver("没有更多数据了!");

        madapter.setOnRecyclerViewListener(onItemClickListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // The load-more callback comes from QxqBaseRecyclerView3Adapter, not the Qxq base adapter
        // that the message list uses.
        madapter.setLoadMore(mRecyclerView, layoutManager, new QxqBaseRecyclerView3Adapter.RecyclerViewLoadMoreCallBack() {
            @Override
            public void loadMore() {
                page++;
                getList();
                loadFailHandler.postDelayed(failRunnable, 8 * 1000);
            }
        });

        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.color.main_bg));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        // With no add animation, appended pages show at once.
        mRecyclerView.getItemAnimator().setAddDuration(0);
        mRecyclerView.setAdapter(madapter);
    }

    private OnRecyclerViewListener onItemClickListener = new OnRecyclerViewListener() {
        @Override
        public void onItemClick(View view, final int position) {
            int data_pos = position;
            if (TextUtils.equals(type, "all")) {
                // With the header row, a tap at position 1 maps to bbsModels index 0.
                data_pos = position - 1;
            }
            final BBSModel bbsModel = bbsModels.get(data_pos);
            if (bbsModel != null) {
                startAnimActivity(BBSInfoActivity.class, new String[]{"id"}, new String[]{bbsModel.getId()});
            }

        }

        @Override
        public boolean onItemLongClick(View view, int position) {
            return false;
        }
    };

    private void getList() {
        // This URL holds for "all" and any type not tested below. "message", "bbs", "comment" and
        // "hot" replace it with an endpoint that carries only the page, so category_id is not sent
        // for them.
        String url = Utils.getParams(mContext, "bbs/post/resource") + "&category_id=" + category_id + "&type=" + type + "&page=" + page;
        if (TextUtils.equals(type, "message")) {
            url = Utils.getParams(mContext, "bbs/mypost/message") + "&page=" + page;
        } else if (TextUtils.equals(type, "bbs")) {
            url = Utils.getParams(mContext, "bbs/mypost") + "&page=" + page;
        } else if (TextUtils.equals(type, "comment")) {
            url = Utils.getParams(mContext, "bbs/mypost/comment") + "&page=" + page;
        } else if (TextUtils.equals(type, "hot")) {
            url = Utils.getParams(mContext, "bbs/post/hot") + "&page=" + page;
        }

        QxqHttpUtil.getInstance().get(url, new OnHttpCallBackListener() {
            @Override
            public void onComplete(String result) {
                // Removed before parsing, so a reply that fails to parse goes through the catch,
                // which runs failRunnable right away.
                loadFailHandler.removeCallbacks(failRunnable); //可以加载数据时，才移除该任务
                if (page == 1) {
                    bbsModels.clear();
                }

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing "data" object or "list" array throws JSONException and lands in
                    // the catch.
                    JSONArray array = jsonObject.getJSONObject("data").getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        // Each element is turned into a BBSModel by Utils.jxJsonToBBSModel, in the
                        // order the server sent them.
                        bbsModels.add(Utils.jxJsonToBBSModel(array.getJSONObject(i)));
                    }
                    // Page 1 ends the spinner and replaces the adapter's rows; later pages pass
                    // the page number, e.g. page 2 with 20 new items gives 40 rows and
                    // update(list, 2).
                    if (page == 1) {
                        mPullRefreshRecyclerView.onRefreshComplete();
                        madapter.update(bbsModels);
                    } else {
                        madapter.update(bbsModels, page);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // The rows go back to those the adapter shows, so taps still index them.
                    bbsModels.clear();
                    bbsModels.addAll(madapter.list);
                    // Runs at once, since the delayed post was removed at the start of onComplete.
                    failRunnable.run();
                }
            }

            // Empty, so an error reported here leaves the 8-second timeout to show the failure
            // toast.
            @Override
            public void onError(String error) {

            }

        });
    }

    /**
     * 获取置顶数据
     */
    private void getTopList() {
        // Pinned posts for the category; the reply's "data.list" must be an object holding
        // "public" and "private" arrays.
        String url = Utils.getParams(mContext, "bbs/post/top") + "&category_id=" + category_id;
        QxqHttpUtil.getInstance().get(url, new OnHttpCallBackListener() {
            @Override
            public void onComplete(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject dataobj = jsonObject.getJSONObject("data");
                    JSONObject listobj = dataobj.getJSONObject("list");
                    JSONArray array1 = listobj.getJSONArray("public");
                    List<SortModel> public_list = new ArrayList<>();
                    for (int i = 0; i < array1.length(); i++) {
                        JSONObject obj = array1.getJSONObject(i);
                        SortModel model = new SortModel();
                        model.setId(obj.getString("id"));
                        // The pinned post's "title" is stored as the SortModel name alongside its
                        // id.
                        model.setName(obj.getString("title"));
                        public_list.add(model);
                    }
                    JSONArray array2 = listobj.getJSONArray("private");
                    List<SortModel> private_list = new ArrayList<>();
                    for (int i = 0; i < array2.length(); i++) {
                        JSONObject obj = array2.getJSONObject(i);
                        SortModel model = new SortModel();
                        model.setId(obj.getString("id"));
                        model.setName(obj.getString("title"));
                        private_list.add(model);
                    }

                    // Both lists reach the adapter in a single call, so any parse error above
                    // skips the header update entirely.
                    madapter.update_top(public_list, private_list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Empty, and no timeout covers this request, so a failed top-list fetch shows nothing
            // to the user.
            @Override
            public void onError(String error) {

            }

        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a pending timeout so it cannot run once the fragment is destroyed.
        loadFailHandler.removeCallbacks(failRunnable);
    }
}
