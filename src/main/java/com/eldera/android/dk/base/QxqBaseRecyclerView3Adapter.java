/*
 * Base RecyclerView adapter that lays out an optional header, the rows of list and, when load-more
 * is on, a footer that is either a loading view or a load-over view. Subclasses supply row holders
 * and types through getHolder, getItemType and onMyBindViewHolder, while this class creates the
 * header and footer holders. Paging runs as a loop: setLoadMore's scroll listener calls loadMore
 * near the end, and the caller answers with update(dataList, page) or update_fail. Between these
 * calls and getItemCount, the state is carried in data_size, isNoData and mIsLoadMoreOk.
 */
package com.eldera.android.dk.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import com.eldera.android.dk.R;
import com.eldera.android.dk.adapter.bbs.BBSTypeTopHolder;
import com.ixneren.base.adapter_base.FooterHolder;
import com.ixneren.base.adapter_base.FooterNoDataHolder;
import com.ixneren.base.adapter_base.OnDataLoadOverListener;

import java.util.ArrayList;
import java.util.List;

/**
 * recycleview基础类
 */
public abstract class QxqBaseRecyclerView3Adapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Type values for the rows this class manages; onCreateViewHolder claims them before getHolder
     * is asked, so subclass types must use other values.
     */
    public static final int ITEM_TYPE_HEADER = 4444;    //头view
    public static final int ITEM_TYPE_CONTENT = 111;    //内容
    public static final int ITEM_TYPE_FOOTER = 222;     //底部加载
    public static final int ITEM_TYPE_FOOTER_LOAD_OVER = 333;     //底部数据全部加载完


    public static final int SUBJECTHOLDER = 444;

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    public List<T> list = new ArrayList<>();
    private int data_size = 0;//update刷新后新增的实际条数
    private boolean mIsLoadMore = false;//默认不需要加载更多
    /**
     * Gate for load-more: it is cleared when loadMore is requested and set again by the update
     * calls that add rows and by update_fail, so a new request waits until one of them runs.
     */
    private boolean mIsLoadMoreOk = true;//上一次加载更多是否完成

    /**
     * A load shorter than this count marks the last page, both in update and in the data_size %
     * mPageCount tests of getItemCount and the scroll listener.
     */
    public int mPageCount = 10;//默认每页10条

    private OnDataLoadOverListener onDataLoadOverListener;

    private boolean mIsAddHeader = false;//是否添加头 默认没有

    /**
     * Decides whether the footer is the load-over view; getItemCount can set it as a side effect.
     */
    private boolean isNoData = false;//数据是否已全部加载完

    private boolean mIsShowNoDataMessage = true;//默认显示提示语

    private String no_data_message = "数据已经全部加载完了!";
    private int no_data_text_color = R.color.black;

    public QxqBaseRecyclerView3Adapter(Context mContext) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * 是否能加载更多
     */
    public void setIsLoadMore(boolean isLoadMore) {
        this.mIsLoadMore = isLoadMore;
    }

    /**
     * 是否添加头
     */
    public void setIsAddHeader(boolean isAddHeader) {
        this.mIsAddHeader = isAddHeader;
    }

    /**
     * 是否添加头
     */
    public boolean getIsAddHeader() {
        return mIsAddHeader;
    }

    /**
     * 设置一页多少条数
     */
    public void setPageCount(int pageCount) {
        mPageCount = pageCount;
    }

    /**
     * 显示不显示已加载完提示语
     */
    public void setIsShowNoDataMessage(boolean mIsShowNoDataMessage) {
        this.mIsShowNoDataMessage = mIsShowNoDataMessage;
    }

    /**
     * 设置已加载完数据提示语
     */
    public void setDataLoadOver(String msg) {
        no_data_message = msg;
    }

    /**
     * 设置已加载完数据提示语颜色
     */
    public void setNoDataTextColor(int color_res) {
        no_data_text_color = color_res;
    }

    /**
     * 已经加载完的全部数据回调
     */
    public void setOnDataLoadOverListener(OnDataLoadOverListener mOnDataLoadOverListener) {
        onDataLoadOverListener = mOnDataLoadOverListener;
    }

    /**
     * 添加分页数据
     */
    public void update(List<T> dataList, int mCurrentPage) {
        // Page 1 over rows already shown is a refresh: the list is replaced as update(dataList)
        // does.
        if (mCurrentPage == 1 && list.size() > 0) {//第一页刷新,整体替换
            update(dataList);
            return;
        }
        // dataList is taken as the whole list so far, not just the new page: with 10 rows shown,
        // passing 15 gives data_size 5 and replaces the list with all 15.
        data_size = dataList.size() - list.size();
        if (data_size == 0) {//没有新数据
            //页数
            isNoData = true;
            // The footer, after the header and the items, becomes the load-over footer, or goes
            // when the message is hidden.
            int notifyitem_start = (mIsAddHeader ? 1 : 0) + list.size();
            if (mIsShowNoDataMessage) notifyItemChanged(notifyitem_start); else notifyItemRemoved(notifyitem_start);
        } else {
            //有新数据
            isNoData = false;
            mIsLoadMoreOk = true;
            list.clear();
            list.addAll(dataList);
            int notifyitem_start = 0;
            int notifyitem_size = 0;
            if (mCurrentPage == 1) {
                if (mIsAddHeader) {
                    //第一页 有头
                    notifyitem_start = 1;
                }
            } else {
                // The new items are inserted where the footer was, after the header and the old
                // items.
                notifyitem_start = (mIsAddHeader ? 1 : 0) + list.size() - data_size;
            }
            //新增的条数
            notifyitem_size = data_size;
            notifyItemRangeInserted(notifyitem_start, notifyitem_size);
            // Fewer new items than a page marks the last page: the footer after them becomes the
            // load-over footer, or goes when the message is hidden.
            if (data_size < mPageCount) {//最后一页，少于一页条数
                // Continuing that example on page 2 with no header, rows 10 to 14 are inserted
                // and, since 5 < 10, position 15 is refreshed; getItemCount then finds 5 % 10 !=
                // 0, marks isNoData and reports the load-over footer there.
                if (mIsShowNoDataMessage) notifyItemChanged(notifyitem_start + notifyitem_size); else notifyItemRemoved(notifyitem_start + notifyitem_size);
            }
        }
    }

    /**
     * 直接更新数据不用分页
     */
    public void update(List<T> dataList) {
        if (dataList.size() == 0) {
            isNoData = true;
        } else {
            isNoData = false;
        }
        list.clear();
        if (mIsLoadMore) {
            // list is already empty here, so data_size is the full size of dataList: 10 rows with
            // a page of 10 keep the loading footer, while 7 rows make getItemCount switch it to
            // load-over.
            data_size = dataList.size() - list.size();
        }
        list.addAll(dataList);
        mIsLoadMoreOk = true;
        notifyDataSetChanged();
    }

    /**
     * 替换单条数据并刷新
     */
    public void update(int pos, T item) {
        // pos is an index into list and is also notified as the adapter position.
        list.remove(pos);
        list.add(pos, item);
        notifyItemChanged(pos);
    }

    /**
     * 插入新数据刷新
     */
    public void insert(int pos, T item) {
        list.add(pos, item);
        notifyItemInserted(pos);
    }

    public T getItem(int n) {
        // Returns null for an index past the end instead of throwing.
        if (list != null && n < list.size())
            return list.get(n);
        else
            return null;
    }

    public void remove(int pos) {
        list.remove(pos);
        notifyDataSetChanged();
    }

    /**
     * 加载异常 更多
     */
    public void update_fail() {
        // Only reopens the load-more gate, so the next downward scroll near the end calls loadMore
        // again.
        mIsLoadMoreOk = true;
    }

    /**
     * 滑动加载更多
     */
    public void setLoadMore(RecyclerView mRecyclerView, final RecyclerView.LayoutManager layoutManager, final RecyclerViewLoadMoreCallBack callBack) {
        if (!mIsLoadMore) {
            // With load-more off, only a toast is shown; no span lookup or scroll listener is set.
            Toast.makeText(mContext, "如需加载更多,请设置adapter.setIsLoadMore(ture)", Toast.LENGTH_LONG).show();
        } else {
            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                // The header always spans the full row. The footer spans the full row when the
                // message is shown, or, with the message hidden, while it is the loading footer.
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int size = 1;
                        int adapterItemCount = getItemCount() - 1;
                        //头部和底部占满一行
                        if (position == 0 && mIsAddHeader) {
                            size = gridLayoutManager.getSpanCount();
                        } else if (position == adapterItemCount) {
                            if (mIsShowNoDataMessage) {
                                size = gridLayoutManager.getSpanCount();
                            } else {
                                if (!isNoData) {
                                    size = gridLayoutManager.getSpanCount();
                                }
                            }
                        }
                        return size;
                    }
                });
            }
            // setOnScrollListener keeps a single listener, so a later call replaces this one.
            mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int lastVisibleItem = 0;
                    // For a staggered grid, the furthest of the per-span last visible positions is
                    // used.
                    if (layoutManager instanceof StaggeredGridLayoutManager) {
                        int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                        ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
                        lastVisibleItem = getMaxElem(lastPositions);
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    }
                    int totalItemCount = layoutManager.getItemCount();
                    // 判断是否滚动到底部，并且是向下滚动获刷新数据
                    if (lastVisibleItem >= totalItemCount - 2 && dy > 0) {
                        // Fires only near the end while scrolling down: 21 positions (20 rows and
                        // the footer) trigger once position 19 is visible. The gate must also be
                        // open and the last load a multiple of the page, so a last load of 5 rows
                        // with a page of 10 stops further requests.
                        if (mIsLoadMoreOk && data_size  % mPageCount == 0) {
                            // The gate closes before the callback, so the scroll events that
                            // follow do not request another load until an update call reopens it.
                            mIsLoadMoreOk = false;
                            callBack.loadMore();
                        }
                    }
                }
            });
        }
    }

    /**
     * adapter更新回调
     */
    public interface RecyclerViewLoadMoreCallBack {
        void loadMore();
    }


    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) lp;
            // In a staggered grid, only the header and the footer span full width.
            int type = holder.getItemViewType();
            params.setFullSpan(type == ITEM_TYPE_HEADER || type == ITEM_TYPE_FOOTER || type == ITEM_TYPE_FOOTER_LOAD_OVER);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            //添加头
            return new BBSTypeTopHolder(mContext, parent, R.layout.item_bbs_type_top, null);
        }
        if (viewType == ITEM_TYPE_FOOTER) {
            return new FooterHolder(mLayoutInflater.inflate(R.layout.xlistview_footer, parent, false));
        }
        if (viewType == ITEM_TYPE_FOOTER_LOAD_OVER) {
            return new FooterNoDataHolder(mContext, parent, R.layout.xlistview_footer_load_over, null, no_data_message, no_data_text_color, onDataLoadOverListener);
        }
        // Any other type, including 0, is left to the subclass.
        return getHolder(parent, viewType);
    }

    public abstract RecyclerView.ViewHolder getHolder(ViewGroup parent, int viewType);

    /**
     * Left empty because RecyclerView binds through the payload overload below, which this class
     * overrides.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payload) {
        /**
         * 必须是在添加底部数据加载完view后，在能使用此方法刷新数据
         */
        if (holder instanceof FooterNoDataHolder) {
            FooterNoDataHolder footerNoDataHolder = (FooterNoDataHolder) holder;
            // The load-over footer is bound with no item, and the loading footer is not bound at
            // all.
            footerNoDataHolder.bindData(null);
        } else if (holder instanceof FooterHolder) {

        } else {
            // position is passed unchanged, so subclasses subtract one when a header is added.
            onMyBindViewHolder(holder, position, payload);

        }
    }

    /**
     * 必须在onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payload)
     * 里调用 否则集合数据量控制不准
     */
    public abstract void onMyBindViewHolder(RecyclerView.ViewHolder holder, int position, List payload);

    @Override
    public int getItemCount() {
        // Counts the list rows plus one for the header and one for the footer; the footer is left
        // out only when all data is loaded and the message is hidden. The middle branch also sets
        // isNoData after a short load: with a header, 15 rows, data_size 5, a page of 10 and the
        // message shown, it sets isNoData and returns 17.
        int length = 0;
        if (mIsLoadMore) {
            if (isNoData) {//数据已经满了 是否显示已加载完成提示语
                if (mIsShowNoDataMessage) {
                    if (mIsAddHeader) {
                        length = list.size() + 2;//顶部和底部数据
                    } else {
                        length = list.size() + 1;//底部数据
                    }
                } else {
                    if (mIsAddHeader) {
                        length = list.size() + 1;//顶部
                    } else {
                        length = list.size();//底部不展示
                    }
                }
            } else {
                if (data_size  % mPageCount != 0 && list.size() != 0 ) {//数据没有满  且传递过数据
                    isNoData = true;
                    if (mIsShowNoDataMessage) {
                        if (mIsAddHeader) {
                            length = list.size() + 2;//顶部和底部数据
                        } else {
                            length = list.size() + 1;//底部数据
                        }
                    } else {
                        if (mIsAddHeader) {
                            length = list.size() + 1;//顶部
                        } else {
                            length = list.size();//底部不展示
                        }
                    }
                } else {
                    isNoData = false;
                    if (mIsAddHeader) {
                        length = list.size() + 2;//顶部和底部数据
                    } else {
                        length = list.size() + 1;//底部数据
                    }
                }
            }
        } else {
            if (mIsAddHeader) {
                length = list.size() + 1;//头
            } else {
                length = list.size();//正常
            }
        }
        return length;
    }


    @Override
    public int getItemViewType(int position) {
        if (mIsLoadMore) {
            // The footer sits right after the last row, at list.size() plus one with a header.
            // Header and footer types are reported only while load-more is on; otherwise every
            // position goes to getItemType.
            if (position == (mIsAddHeader ? list.size() + 1 : list.size())) {//加载view
                return isNoData ? ITEM_TYPE_FOOTER_LOAD_OVER : ITEM_TYPE_FOOTER;
            } else if (position == 0 && mIsAddHeader) {//显示头
                return ITEM_TYPE_HEADER;
            }
        }
        return getItemType(position);
    }

    public abstract int getItemType(int position);


    private int getMaxElem(int[] arr) {
        // Returns Integer.MIN_VALUE for an empty array, which never passes the near-end test in
        // onScrolled.
        int size = arr.length;
        int maxVal = Integer.MIN_VALUE;
        for (int i = 0; i < size; i++) {
            if (arr[i] > maxVal) {
                maxVal = arr[i];
            }
        }
        return maxVal;
    }
}
