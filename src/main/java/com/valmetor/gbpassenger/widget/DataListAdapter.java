package com.valmetor.gbpassenger.widget;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.adpater.recycleradapter.entity.MultiItemEntity;
import com.valmetor.gbpassenger.adpater.recycleradapter.entity.SectionEntity;
import com.valmetor.gbpassenger.data.DataListResults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 数据源列表适配器
 *
 * @param <E> 列表项类型
 */
public abstract class DataListAdapter<E> {
    protected MyAdapter mAdapter;
    protected LoadDataListener mLoadDataListener;
    /**
     * Same list instance passed to MyAdapter in the constructor. clearData, removeData and
     * appendData change only this list and never notify, so callers follow them with
     * notifyDataSetChanged.
     */
    private final ArrayList<E> mDataList = new ArrayList<>();

    /**
     * -1 means no section header layout. Return a layout id here to make the constructor build
     * MyAdapter with a header layout for SectionEntity headers.
     */
    public int sectionHeadResId() {
        return -1;
    }

    /**
     * 加载数据,子类在此方法进行网络或者本地数据的获取
     */
    @Nullable
    @WorkerThread
    public abstract void loadData(boolean reload);

    @Nullable
    public abstract void stopLoad();

    @UiThread
    public abstract void showData(int pos, BaseViewHolder tag, E data);

    @LayoutRes
    public abstract int layout();

    /**
     * layout() and sectionHeadResId() are called from this superclass constructor, before subclass
     * fields are initialised, so overrides must return values that do not read subclass fields.
     */
    public DataListAdapter() {
        //先初始化 mAdapter
        if (layout() == -1) {
            // layout() == -1 selects multi-type mode: each view type gets its layout from
            // addItemType or setDefaultViewTypeLayout.
            mAdapter = new MyAdapter(mDataList);
        } else if (sectionHeadResId() == -1) {
            mAdapter = new MyAdapter(layout(), mDataList);
        } else {
            mAdapter = new MyAdapter(layout(), sectionHeadResId(), mDataList);
        }
    }

    public interface LoadDataListener {
        void refreshSuccess(boolean reset, DataListResults dataResults, boolean hasMore);

        void refreshFailed(boolean reset);
    }

    /**
     * load data before
     * this means you can shwo loading progress here
     */
    @UiThread
    public void preLoadData(boolean reload) {
    }

    @UiThread
    public void postLoadData(DataListResults<E> result, boolean reload) {
    }

    @UiThread
    public final void clearData() {
        mDataList.clear();
    }

    @UiThread
    public final void removeData(Collection<E> data) {
        mDataList.removeAll(data);
    }

    @UiThread
    public final void appendData(Collection<E> data) {
        mDataList.addAll(data);
    }

    public boolean isDataEmpty() {
        return mDataList.isEmpty();
    }

    public void setEmptyView(@LayoutRes int layoutResId) {
        mAdapter.setEmptyView(layoutResId);
    }

    public void setEmptyView(View emptyView) {
        mAdapter.setEmptyView(emptyView);
    }

    public void setEmptyView(@LayoutRes int layoutResId, ViewGroup viewGroup) {
        mAdapter.setEmptyView(layoutResId, viewGroup);
    }

    public void disableLoadMoreIfNotFullPage() {
        mAdapter.disableLoadMoreIfNotFullPage();
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        mAdapter.bindToRecyclerView(recyclerView);
    }

    @NonNull
    public final List<E> getDataList() {
        return mDataList;
    }

    @NonNull
    public final BaseQuickAdapter getRecyclerAdapter() {
        return mAdapter;
    }

    public final void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        mAdapter.addItemType(type, layoutResId);
    }

    public void setDefaultViewTypeLayout(@LayoutRes int layoutResId) {
        mAdapter.setDefaultViewTypeLayout(layoutResId);
    }


    protected void convertHead(BaseViewHolder helper, E item) {

    }

    public void setLoadDataListener(LoadDataListener loadDataListener) {
        this.mLoadDataListener = loadDataListener;
    }

    private class MyAdapter extends BaseQuickAdapter<E, BaseViewHolder> {
        /**
         * Must not collide with any value returned by MultiItemEntity.getItemType(), or those
         * items would be bound as section headers.
         */
        protected static final int SECTION_HEADER_VIEW = 0x00000444;

        private SparseIntArray layouts;
        private static final int DEFAULT_VIEW_TYPE = -0xff;
        protected int mSectionHeadResId;

        public MyAdapter(int layoutResId, List<E> data) {
            super(layoutResId, data);
        }

        public MyAdapter(List<E> data) {
            super(data);
        }

        public MyAdapter(int layoutResId, SparseIntArray layouts) {
            super(layoutResId);
            this.layouts = layouts;
        }

        public MyAdapter(int layoutResId, int sectionHeadResId, List<E> data) {
            super(layoutResId, data);
            this.mSectionHeadResId = sectionHeadResId;
        }

        public void addItemType(int type, @LayoutRes int layoutResId) {
            if (layouts == null) {
                layouts = new SparseIntArray();
            }
            layouts.put(type, layoutResId);
        }

        /**
         * MultiItemEntity items use their own type; SectionEntity items use SECTION_HEADER_VIEW or
         * 0; anything else uses DEFAULT_VIEW_TYPE.
         */
        @Override
        protected int getDefItemViewType(int position) {
            Object item = mData.get(position);
            if (item instanceof MultiItemEntity) {
                return ((MultiItemEntity) item).getItemType();
            } else if (item instanceof SectionEntity) {
                if (((SectionEntity) item).isHeader) {
                    return SECTION_HEADER_VIEW;
                }
                return 0;
            }
            return DEFAULT_VIEW_TYPE;
        }

        @Override
        protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            if (viewType == SECTION_HEADER_VIEW) {
                return createBaseViewHolder(getItemView(mSectionHeadResId, parent));
            }
            // SparseIntArray.get returns 0 for a type with no mapping, so in multi-type mode every
            // type produced above needs a registered layout.
            if (DataListAdapter.this.layout() == -1) {
                return createBaseViewHolder(parent, getLayoutId(viewType));
            } else {
                return super.onCreateDefViewHolder(parent, viewType);
            }
        }

        private int getLayoutId(int itemType){
            return layouts.get(itemType);
        }

        public void setDefaultViewTypeLayout(@LayoutRes int layoutResId) {
            addItemType(DEFAULT_VIEW_TYPE, layoutResId);
        }

        @Override
        protected void convert(int position, BaseViewHolder helper, E item) {
            DataListAdapter.this.showData(position, helper, item);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int positions) {
            switch (holder.getItemViewType()) {
                case SECTION_HEADER_VIEW:
                    setFullSpan(holder);
                    // Header views added to the adapter take the first layout positions, so their
                    // count is subtracted to get the index into mData.
                    convertHead(holder, mData.get(holder.getLayoutPosition() - getHeaderLayoutCount()));
                    break;
                default:
                    super.onBindViewHolder(holder, positions);
                    break;
            }

        }

        protected void convertHead(BaseViewHolder helper, E item) {
            DataListAdapter.this.convertHead(helper, item);
        }
    }
}
