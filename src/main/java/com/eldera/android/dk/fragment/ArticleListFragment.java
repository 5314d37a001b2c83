/*
 * Shows a paged pull-to-refresh list of articles for one type id and opens an article's URL when a
 * row is tapped. The type id travels from newInstance through the fragment arguments into
 * initData, which also builds the presenter that initLayout then uses for the first request, so
 * initData must run before initLayout. Results come back through updateList, which replaces or
 * extends the shared articleModels list depending on page. An eight-second handler post acts as a
 * timeout for pulled and load-more requests and is cancelled when results arrive or the fragment
 * is destroyed.
 */
package com.eldera.android.dk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.eldera.android.dk.R;
import com.eldera.android.dk.activity.ArticleInfoActivity;
import com.eldera.android.dk.adapter.ArticleAdapter;
import com.eldera.android.dk.base.BaseFragment;
import com.eldera.android.dk.bean.ArticleModel;
import com.eldera.android.dk.mvp.presenter.ArticleListPresenter;
import com.eldera.android.dk.mvp.view.IArticleListView;
import com.eldera.android.dk.view.ListHeaderLayout;
import com.ixneren.base.QxqBaseRecyclerView2Adapter;
import com.ixneren.base.adapter_base.OnRecyclerViewListener;
import com.ixneren.utils.DividerItemDecoration;
import com.ixneren.utils.QxqToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：新闻列表页
 */
public class ArticleListFragment extends BaseFragment implements IArticleListView {
    private Context mContext;
    /**
     * Backing list that is handed to the adapter on every update; it grows page by page and is
     * emptied only when page 1 arrives.
     */
    private List<ArticleModel> articleModels = new ArrayList<>();
    private String typeid = "0";
    @BindView(R.id.list)
    PullToRefreshRecyclerView mPullRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    /**
     * Use this factory rather than the constructor: initData reads typeid from the arguments, and
     * a fragment created without arguments has null arguments there.
     */
    public static Fragment newInstance(String typeid) {
        Fragment fragment = new ArticleListFragment();
        Bundle args = new Bundle();
        args.putString("typeid", typeid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_article_list;
    }

    @Override
    protected void initData() {
        mContext = getActivity();
        presenter = new ArticleListPresenter(mContext, this);
        typeid = getArguments().getString("typeid");
    }

    @Override
    public void initLayout(View contentView) {
        ButterKnife.bind(this, contentView);
        setRecyclerView();
        // Requests the page held in page, which starts at 1 from its field initializer, since
        // field initializers run at construction regardless of where they are declared.
        presenter.getList(typeid, page);
    }

    @Override
    public void initListener(View contentView) {

    }

    @Override
    public void onClick(View v) {

    }

    private int page = 1;
    private ArticleAdapter adapter;
    private void setRecyclerView() {
        mPullRefreshRecyclerView.setHeaderLayout(new ListHeaderLayout(getActivity()));
        mPullRefreshRecyclerView.setHasPullDownFriction(true);
        mPullRefreshRecyclerView.setScrollingWhileRefreshingEnabled(true);
        mPullRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRecyclerView = mPullRefreshRecyclerView.getRefreshableView();
        mPullRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Resets to page 1 so updateList clears the old rows instead of appending to them.
                page = 1;
                presenter.getList(typeid, page);
                // If no updateList arrives within 8000 ms, failRunnable shows a toast and stops
                // the refresh spinner.
                loadFailHandler.postDelayed(failRunnable, 8000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            }
        });
        adapter = new ArticleAdapter(getActivity());
        adapter.setIsLoadMore(true);
        adapter.setPageCount(10);
        adapter.setIsShowNoDataMessage(true);//是否显示无数据提示
        adapter.setNoDataTextColor(R.color.colorAccent);//无数据颜色
        adapter.setDataLoadOver("我可是有底线的!");//显示底线提示的文本内容
        adapter.setOnRecyclerViewListener(new OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter may return null for a position, so the null check avoids starting
                // the detail screen without an article; the URL is passed under the key url.
                ArticleModel articleModel = adapter.getItem(position);
                if (articleModel != null) {
                    startAnimActivity(ArticleInfoActivity.class, new String[]{"url"}, new String[]{articleModel.getCnt_url()});
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        adapter.setLoadMore(mRecyclerView, layoutManager, new QxqBaseRecyclerView2Adapter.RecyclerViewLoadMoreCallBack() {
            @Override
            public void loadMore() {
                // Advances the page before requesting, so the later updateList takes the append
                // branch; for example, after page 2 arrives with 10 rows, articleModels holds 20.
                page = page + 1;
                presenter.getList(typeid, page);
                loadFailHandler.postDelayed(failRunnable, 8000);
            }
        });
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        mRecyclerView.setItemAnimator(animator);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.color.main_bg));
        mRecyclerView.setAdapter(adapter);


    }

    private ArticleListPresenter presenter;
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that constructs the
     * fragment.
     */
    private Handler loadFailHandler = new Handler();//加载数据到时间未返回失败处理
    /**
     * Runs only when the timeout passes without a result, ending the refresh animation so the
     * spinner does not stay visible.
     */
    Runnable failRunnable = new Runnable() {
        @Override
        public void run() {
            QxqToastUtil.getInstance(mContext).showLongToast("加载失败,请检查网络是否正常!");
            mPullRefreshRecyclerView.onRefreshComplete();
        }
    };
    @Override
    public void updateList(List<ArticleModel> list) {
        // removeCallbacks drops every queued copy of failRunnable, so one arriving result cancels
        // all pending timeouts, even after two quick pulls.
        loadFailHandler.removeCallbacks(failRunnable);//删除失败的回调事件
        // Page 1 means a first load or a pull-down, so the list is replaced and the pull indicator
        // is closed; later pages append and pass the page number to the adapter.
        if (page == 1) {
            articleModels.clear();
            articleModels.addAll(list);
            adapter.update(articleModels);
            mPullRefreshRecyclerView.onRefreshComplete();
        } else {
            articleModels.addAll(list);
            adapter.update(articleModels, page);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending timeout so the toast and onRefreshComplete do not run after the
        // fragment is gone.
        loadFailHandler.removeCallbacks(failRunnable);
    }
}
