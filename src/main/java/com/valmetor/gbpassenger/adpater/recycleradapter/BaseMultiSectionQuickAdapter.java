/*
 * Adapter for lists of SectionEntity items that mix section headers and typed content rows.
 * getDefItemViewType marks headers with SECTION_HEADER_VIEW and asks content data for its
 * MultiItemEntity type. onCreateDefViewHolder inflates mSectionHeadResId for headers and the
 * registered layout otherwise. At bind time headers are routed to convertHead, while content rows
 * go through the base class to convert.
 */
package com.valmetor.gbpassenger.adpater.recycleradapter;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.valmetor.gbpassenger.adpater.recycleradapter.entity.MultiItemEntity;
import com.valmetor.gbpassenger.adpater.recycleradapter.entity.SectionEntity;

import java.util.List;

/**
 * Section list: header rows use the section head layout and are bound in convertHead; content
 * rows take their layout from the type their data (a MultiItemEntity) reports.
 */
public abstract class BaseMultiSectionQuickAdapter<T extends SectionEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    /**
     * 0x444 (1092), distinct from the base class's special row types, so section headers reach
     * onCreateDefViewHolder.
     */
    protected static final int SECTION_HEADER_VIEW = 0x00000444;
    private static final int DEFAULT_VIEW_TYPE = -0xff;
    protected int mSectionHeadResId;
    private SparseIntArray layouts;

    public BaseMultiSectionQuickAdapter(@LayoutRes int sectionHeadResId, List<T> data) {
        super(data);
        this.mSectionHeadResId = sectionHeadResId;
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        if (item != null) {
            if (item.isHeader) {
                return SECTION_HEADER_VIEW;
            }
            // Content whose data is not a MultiItemEntity, and null items, fall to
            // DEFAULT_VIEW_TYPE, whose layout comes from setDefaultViewTypeLayout.
            if (item.data instanceof MultiItemEntity) {
                return ((MultiItemEntity) item.data).getItemType();
            }
        }
        return DEFAULT_VIEW_TYPE;
    }

    protected void setDefaultViewTypeLayout(@LayoutRes int layoutResId) {
        addItemType(DEFAULT_VIEW_TYPE, layoutResId);
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_HEADER_VIEW) {
            return createBaseViewHolder(getItemView(mSectionHeadResId, parent));
        }
        return createBaseViewHolder(parent, layouts.get(viewType));
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        layouts.put(type, layoutResId);
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        // Section headers skip the base bind, so convert never sees them. The item index is the
        // layout position minus the header row, which is a getData() index.
        if (holder.getItemViewType() == SECTION_HEADER_VIEW) {
            setFullSpan(holder);
            convertHead(holder, getItem(holder.getLayoutPosition() - getHeaderLayoutCount()));
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    protected abstract void convertHead(K helper, T item);
}
