/*
 * Lists navigation tabs and tells a listener which tab was tapped, without changing the highlight
 * itself. The owner supplies data with setDataList and marks the current tab with
 * setCurrentNavigation, which redraws. The owner also decides in its listener whether to move the
 * highlight. A tap on the entity equal to the current one goes to onReSelect, and a tap on any
 * other goes to onSelect.
 */
package com.valmetor.gbpassenger.home.subcontainer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.home.container.data.NavigationEntity;
import com.valmetor.gbpassenger.widget.view.TabTextLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class TabHqExpandLayoutAdapter extends RecyclerView.Adapter<TabHqExpandLayoutAdapter.ViewHolder> {
    private FragmentActivity mActivity;
    private List<NavigationEntity> mDataList = new ArrayList<NavigationEntity>();
    private OnTabHqSelectListener mSelectListener;
    /**
     * Compared with equals against each bound entity to pick the highlighted tab and the callback
     * for a tap. It stays null until setCurrentNavigation gets a position in range.
     */
    private NavigationEntity mCurrentNavigation;


    public TabHqExpandLayoutAdapter(FragmentActivity activity) {
        mActivity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_hq_tab_expland_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final NavigationEntity entity = mDataList.get(position);
        holder.tabView.setTabText(entity.getGroupName());
        if (entity.equals(mCurrentNavigation)) {
            holder.tabView.setTextSelect(true);
        } else {
            holder.tabView.setTextSelect(false);
        }
        // The click handler is attached only if a listener is set at bind time, so a listener set
        // later reaches only rows bound after it.
        if (mSelectListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time rather than the bound one, since rows can
                    // move; -1 means the row is no longer in the adapter.
                    int currentPosition = holder.getAdapterPosition();
                    if (-1 != currentPosition && currentPosition < mDataList.size()) {
                        NavigationEntity entity = mDataList.get(currentPosition);
                        if (entity.equals(mCurrentNavigation)) {
                            mSelectListener.onReSelect(currentPosition, entity);
                        } else {
                            mSelectListener.onSelect(currentPosition, entity);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public TabHqExpandLayoutAdapter setOnTabHqSelectListener(OnTabHqSelectListener selectListener) {
        this.mSelectListener = selectListener;
        return this;
    }

    /**
     * Position must be at least zero. A position past the end keeps the old current tab but still
     * redraws.
     */
    public TabHqExpandLayoutAdapter setCurrentNavigation(int position) {
        if (position < mDataList.size()) {
            this.mCurrentNavigation = mDataList.get(position);
        }
        notifyDataSetChanged();
        return this;
    }

    /**
     * Stores the given list itself and does not redraw; a following setCurrentNavigation triggers
     * the redraw.
     */
    public TabHqExpandLayoutAdapter setDataList(List<NavigationEntity> dataList) {
        this.mDataList = dataList;
        return this;
    }

    public List<NavigationEntity> getDataList() {
        return mDataList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TabTextLinearLayout tabView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tabView = itemView.findViewById(R.id.tab_text_linear_view);
        }
    }
}
