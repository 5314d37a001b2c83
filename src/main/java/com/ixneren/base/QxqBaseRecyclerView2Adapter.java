/*
 * Abstract RecyclerView adapter that shows list and, in load-more mode, one extra footer row at
 * position list.size(). The footer is a loading row while more pages may follow. It becomes a
 * load-over row, or disappears when the message is hidden, once an update adds fewer than
 * mPageCount rows or none. Callers pass the whole accumulated list to update(msgs, page) or
 * update(msgs). The adapter stores the size change in data_size, and getItemCount turns that into
 * isNoData. setLoadMore installs a scroll listener that calls loadMore once at the bottom, then
 * waits for a growing update before calling again.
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
import com.ixneren.utils.QxqLogUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class QxqBaseRecyclerView2Adapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types: subclasses' getItemType values must differ from the two footer values, or
     * onCreateViewHolder builds a footer for them.
     */
    public static final int ITEM_TYPE_CONTENT = 111;
    public static final int ITEM_TYPE_FOOTER = 222;
    public static final int ITEM_TYPE_FOOTER_LOAD_OVER = 333;
    private LayoutInflater mLayoutInflater;
    public List<T> list = new ArrayList<T>();
    private Context mContext;
    /**
     * Rows added by the last update (new size minus old). A multiple of mPageCount means more
     * pages may follow: 20 with a page size of 10 keeps the loading footer, 7 turns it into the
     * load-over footer.
     */
    private int data_size = 0;
    /**
     * Enables the footer row; it must be true before setLoadMore, which otherwise only shows a
     * toast.
     */
    private boolean mIsLoadMore = false;
    /**
     * True while a loadMore request may be sent; the scroll listener clears it right before
     * calling loadMore.
     */
    private boolean mIsLoadMoreOk = true;
    /**
     * Expected page size. It is used as a modulus in getItemCount and the scroll listener, so it
     * must not be 0.
     */
    public int mPageCount = 10;
    /**
     * Selects the load-over footer. It is set by the update methods and also by getItemCount
     * itself.
     */
    private boolean isNoData = false;
    private boolean mIsShowNoDataMessage = true;//设置没有更多之后是否直接显示文字还是留一片空白
    private String no_data_message = "数据已经全部加载完了!";
    private int no_data_text_color = R.color.black;//没有加载后的文字颜色
    private OnDataLoadOverListener onDataLoadOverListener;

    public QxqBaseRecyclerView2Adapter(Context context) {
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
     * msgs is the whole list so far, not just the new page, so the change is found by comparing
     * sizes. Example: with 10 rows shown and 15 received, data_size is 5 and rows 10 to 14 are
     * inserted. Because 5 < 10, the footer now at 15 is redrawn as the load-over footer.
     */
    public void update(List<T> msgs, int page) {
        // Page 1 over rows already shown is a refresh: the list is replaced as update(msgs) does.
        if (page == 1 && list.size() > 0) {//第一页刷新,整体替换
            update(msgs);
            return;
        }
        data_size = msgs.size() - list.size();//计算当前的数据多了多少
        if (data_size == 0) {//没有更多的数据就直接刷新最后一个条目
            isNoData = true;//用来标记当前没有更多的数据了
            // The footer at list.size() becomes the load-over footer, or goes when the message is
            // hidden.
            int start = list.size();//尾部view的position
            if (mIsShowNoDataMessage) notifyItemChanged(start); else notifyItemRemoved(start);
        } else {
            isNoData = false;//用来标记当前还有更多的数据
            mIsLoadMoreOk = true;
            // Only an insertion is notified, so the first list.size() rows of msgs must be the
            // rows already shown.
            list.clear();
            list.addAll(msgs);
            // The new rows are inserted where the footer was, which moves down after them.
            int start = list.size() - data_size;//新数据插入的position
            notifyItemRangeInserted(start, data_size);
            //如果当前item的数量小于rows,代表下面已经没有更多的数据了
            //那么尾部view变成已加载完的view(不显示提示语时移除)
            if (data_size < mPageCount) {
                if (mIsShowNoDataMessage) notifyItemChanged(list.size()); else notifyItemRemoved(list.size());
            }
        }
    }

    /**
     * Full replacement. The list is cleared before data_size is computed, so data_size equals
     * msgs.size() in load-more mode. With a page size of 10, 10 rows keep the loading footer, and
     * 0 rows leave only the load-over footer at position 0.
     */
    public void update(List<T> msgs) {
        if (msgs.size() == 0) {//当前没有数据
            isNoData = true;
        } else {
            isNoData = false;
        }
        list.clear();
        if (mIsLoadMore) {//如果需要加载更多
            //计算上次请求的数量比上次添加了多少
            data_size = msgs.size() - list.size();
        }
        list.addAll(msgs);
        mIsLoadMoreOk = true;
        notifyDataSetChanged();
    }

    /**
     * Replaces the row at positon in place; positon must be an existing list index.
     */
    public void update(int positon, T msg) {
        list.remove(positon);
        list.add(positon, msg);
        notifyItemChanged(positon);
    }

    /**
     * Returns null for the footer position or any index past the list; a negative position still
     * throws.
     */
    public T getItem(int position) {
        return list != null && position < list.size() ? list.get(position) : null;
    }

    /**
     * data_size and isNoData are left alone, so the footer keeps the state the last update gave
     * it.
     */
    public void remove(int positon) {
        list.remove(positon);
        notifyDataSetChanged();
    }

    //Recyclerview加载更多
    public void setLoadMore(final RecyclerView mRecyclerView, final RecyclerView.LayoutManager layoutManager, final RecyclerViewLoadMoreCallBack callBack) {
        if (!mIsLoadMore) {
            Toast.makeText(mContext, "如需加载更多,请设置adapter.setIsLoadMore(ture)", Toast.LENGTH_LONG).show();
            return;
        }
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // Every item row takes one span; only the last row can span the full width.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int spanSize = 1;
                    if (position == getItemCount() - 1) {//当前的item正在请求更多的数据
                        // The last row is the footer. It is full width when the message is shown;
                        // otherwise it is full width while it is the loading footer, and with no
                        // footer left the last row is an item.
                        spanSize = mIsShowNoDataMessage ? gridLayoutManager.getSpanCount() : !isNoData ? gridLayoutManager.getSpanCount() : 1;
                    }
                    return spanSize;
                }
            });
        }
        // setOnScrollListener keeps a single listener, so calling setLoadMore again replaces the
        // earlier callBack.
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
                QxqLogUtil.getInstance().i("", lastVisibleItem + "--" + totalItemCount);
                // 判断是否滚动到底部，并且是向下滚动
                if (lastVisibleItem >= totalItemCount - 1 && dy > 0) {
                    //加载更多功能的代码
                    if (mIsLoadMoreOk) {
                        // data_size 0 also passes, so before any update the first scroll to the
                        // bottom requests a page. After a short page, such as 5 of 10, no more
                        // requests are made.
                        if (data_size % mPageCount == 0) {//说明可能有数据
                            // This blocks repeat requests; only the growing branch of update(msgs,
                            // page) and update(msgs) set it back.
                            mIsLoadMoreOk = false;
                            callBack.loadMore();
                        }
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
            // Makes the footer span every column of a staggered grid.
            p.setFullSpan(holder.getItemViewType() == ITEM_TYPE_FOOTER || holder.getItemViewType() == ITEM_TYPE_FOOTER_LOAD_OVER);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == ITEM_TYPE_FOOTER) {//正在加载更多view
            View footerView = mLayoutInflater.inflate(R.layout.xlistview_footer, parent, false);
            holder = new FooterHolder(footerView);
        } else if (viewType == ITEM_TYPE_FOOTER_LOAD_OVER) {//没有更多的view
            // The message and colour are passed in when the holder is created, so setDataLoadOver
            // and setNoDataTextColor reach only holders created afterwards.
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
        // Has a side effect: in load-more mode it sets isNoData from data_size, and
        // getItemViewType reads that flag. Example with page size 10: 15 rows and data_size 5 set
        // isNoData and count 16 with the message shown, or 15 without. data_size 10 counts 16 with
        // a loading footer. An empty list keeps the loading footer.
        int msgCount = 0;
        if (mIsLoadMore) {//如果需要加载更多
            if (isNoData) {//没有更多支刷数据了
                msgCount = mIsShowNoDataMessage ? list.size() + 1 : list.size();
            } else {
                if (data_size % mPageCount == 0 || list.size() == 0) {//说明可能有数据
                    isNoData = false;
                    msgCount = list.size() + 1;
                } else {
                    isNoData = true;
                    msgCount = mIsShowNoDataMessage ? list.size() + 1 : list.size();
                }
            }
        } else {//如果不需要加载更多
            msgCount = list.size();
        }
        return msgCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (mIsLoadMore) {//如果需要加载更多
            // Position list.size() exists only when getItemCount counted the footer.
            if (position == list.size()) return isNoData ? ITEM_TYPE_FOOTER_LOAD_OVER : ITEM_TYPE_FOOTER;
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

    /**
     * In load-more mode this is asked only for positions below list.size().
     */
    public abstract int getItemType(int position);

    public abstract void onMyBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads);

    /**
     * The callback should load the next page and pass the enlarged list to update(msgs, page),
     * which re-enables requests when the list grows.
     */
    public interface RecyclerViewLoadMoreCallBack {
        void loadMore();
    }
}
