/*
 * Shows a paged, pull-to-refresh list of the user's BBS messages from the "bbs/mypost/message"
 * endpoint. initLayout binds the view, sets up the RecyclerView and adapter, then requests page 1.
 * A pull-down resets page to 1 and the adapter's load-more callback increments it, and every
 * request arms failRunnable on loadFailHandler 8 seconds out. getList's onComplete cancels that
 * timer, rebuilds or extends bbsMessageModels from the JSON "data.list" array, and hands the list
 * to the adapter. Taps index bbsMessageModels by adapter position, so the fragment's list and the
 * adapter's rows must stay aligned.
 */
package com.eldera.android.dk.fragment;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.eldera.android.dk.R;
import com.eldera.android.dk.activity.BBSInfoActivity;
import com.eldera.android.dk.adapter.bbs.BBSMessageListAdapter;
import com.eldera.android.dk.base.BaseFragment;
import com.eldera.android.dk.bean.BBSMessageModel;
import com.eldera.android.dk.utils.Utils;
import com.eldera.android.dk.view.ListHeaderLayout;
import com.ixneren.base.QxqBaseRecyclerView2Adapter;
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

public class BBSMessageListFragment extends BaseFragment {
    /**
     * Assigned from getActivity() in initData; getList, the adapter and failRunnable's toast all
     * use it.
     */
    private Context mContext;

    @BindView(R.id.list)
    PullToRefreshRecyclerView mPullRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BBSMessageListAdapter madapter;

    /**
     * Fragment-side rows that onItemClick reads; cleared when a page-1 response arrives, appended
     * to for later pages, then passed to the adapter.
     */
    private List<BBSMessageModel> bbsMessageModels = new ArrayList<>();

    /**
     * Only given to the adapter as its page count; the request URL carries the page number but no
     * page size.
     */
    public static final int PAGESIZE = 20;
    /**
     * 1-based page number appended to the request URL; pull-down sets it to 1 and load-more
     * increments it before calling getList.
     */
    private int page = 1;

    public static Fragment newInstance() {
        return new BBSMessageListFragment();
    }

    @Override
    protected int setContentView() {
        // The same layout resource as BBSTypeListFragment, which provides the R.id.list view bound
        // below.
        return R.layout.fragment_bbs_type_list;
    }

    @Override
    protected void initData() {
        mContext = getActivity();
    }

    @Override
    public void initLayout(View view) {
        // Binding has to come before initRecycleView, which dereferences mPullRefreshRecyclerView
        // straight away.
        ButterKnife.bind(this, view);

        initRecycleView();
        getList();
        // 8 * 1000 = 8000 ms; if onComplete does not remove the post within that time, the failure
        // toast shows.
        loadFailHandler.postDelayed(failRunnable, 8 * 1000);
    }

    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    private Handler loadFailHandler = new Handler();
    /**
     * Posted on loadFailHandler. The onComplete in getList removes it, so it runs only when no
     * response came within the delay, or at once when a response fails to parse.
     */
    Runnable failRunnable = new Runnable() {

        @Override
        public void run() {
            if (dlg != null)
                dlg.dismiss();
            QxqToastUtil.getInstance(mContext).showLongToast("加载失败,请检查网络是否正常!");
            // Stops the refresh spinner so the user can pull down again after a failure.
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
        // Only pull-down refresh is enabled, so onPullUpToRefresh stays empty and paging comes
        // from the adapter's load-more callback instead.
        mPullRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRecyclerView = mPullRefreshRecyclerView.getRefreshableView();
        mPullRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Resetting page first makes the URL ask for page 1 and makes onComplete clear the
                // old rows before adding the new ones.
                page = 1;
                getList();
                loadFailHandler.postDelayed(failRunnable, 8 * 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }
        });

        madapter = new BBSMessageListAdapter(mContext);
        madapter.setIsLoadMore(true);
        madapter.setPageCount(PAGESIZE);
        madapter.setIsShowNoDataMessage(true);
        madapter.setNoDataTextColor(R.color.grey_text_color);
        // Footer text shown once the adapter decides that no further pages remain.
        madapter.setDataLoadOver("没有更多数据了!");

        madapter.setOnRecyclerViewListener(onItemClickListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // The adapter watches mRecyclerView through this same layoutManager, which is only set on
        // the view further down.
        madapter.setLoadMore(mRecyclerView, layoutManager, new QxqBaseRecyclerView2Adapter.RecyclerViewLoadMoreCallBack() {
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
        // A zero add duration makes appended rows appear without the item-add animation.
        mRecyclerView.getItemAnimator().setAddDuration(0);
        mRecyclerView.setAdapter(madapter);
    }

    private OnRecyclerViewListener onItemClickListener = new OnRecyclerViewListener() {
        @Override
        public void onItemClick(View view, final int position) {
            // Position maps straight to the list index because this adapter has no header row,
            // unlike BBSTypeListFragment with type "all".
            final BBSMessageModel model = bbsMessageModels.get(position);
            if (model != null) {
                startAnimActivity(BBSInfoActivity.class, new String[]{"id"}, new String[]{model.getId()});
            }
        }

        @Override
        public boolean onItemLongClick(View view, int position) {
            return false;
        }
    };

    private void getList() {
        String url = Utils.getParams(mContext, "bbs/mypost/message") + "&page=" + page;
        QxqHttpUtil.getInstance().get(url, new OnHttpCallBackListener() {
            @Override
            public void onComplete(String result) {
                // Any response cancels the timeout, even one that later fails to parse; the catch
                // then runs failRunnable directly.
                loadFailHandler.removeCallbacks(failRunnable); //可以加载数据时，才移除该任务
                // Clearing before parsing means a refresh replaces the rows: 20 shown, then a
                // page-1 reply of 15 leaves 15.
                if(page == 1) {
                    bbsMessageModels.clear();
                }

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getJSONObject, getJSONArray and getString throw JSONException on a missing
                    // key, so one absent field abandons the rest of the page.
                    JSONArray array = jsonObject.getJSONObject("data").getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        BBSMessageModel model = new BBSMessageModel();
                        model.setId(obj.getString("id"));
                        model.setTitle(obj.getString("title"));
                        model.setComment(obj.getString("comment"));
                        model.setTimes(obj.getString("times"));
                        model.setAuthor(obj.getString("author"));
                        model.setAvatar(obj.getString("avatar"));
                        bbsMessageModels.add(model);
                    }

                    // Only page 1 ends the pull-refresh spinner. For later pages the page number
                    // goes to the adapter: page 3 with 20 items means the list holds 60, followed
                    // by update(list, 3).
                    if(page == 1) {
                        mPullRefreshRecyclerView.onRefreshComplete();
                        madapter.update(bbsMessageModels);
                    }else {
                        madapter.update(bbsMessageModels, page);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // The list goes back to the rows the adapter shows, so taps still index them.
                    bbsMessageModels.clear();
                    bbsMessageModels.addAll(madapter.list);
                    // Called directly rather than posted, because the delayed post was already
                    // removed at the top of onComplete.
                    failRunnable.run();
                }
            }

            // Left empty, so an error reported here keeps the timeout armed, and failRunnable
            // fires when the 8 seconds are up.
            @Override
            public void onError(String error) {

            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending timeout so that failRunnable cannot touch the view or toast after the
        // fragment is destroyed.
        loadFailHandler.removeCallbacks(failRunnable);
    }
}
