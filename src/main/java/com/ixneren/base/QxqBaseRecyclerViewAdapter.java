/*
 * Abstract RecyclerView adapter that shows list and, in load-more mode, always one more row at
 * position list.size(), typed as the loading footer. Callers pass the whole accumulated list to
 * update(msgs, page) or update(msgs). These derive data_size from the size change and notify only
 * the inserted range or the footer. setLoadMore installs a scroll listener that calls loadMore at
 * the bottom. It blocks further calls until a growing update, a full replace or update_fail, and
 * on a GridLayoutManager it also sets the last row's span.
 */
package com.ixneren.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixneren.R;
import com.ixneren.base.adapter_base.FooterHolder;
import com.ixneren.base.adapter_base.FooterNoDataHolder;
import com.ixneren.base.adapter_base.OnDataLoadOverListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView适配器基类
 *
 */
public abstract class QxqBaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int ITEM_TYPE_CONTENT = 111;
    public static final int ITEM_TYPE_FOOTER = 222;
    public static final int ITEM_TYPE_FOOTER_LOAD_OVER = 333;
    private LayoutInflater mLayoutInflater;
    public List<T> list = new ArrayList<T>();
    private Context mContext;
    /**
     * Rows added by the last update. Here it only decides the grid span of the last row, which is
     * full width when data_size equals mPageCount.
     */
    private int data_size = 0;
    private boolean mIsLoadMore = false;
    /**
     * True while a loadMore request may be sent; the scroll listener clears it right before
     * calling loadMore.
     */
    private boolean mIsLoadMoreOk = true;
    /**
     * Compared with data_size for the grid footer span; with the message hidden, a page shorter
     * than this leaves the footer one column wide.
     */
    public int mPageCount = 10;
    private boolean mIsShowNoDataMessage = true;//设置没有更多之后是否直接显示文字还是留一片空白
    private String no_data_message = "数据已经全部加载完了!";
    private int no_data_text_color = R.color.black;//没有加载后的文字颜色
    private OnDataLoadOverListener onDataLoadOverListener;

    public QxqBaseRecyclerViewAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setIsLoadMore(boolean mIsLoadMore) {
        this.mIsLoadMore = mIsLoadMore;
    }

    public void setPageCount(int mPageCount) {
        this.mPageCount = mPageCount;
    }

    public void setIsShowNoDataMessage(boolean mIsShowNoDataMessage) {
        this.mIsShowNoDataMessage = mIsShowNoDataMessage;
    }

    public void setDataLoadOver(String message) {
        this.no_data_message = message;
    }

    public void setNoDataTextColor(int res) {
        this.no_data_text_color = res;
    }

    public void setOnDataLoadOverListener(OnDataLoadOverListener listener) {
        this.onDataLoadOverListener = listener;
    }

    /**
     * msgs is the whole list so far. Example: on page 2 with 10 rows shown and 10 received,
     * data_size is 0, so only the footer is redrawn. mIsLoadMoreOk stays false, and scrolling
     * sends no new request until update_fail or update(msgs).
     */
    public void update(List<T> msgs, int page) {
        // Page 1 over rows already shown is a refresh: the list is replaced as update(msgs) does.
        if (page == 1 && list.size() > 0) {//第一页刷新,整体替换
            update(msgs);
            return;
        }
        data_size = msgs.size() - list.size();//计算当前的数据多了多少
        if (data_size == 0) {//没有更多的数据就直接刷新最后一个条目
            // list.size() is the footer's position, so only the footer is redrawn.
            notifyItemRangeChanged(list.size(), 1);
        } else {
            mIsLoadMoreOk = true;
            // Both values are computed before the list is replaced; with 10 old rows and 20 new
            // ones, the 10 new rows are inserted at 10, where the footer was.
            int start = list.size();
            int count = data_size;
            // The first page is inserted from row 0; this excludes the footer.
            if (page == 1) {//第一次加载
                start = 0;
                count = msgs.size();
            }
            list.clear();
            list.addAll(msgs);
            notifyItemRangeInserted(start, count);
        }
    }

    /**
     * The list is cleared first, so data_size becomes msgs.size(); without load-more mode it keeps
     * its old value.
     */
    public void update(List<T> msgs) {
        list.clear();
        if (mIsLoadMore) {//如果需要加载更多
            //计算上次请求的数量比上次添加了多少
            data_size = msgs.size() - list.size();
        }
        list.addAll(msgs);
        mIsLoadMoreOk = true;
        notifyDataSetChanged();
    }

    public void update(int positon, T msg) {
        list.remove(positon);
        list.add(positon, msg);
        notifyItemChanged(positon);
    }

    //添加某一条数据
    public void insert(int positon, T msg) {
        list.add(positon, msg);
        notifyItemInserted(positon);
    }

    //刷新失败如果需要继续刷新就调用这个代码
    public void update_fail() {
        // Without this call after a failed load, mIsLoadMoreOk stays false and scrolling asks for
        // no more until update(msgs) replaces the list.
        mIsLoadMoreOk = true;
    }

    /**
     * Returns null for the footer position or any index past the list; a negative position still
     * throws.
     */
    public T getItem(int position) {
        return list != null && position < list.size() ? list.get(position) : null;
    }

    /**
     * data_size is unchanged, so the grid footer span still reflects the last update.
     */
    public void remove(int positon) {
        list.remove(positon);
        notifyDataSetChanged();
    }

    public void setLoadMore(final RecyclerView mRecyclerView, final RecyclerView.LayoutManager layoutManager, final RecyclerViewLoadMoreCallBack callBack) {
        // Without load-more mode there is no footer row, so only a hint toast is shown and no
        // listener is installed.
        if (!mIsLoadMore) {
            Toast.makeText(mContext, "如需加载更多,请设置adapter.setIsLoadMore(ture)", Toast.LENGTH_LONG).show();
            return;
        }
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int spanSize = 1;
                    if (position == getItemCount() - 1) {//当前的item正在请求更多的数据
                        // With the message hidden, the last row spans the grid only when the last
                        // update added exactly mPageCount rows; 4 of 10 leaves it one column wide.
                        spanSize = mIsShowNoDataMessage ? gridLayoutManager.getSpanCount() : data_size == mPageCount ? gridLayoutManager.getSpanCount() : 1;
                    }
                    return spanSize;
                }
            });
        }
        // setOnScrollListener keeps a single listener, so a later setLoadMore call replaces this
        // callBack.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Stays 0 for other layout managers. With more than one row, the bottom check
                // below then never passes.
                int lastVisibleItem = 0;
                if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                    // A staggered grid reports one last position per span; the largest is taken as
                    // the bottom edge.
                    int[] lastVisiblePositions = staggeredGridLayoutManager.findLastVisibleItemPositions(new int[staggeredGridLayoutManager.getSpanCount()]);
                    lastVisibleItem = getMaxElem(lastVisiblePositions);
                } else if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                } else if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
                }
                int totalItemCount = layoutManager.getItemCount();
                // 判断是否滚动到底部，并且是向下滚动
                if (lastVisibleItem >= totalItemCount - 1 && dy > 0) {
                    //加载更多功能的代码
                    if (mIsLoadMoreOk) {
                        // Cleared before the callback so that further scroll events cannot fire
                        // loadMore again until update(msgs, page) grows the list, update(msgs)
                        // replaces it or update_fail is called.
                        mIsLoadMoreOk = false;
                        callBack.loadMore();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

        });
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p =
                    (StaggeredGridLayoutManager.LayoutParams) lp;
            // Only the row at the last adapter position spans every column; in load-more mode that
            // row is the footer.
            p.setFullSpan(holder.getLayoutPosition() == getItemCount() - 1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == ITEM_TYPE_FOOTER) {//正在加载更多view
            View footerView = mLayoutInflater.inflate(R.layout.xlistview_footer, parent, false);
            holder = new FooterHolder(footerView);
        } else if (viewType == ITEM_TYPE_FOOTER_LOAD_OVER) {//没有更多的view
            // The message and colour are passed in when the holder is created, so later setter
            // calls reach only holders created afterwards.
            holder = new FooterNoDataHolder(mContext, parent, R.layout.xlistview_footer_load_over, null, no_data_message, no_data_text_color, onDataLoadOverListener);
        } else {
            holder = getHolder(parent, viewType);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (holder instanceof FooterNoDataHolder) {//不执行绑定
            ((FooterNoDataHolder) holder).bindData(null);
        } else {
            onMyBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }


    @Override
    public int getItemCount() {
        int msgCount = 0;
        if (mIsLoadMore) {//如果需要加载更多
            // The footer is counted even for an empty list, where it is the only row.
            msgCount = list.size() + 1;
        } else {//如果不需要加载更多
            msgCount = list.size();
        }
        return msgCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (mIsLoadMore) {//如果需要加载更多
            if (position == list.size()) return ITEM_TYPE_FOOTER;
            else return getItemType(position);
        } else {
            return getItemType(position);
        }
    }

    /**
     * Returns Integer.MIN_VALUE for an empty array.
     */
    private int getMaxElem(int[] arr) {
        int size = arr.length;
        int maxVal = Integer.MIN_VALUE;
        for (int i = 0; i < size; i++) {
            if (arr[i] > maxVal) {
                maxVal = arr[i];
            }
        }
        return maxVal;
    }

    /**
     * Called for every view type except the two footer types.
     */
    public abstract RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType);

    public abstract int getItemType(int position);

    public abstract void onMyBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads);

    /**
     * The callback should load the next page and pass the enlarged list to update(msgs, page), or
     * call update_fail if the load fails.
     */
    public interface RecyclerViewLoadMoreCallBack {
        void loadMore();
    }
}
