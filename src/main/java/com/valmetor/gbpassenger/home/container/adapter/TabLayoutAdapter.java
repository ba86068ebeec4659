/*
 * Shows navigation entries as text tabs in a RecyclerView, highlights the current one and reports
 * taps through OnTabSelectListener. The current entry is kept as an object and matched with equals
 * during binding, so the highlight follows the entity rather than a fixed index. A tap on the
 * current tab goes to onReSelect and any other to onSelect.
 */
package com.valmetor.gbpassenger.home.container.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.home.container.data.NavigationEntity;

import java.util.ArrayList;
import java.util.List;

public class TabLayoutAdapter extends RecyclerView.Adapter<TabLayoutAdapter.ViewHolder> {

    private List<NavigationEntity> mDataList = new ArrayList<>();
    private OnTabSelectListener mSelectListener;

    private NavigationEntity mCurrentNavigation;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_tab_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NavigationEntity entity = mDataList.get(position);
        // Recycled holders may still carry an earlier tab's highlight, so the selected state and
        // fake bold are cleared before the current entry turns them back on.
        holder.mTextView.setSelected(false);
        holder.mTextView.getPaint().setFakeBoldText(false);
        holder.mTextView.setText(entity.getGroupName());
        if (entity.equals(mCurrentNavigation)) {
            holder.mTextView.setSelected(true);
            holder.mTextView.getPaint().setFakeBoldText(true);
        }

        if (null != mSelectListener) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentPosition = holder.getAdapterPosition();
                    // The position is read at click time; negative or stale indexes are ignored
                    // rather than looked up.
                    if (currentPosition < 0 || currentPosition >= mDataList.size()) {
                        return;
                    }
                    NavigationEntity entity = mDataList.get(currentPosition);
                    if(entity.equals(mCurrentNavigation)){
                        mSelectListener.onReSelect(currentPosition);
                    }else{
                        mSelectListener.onSelect(currentPosition);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Stores the entity without any redraw, so the caller must notify the adapter for the
     * highlight to move, unlike the position overload.
     */
    public TabLayoutAdapter setCurrentNavigation(NavigationEntity entity) {
        mCurrentNavigation = entity;
        return this;
    }

    /**
     * An out-of-range position keeps the previous current entry, yet the whole list is still
     * redrawn.
     */
    public TabLayoutAdapter setCurrentNavigation(int position) {
        if (position < mDataList.size()) {
            mCurrentNavigation = mDataList.get(position);
        }
        notifyDataSetChanged();
        return this;
    }

    public TabLayoutAdapter setOnTabSelectListener(OnTabSelectListener selectListener) {
        mSelectListener = selectListener;
        return this;
    }

    /**
     * Stores the caller's list itself and does not notify the adapter.
     */
    public TabLayoutAdapter setDataList(List<NavigationEntity> dataList) {
        mDataList = dataList;
        return this;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.home_tab_text_item);
        }

    }
}
