/*
 * Maps a list of items plus optional extra rows onto RecyclerView positions: the header row (0 or
 * 1), then the getData() indices, then the footer row (0 or 1), then the load-more row (0 or 1).
 * With empty data and an empty view set, the list is header, empty row, footer. getItemCount and
 * getItemViewType compute this layout, onCreateViewHolder and onBindViewHolder dispatch on the
 * resulting type, and the data methods add getHeaderLayoutCount to data indices before notifying.
 * Load-more state is shared by autoLoadMore, the loadMore* calls and the footer's click handler.
 */
package com.valmetor.gbpassenger.adpater.recycleradapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valmetor.gbpassenger.adpater.recycleradapter.entity.IExpandable;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter for one row layout (or several through getDefItemViewType) with optional
 * header and footer views, an empty view, a load-more footer and item / child click listeners.
 * Subclasses bind rows in convert(position, holder, item); position is the index in getData().
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    /**
     * Reserved view types for the special rows. getDefItemViewType results must not equal them, or
     * onCreateViewHolder builds a special row instead of a data row.
     */
    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;
    public static final int FOOTER_VIEW = 0x00000333;
    public static final int EMPTY_VIEW = 0x00000555;

    /**
     * Load-more row states: autoLoadMore moves DEFAULT to LOADING, loadMoreComplete moves it back
     * to DEFAULT, loadMoreFail sets FAIL (a tap on the row returns it to DEFAULT) and loadMoreEnd
     * sets END. Only DEFAULT lets the next bind request a page.
     */
    private static final int LOAD_DEFAULT = 1, LOAD_LOADING = 2, LOAD_FAIL = 3, LOAD_END = 4;

    /**
     * Taken from the parent in onCreateViewHolder, so it stays null until the first row is
     * created.
     */
    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    /**
     * Never null: the constructors and setNewData substitute an empty list, and the caller's list
     * instance is otherwise used directly.
     */
    protected List<T> mData;

    /**
     * All header views share one vertical LinearLayout and therefore one adapter position; the
     * same holds for footers.
     */
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;
    /**
     * When false, the empty row is hidden even when the data is empty; setEmptyView turns it back
     * on.
     */
    private boolean mIsUseEmpty = true;

    private RecyclerView mRecyclerView;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    /**
     * False after loadMoreEnd until loadMoreComplete, setNewData or a new listener re-arms it;
     * autoLoadMore will not fire while it is false.
     */
    private boolean mNextLoadEnable = false;
    /**
     * User switch for the load-more row, toggled through setEnableLoadMore.
     */
    private boolean mLoadMoreEnable = false;
    /**
     * True from the request in autoLoadMore until loadMoreComplete, loadMoreFail or loadMoreEnd,
     * which blocks duplicate requests.
     */
    private boolean mLoading = false;
    private int mLoadState = LOAD_DEFAULT;
    /**
     * Set by loadMoreEnd(true): once loading has ended, the row is dropped from the count instead
     * of showing the end text.
     */
    private boolean mLoadEndGone = false;

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    /**
     * A layoutResId of 0 leaves mLayoutResId at 0, for subclasses that choose layouts per view
     * type; a null list becomes a new empty ArrayList.
     */
    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(@Nullable List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    /**
     * position is the getData() index (the adapter position minus the header row), and item is
     * getItem(position), which is null when position is outside the data.
     */
    protected abstract void convert(int position, K helper, T item);

    // ---------------------------------------------------------------- data

    public void setNewData(@Nullable List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        // Load-more is re-armed only when a listener exists, so a new first page can trigger
        // paging again even after loadMoreEnd; mLoadEndGone is not reset here.
        if (mRequestLoadMoreListener != null) {
            mNextLoadEnable = true;
            mLoadMoreEnable = true;
            mLoading = false;
            mLoadState = LOAD_DEFAULT;
        }
        notifyDataSetChanged();
    }

    public void replaceData(@NonNull Collection<? extends T> data) {
        // Clearing mData when data is that same list would empty the source before addAll, so an
        // identical list is only refreshed.
        if (data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(@NonNull T data) {
        mData.add(data);
        // The new item sits after the header row, e.g. with a header and 3 items, the fourth item
        // is index 3 and adapter position 4.
        notifyItemInserted(mData.size() - 1 + getHeaderLayoutCount());
        compatibilityDataSizeChanged(1);
    }

    public void addData(int position, @NonNull T data) {
        mData.add(position, data);
        notifyItemInserted(position + getHeaderLayoutCount());
        compatibilityDataSizeChanged(1);
    }

    public void addData(@NonNull Collection<? extends T> newData) {
        mData.addAll(newData);
        // The range starts at the first new data index plus the header row, e.g. 2 existing items,
        // 3 added and a header give start 3 and count 3.
        notifyItemRangeInserted(mData.size() - newData.size() + getHeaderLayoutCount(), newData.size());
        compatibilityDataSizeChanged(newData.size());
    }

    public void addData(int position, @NonNull Collection<? extends T> newData) {
        mData.addAll(position, newData);
        notifyItemRangeInserted(position + getHeaderLayoutCount(), newData.size());
        compatibilityDataSizeChanged(newData.size());
    }

    public void remove(int position) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mData.remove(position);
        int internalPosition = position + getHeaderLayoutCount();
        notifyItemRemoved(internalPosition);
        compatibilityDataSizeChanged(0);
        // Rows after the removed one are rebound so their convert calls see the shifted data
        // indices; the count runs from the removed index to the end of the data.
        notifyItemRangeChanged(internalPosition, mData.size() - position);
    }

    public void setData(int index, @NonNull T data) {
        mData.set(index, data);
        notifyItemChanged(index + getHeaderLayoutCount());
    }

    /**
     * When the data now holds exactly size items, it was empty before (or, after a removal, is
     * empty now), so the empty row may have appeared or vanished. A full refresh keeps
     * RecyclerView's counts consistent where a single insert or remove notice would not.
     */
    private void compatibilityDataSizeChanged(int size) {
        if ((mData == null ? 0 : mData.size()) == size) {
            notifyDataSetChanged();
        }
    }

    @NonNull
    public List<T> getData() {
        return mData;
    }

    @Nullable
    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    // ---------------------------------------------------------------- recycler view

    public void bindToRecyclerView(RecyclerView recyclerView) {
        // Binding the same RecyclerView again is ignored, so the adapter is not reset. The stored
        // view is needed by setEmptyView(int), getViewByPosition, the parameterless
        // disableLoadMoreIfNotFullPage and the posted load-more request.
        if (mRecyclerView == recyclerView) {
            return;
        }
        mRecyclerView = recyclerView;
        mRecyclerView.setAdapter(this);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Nullable
    public View getViewByPosition(int position, @IdRes int viewId) {
        if (mRecyclerView == null) {
            return null;
        }
        // position is a layout position with the header row included, not a getData() index; rows
        // not currently laid out give null.
        BaseViewHolder holder = (BaseViewHolder) mRecyclerView.findViewHolderForLayoutPosition(position);
        return holder == null ? null : holder.getView(viewId);
    }

    // ---------------------------------------------------------------- header / footer / empty

    public int addHeaderView(View header) {
        if (mHeaderLayout == null) {
            // The shared layout takes its context from the first header view added.
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // A view still attached to another parent cannot be added, so it is removed from that
        // parent first.
        detach(header);
        mHeaderLayout.addView(header);
        // Only the first child creates the header row and shifts every position; later children
        // just grow the existing row.
        if (mHeaderLayout.getChildCount() == 1) {
            notifyDataSetChanged();
        }
        // The result is the view's index inside the header layout, not an adapter position.
        return mHeaderLayout.getChildCount() - 1;
    }

    public int addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = new LinearLayout(footer.getContext());
            mFooterLayout.setOrientation(LinearLayout.VERTICAL);
            mFooterLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        detach(footer);
        mFooterLayout.addView(footer);
        if (mFooterLayout.getChildCount() == 1) {
            notifyDataSetChanged();
        }
        return mFooterLayout.getChildCount() - 1;
    }

    /** Makes footer the only footer view. */
    public int setFooterView(View footer) {
        // Existing footer views are removed without a notification, because addFooterView then
        // sees a first child and refreshes the list.
        if (getFooterLayoutCount() > 0) {
            mFooterLayout.removeAllViews();
        }
        return addFooterView(footer);
    }

    public void removeAllHeaderView() {
        if (getHeaderLayoutCount() == 0) return;
        mHeaderLayout.removeAllViews();
        notifyDataSetChanged();
    }

    public void removeAllFooterView() {
        if (getFooterLayoutCount() == 0) return;
        mFooterLayout.removeAllViews();
        notifyDataSetChanged();
    }

    private static void detach(View v) {
        ViewParent p = v.getParent();
        if (p instanceof ViewGroup) {
            ((ViewGroup) p).removeView(v);
        }
    }

    public LinearLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    public LinearLayout getFooterLayout() {
        return mFooterLayout;
    }

    public int getHeaderLayoutCount() {
        // 0 or 1 however many views are inside, since all header views occupy a single row.
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    public void setEmptyView(View emptyView) {
        boolean insert = false;
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            // The frame fills the RecyclerView unless the empty view already has layout params,
            // whose width and height are copied.
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ViewGroup.LayoutParams elp = emptyView.getLayoutParams();
            if (elp != null) {
                lp.width = elp.width;
                lp.height = elp.height;
            }
            mEmptyLayout.setLayoutParams(lp);
            insert = true;
        }
        // The frame is reused, so a later call swaps its content without changing positions.
        mEmptyLayout.removeAllViews();
        detach(emptyView);
        mEmptyLayout.addView(emptyView);
        mIsUseEmpty = true;
        // A refresh is needed only when the frame is new and the data is empty, because only then
        // does the empty row appear.
        if (insert && getEmptyViewCount() == 1) {
            notifyDataSetChanged();
        }
    }

    public void setEmptyView(@LayoutRes int layoutResId, ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false);
        setEmptyView(view);
    }

    /** Needs bindToRecyclerView first, whose RecyclerView is the parent for inflating. */
    public void setEmptyView(@LayoutRes int layoutResId) {
        if (mRecyclerView == null) {
            throw new IllegalStateException("call bindToRecyclerView before setEmptyView(int)");
        }
        // The bound RecyclerView is the parent used for inflating, so the empty layout's own
        // layout params are resolved against it.
        setEmptyView(layoutResId, mRecyclerView);
    }

    public void isUseEmpty(boolean isUseEmpty) {
        // No notification is sent; the change shows at the next refresh.
        mIsUseEmpty = isUseEmpty;
    }

    public View getEmptyView() {
        return mEmptyLayout;
    }

    /** 1 while the data is empty and an empty view is set, else 0. */
    public int getEmptyViewCount() {
        if (mEmptyLayout == null || mEmptyLayout.getChildCount() == 0 || !mIsUseEmpty) {
            return 0;
        }
        // Besides empty data and an empty view with content, the row also requires mIsUseEmpty.
        return mData.size() == 0 ? 1 : 0;
    }

    // ---------------------------------------------------------------- load more

    /** Load-more for an adapter already bound to its RecyclerView. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        // Unlike the two-argument form, this does not bind a RecyclerView; without one, requests
        // run synchronously inside the bind call instead of being posted.
        mRequestLoadMoreListener = listener;
        mNextLoadEnable = true;
        mLoadMoreEnable = true;
        mLoading = false;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mRequestLoadMoreListener = listener;
        mNextLoadEnable = true;
        mLoadMoreEnable = true;
        mLoading = false;
        // An adapter already bound elsewhere keeps its RecyclerView; the argument is used only
        // when none is bound.
        if (getRecyclerView() == null) {
            bindToRecyclerView(recyclerView);
        }
    }

    public void setEnableLoadMore(boolean enable) {
        int oldCount = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        // A refresh happens only when the row actually appears or disappears, e.g. enabling
        // load-more with empty data changes nothing.
        if (oldCount != getLoadMoreViewCount()) {
            notifyDataSetChanged();
        }
    }

    public boolean isLoadMoreEnable() {
        return mLoadMoreEnable;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public int getLoadMoreViewCount() {
        // The row exists only with a listener, the switch on, non-empty data, and no prior
        // loadMoreEnd(true); e.g. 10 items with a listener and paging not ended give 1.
        if (mRequestLoadMoreListener == null || !mLoadMoreEnable) {
            return 0;
        }
        if (!mNextLoadEnable && mLoadEndGone) {
            return 0;
        }
        return mData.size() == 0 ? 0 : 1;
    }

    private int getLoadMoreViewPosition() {
        // When present, the load-more row is the last position: header row, data, footer row, then
        // this row.
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    public void loadMoreComplete() {
        // Without a load-more row nothing is tracked, so this call and the other loadMore* calls
        // return at once.
        if (getLoadMoreViewCount() == 0) return;
        mLoading = false;
        // Call this after appending the next page: the row returns to DEFAULT, so the next bind of
        // the last position may request again.
        mNextLoadEnable = true;
        mLoadState = LOAD_DEFAULT;
        notifyItemChanged(getLoadMoreViewPosition());
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** No more pages; gone=true also removes the footer. */
    public void loadMoreEnd(boolean gone) {
        if (getLoadMoreViewCount() == 0) return;
        mLoading = false;
        mNextLoadEnable = false;
        // With gone=true, getLoadMoreViewCount becomes 0 before the removal notice, so the count
        // RecyclerView sees drops by one, as announced.
        mLoadEndGone = gone;
        mLoadState = LOAD_END;
        if (gone) {
            notifyItemRemoved(getLoadMoreViewPosition());
        } else {
            notifyItemChanged(getLoadMoreViewPosition());
        }
    }

    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) return;
        mLoading = false;
        // mNextLoadEnable stays true, so after a tap resets the state the next bind can retry.
        mLoadState = LOAD_FAIL;
        notifyItemChanged(getLoadMoreViewPosition());
    }

    public void disableLoadMoreIfNotFullPage() {
        disableLoadMoreIfNotFullPage(mRecyclerView);
    }

    /** Turns load-more off when the first page does not fill the RecyclerView. */
    public void disableLoadMoreIfNotFullPage(RecyclerView recyclerView) {
        // Load-more is disabled first so the measurement below sees only the data rows; the check
        // runs 50 ms later so the RecyclerView has laid them out.
        setEnableLoadMore(false);
        if (recyclerView == null) return;
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager == null) return;
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int last = -1;
                if (manager instanceof LinearLayoutManager) {
                    last = ((LinearLayoutManager) manager).findLastCompletelyVisibleItemPosition();
                } else if (manager instanceof StaggeredGridLayoutManager) {
                    int[] positions = ((StaggeredGridLayoutManager) manager).findLastCompletelyVisibleItemPositions(null);
                    for (int p : positions) last = Math.max(last, p);
                }
                // If every row is fully visible, the last visible position plus one equals the
                // item count and load-more stays off: e.g. 5 rows all visible give 4 + 1 = 5,
                // while with only 3 visible, 2 + 1 differs and load-more is turned back on. Other
                // layout managers leave last at -1 and so re-enable it whenever there are rows.
                if (last + 1 != getItemCount()) {
                    setEnableLoadMore(true);
                }
            }
        }, 50);
    }

    private void autoLoadMore(int position) {
        // Only the bind of the final adapter position, which is the load-more row itself, can
        // start a request.
        if (getLoadMoreViewCount() == 0 || position < getItemCount() - 1) {
            return;
        }
        // A request already running, a failed or ended state, or loadMoreEnd all block a new
        // request.
        if (mLoadState != LOAD_DEFAULT || !mNextLoadEnable || mLoading) {
            return;
        }
        // The state is set before the call so binds made during the request do not fire it again.
        mLoadState = LOAD_LOADING;
        mLoading = true;
        if (mRecyclerView != null) {
            // Posting lets the listener change data and notify after the current bind and layout
            // pass, which RecyclerView rejects while it is computing a layout.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mRequestLoadMoreListener.onLoadMoreRequested();
                }
            });
        } else {
            mRequestLoadMoreListener.onLoadMoreRequested();
        }
    }

    private void bindLoadMoreView(BaseViewHolder holder) {
        // The load-more row's item view is the TextView built in onCreateViewHolder; DEFAULT shows
        // no text.
        TextView tv = (TextView) holder.itemView;
        switch (mLoadState) {
            case LOAD_LOADING:
                tv.setText("正在加载...");
                break;
            case LOAD_FAIL:
                tv.setText("加载失败，点击重试");
                break;
            case LOAD_END:
                tv.setText("没有更多了");
                break;
            default:
                tv.setText("");
                break;
        }
    }

    // ---------------------------------------------------------------- listeners

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public final OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    // ---------------------------------------------------------------- adapter

    @Override
    public int getItemCount() {
        // With the empty row, data rows and the load-more row are left out, e.g. with a header and
        // a footer present the count is 3.
        if (getEmptyViewCount() == 1) {
            return getHeaderLayoutCount() + 1 + getFooterLayoutCount();
        }
        // e.g. a header, 10 items, a footer and the load-more row give 13.
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        // With the empty row: position 0 is the header if one is present, the next position is the
        // empty row, and anything after it is the footer.
        if (getEmptyViewCount() == 1) {
            if (position < getHeaderLayoutCount()) return HEADER_VIEW;
            return position == getHeaderLayoutCount() ? EMPTY_VIEW : FOOTER_VIEW;
        }
        int numHeaders = getHeaderLayoutCount();
        if (position < numHeaders) {
            return HEADER_VIEW;
        }
        int adjPosition = position - numHeaders;
        if (adjPosition < mData.size()) {
            return getDefItemViewType(adjPosition);
        }
        // Past the data the footer comes first, then the load-more row, e.g. with a header, 3
        // items and a footer, position 4 is FOOTER_VIEW and position 5 is LOADING_VIEW.
        return adjPosition - mData.size() < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    protected int getDefItemViewType(int position) {
        // RecyclerView.Adapter returns 0 here, so single-layout adapters give every data row type
        // 0.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        switch (viewType) {
            case HEADER_VIEW:
                // The stored header, footer and empty layouts are single view instances; each is
                // detached from any previous holder's parent before a new holder wraps it.
                holder = createBaseViewHolder(detached(mHeaderLayout));
                break;
            case FOOTER_VIEW:
                holder = createBaseViewHolder(detached(mFooterLayout));
                break;
            case EMPTY_VIEW:
                holder = createBaseViewHolder(detached(mEmptyLayout));
                break;
            case LOADING_VIEW:
                TextView tv = new TextView(mContext);
                tv.setGravity(Gravity.CENTER);
                // 12 dp of vertical padding converted to pixels, e.g. 36 at a display density of
                // 3.
                int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
                tv.setPadding(0, pad, 0, pad);
                tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder = createBaseViewHolder(tv);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap acts only after a failure: the state goes back to DEFAULT and the
                        // last position is rebound, which reaches autoLoadMore and requests the
                        // page again.
                        if (mLoadState == LOAD_FAIL) {
                            mLoadState = LOAD_DEFAULT;
                            notifyItemChanged(getLoadMoreViewPosition());
                        }
                    }
                });
                break;
            default:
                holder = onCreateDefViewHolder(parent, viewType);
                // Only data rows get item click listeners; special rows have none.
                bindViewClickListener(holder);
                break;
        }
        holder.adapter = this;
        return holder;
    }

    private static View detached(View v) {
        detach(v);
        return v;
    }

    private void bindViewClickListener(final BaseViewHolder holder) {
        if (holder == null) return;
        View view = holder.itemView;
        // Listeners are attached when a holder is created, and only if already set, so set them
        // before the rows are first created.
        if (mOnItemClickListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The data index is computed at click time from the current layout position,
                    // so it stays correct after inserts or removals; clicks that resolve before
                    // the data (pos < 0) are ignored.
                    int pos = holder.getLayoutPosition() - getHeaderLayoutCount();
                    if (pos >= 0 && mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, pos);
                    }
                }
            });
        }
        if (mOnItemLongClickListener != null) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition() - getHeaderLayoutCount();
                    // A negative position is not consumed, so the long click falls through.
                    return pos >= 0 && mOnItemLongClickListener.onItemLongClick(BaseQuickAdapter.this, v, pos);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        // Called for every bind; it acts only when position is the last one.
        autoLoadMore(position);
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case LOADING_VIEW:
                bindLoadMoreView(holder);
                break;
            case HEADER_VIEW:
            case EMPTY_VIEW:
            case FOOTER_VIEW:
                break;
            default:
                int dataPos = holder.getLayoutPosition() - getHeaderLayoutCount();
                // The layout position is preferred; when it is outside the data (e.g. -1 for a
                // holder not yet laid out), the position argument is used instead.
                if (dataPos < 0 || dataPos >= mData.size()) {
                    dataPos = position - getHeaderLayoutCount();
                }
                convert(dataPos, holder, getItem(dataPos));
                break;
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull K holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        // Special rows span every column of a StaggeredGridLayoutManager; in a GridLayoutManager
        // the span lookup below does the same.
        if (type == EMPTY_VIEW || type == HEADER_VIEW || type == FOOTER_VIEW || type == LOADING_VIEW) {
            setFullSpan(holder);
        }
    }

    /** Makes the row span all columns of a StaggeredGridLayoutManager. */
    protected void setFullSpan(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The layout manager is read only here, so it must be set before the adapter is attached
        // for the grid spans to apply.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (type == EMPTY_VIEW || type == HEADER_VIEW || type == FOOTER_VIEW || type == LOADING_VIEW) {
                        return grid.getSpanCount();
                    }
                    // Other rows keep the span of the lookup that was installed before, or 1.
                    return old != null ? old.getSpanSize(position) : 1;
                }
            });
        }
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Single-layout default: every data row inflates mLayoutResId.
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, @LayoutRes int layoutResId) {
        return createBaseViewHolder(getItemView(layoutResId, parent));
    }

    protected View getItemView(@LayoutRes int layoutResId, ViewGroup parent) {
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }
        // attachToRoot is false so that RecyclerView adds the view itself, while parent still
        // supplies its layout params.
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    /** Builds the holder of type K (BaseViewHolder or the subclass named in the type argument). */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // If no BaseViewHolder subclass is found as a type argument, or its constructor cannot be
        // called, a plain BaseViewHolder is returned.
        Class<?> z = holderClass();
        if (z != null && z != BaseViewHolder.class) {
            try {
                Constructor<?> c;
                // A non-static inner holder needs its enclosing instance as the first constructor
                // argument. getClass() is used as that type, so the holder must be declared inside
                // the concrete adapter class.
                if (z.isMemberClass() && !java.lang.reflect.Modifier.isStatic(z.getModifiers())) {
                    c = z.getDeclaredConstructor(getClass(), View.class);
                    c.setAccessible(true);
                    return (K) c.newInstance(this, view);
                }
                c = z.getDeclaredConstructor(View.class);
                c.setAccessible(true);
                return (K) c.newInstance(view);
            } catch (Exception ignored) {
                // fall back to the plain holder
            }
        }
        return (K) new BaseViewHolder(view);
    }

    private Class<?> holderClass() {
        // Walks from the runtime class upward and returns the first BaseViewHolder subclass given
        // as a type argument, e.g. class A extends BaseQuickAdapter<Item, MyHolder> gives
        // MyHolder. A type variable such as K in a generic subclass is not a Class, so the search
        // continues upward.
        Class<?> c = getClass();
        while (c != null) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) t).getActualTypeArguments()) {
                    if (arg instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) arg)) {
                        return (Class<?>) arg;
                    }
                }
            }
            c = c.getSuperclass();
        }
        return null;
    }

    // ---------------------------------------------------------------- expandable items

    private IExpandable getExpandableItem(int position) {
        T item = getItem(position);
        // Only items implementing IExpandable can expand or collapse; other items make both
        // methods return 0.
        return item instanceof IExpandable ? (IExpandable) item : null;
    }

    /** Inserts the sub items after the item at position (a getData() index); returns their count. */
    @SuppressWarnings("unchecked")
    public int expand(int position, boolean animate) {
        IExpandable expandable = getExpandableItem(position);
        if (expandable == null) return 0;
        List subs = expandable.getSubItems();
        // If the item is already expanded or has no sub items, the flag is still set and the row
        // refreshed, but nothing is inserted.
        if (expandable.isExpanded() || subs == null || subs.isEmpty()) {
            expandable.setExpanded(true);
            notifyItemChanged(position + getHeaderLayoutCount());
            return 0;
        }
        expandable.setExpanded(true);
        // Sub items go directly after the parent, e.g. with the parent at index 2, a header and 3
        // sub items, the parent row is adapter position 3 and positions 4 to 6 are inserted.
        mData.addAll(position + 1, subs);
        if (animate) {
            notifyItemChanged(position + getHeaderLayoutCount());
            notifyItemRangeInserted(position + 1 + getHeaderLayoutCount(), subs.size());
        } else {
            notifyDataSetChanged();
        }
        return subs.size();
    }

    public int expand(int position) {
        return expand(position, true);
    }

    /** Removes the visible sub items of the item at position; returns their count. */
    public int collapse(int position, boolean animate) {
        IExpandable expandable = getExpandableItem(position);
        if (expandable == null) return 0;
        int count = 0;
        if (expandable.isExpanded()) {
            List subs = expandable.getSubItems();
            if (subs != null) {
                for (int i = subs.size() - 1; i >= 0; i--) {
                    // Sub items are located by indexOf, which finds the first equal element, and
                    // are removed only when found after the parent, so equal items before it stay
                    // in place.
                    int idx = mData.indexOf(subs.get(i));
                    if (idx > position) {
                        mData.remove(idx);
                        count++;
                    }
                }
            }
        }
        expandable.setExpanded(false);
        if (animate) {
            notifyItemChanged(position + getHeaderLayoutCount());
            // The removal notice covers count rows right after the parent, matching the contiguous
            // block that expand inserts.
            notifyItemRangeRemoved(position + 1 + getHeaderLayoutCount(), count);
        } else {
            notifyDataSetChanged();
        }
        return count;
    }

    public int collapse(int position) {
        return collapse(position, true);
    }

    /** Expands every expandable item, last first so earlier positions stay valid. */
    public void expandAll() {
        for (int i = mData.size() - 1; i >= 0; i--) {
            // With animate false, each expansion refreshes the whole list. Sub items land after i,
            // so the loop never visits them and nested expandable sub items stay collapsed.
            expand(i, false);
        }
    }

    /** The getData() index of item, or -1. */
    public int getItemPosition(T item) {
        // indexOf uses equals, so the index of the first equal item is returned.
        return item != null && mData != null && !mData.isEmpty() ? mData.indexOf(item) : -1;
    }
}
