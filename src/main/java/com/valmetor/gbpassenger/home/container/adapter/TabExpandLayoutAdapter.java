/*
 * Binds navigation entries to RecyclerView items that show an icon and a title, and reports taps
 * through OnTabSelectListener. The data list, the listener and the current entry are set through
 * chainable setters. A tap on the current entry is sent as onReSelect and any other tap as
 * onSelect, both with the tapped adapter position.
 */
package com.valmetor.gbpassenger.home.container.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.home.container.data.NavigationEntity;
import com.valmetor.gbpassenger.util.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

public class TabExpandLayoutAdapter extends RecyclerView.Adapter<TabExpandLayoutAdapter.ViewHolder> {
    /**
     * Held by reference: setDataList stores the caller's list and getDataList returns the same
     * object, so a change made through either one shows after the caller notifies the adapter.
     */
    private List<NavigationEntity> mDataList = new ArrayList<>();
    private FragmentActivity mActivity;

    private OnTabSelectListener mSelectListener;

    /**
     * Consulted only in the click handler to choose onReSelect; binding draws no selected state
     * from it.
     */
    private NavigationEntity mCurrentNavigation;

    public TabExpandLayoutAdapter(FragmentActivity activity) {
        mActivity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_tab_expland_more,
                        parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NavigationEntity entity = mDataList.get(position);
        // Glide loads the icon URL with a 500 ms crossfade and falls back to the default tab icon
        // on error; an exception thrown while starting the load is printed so that the title is
        // still bound.
        try {
            GlideApp
                    .with(mActivity)
                    .load(entity.getImgUrl())
                    .error(R.drawable.home_tab_default_icon)
                    .transition(new DrawableTransitionOptions().crossFade(500))
                    .into(holder.mIcon);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        holder.mTextView.setText(entity.getGroupName());

        // A click listener is attached only if one was set before binding; items bound earlier get
        // none until they are bound again.
        if(mSelectListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so a
                    // moved item reports its current index; -1 (no position) and indexes past the
                    // end are ignored.
                    int currentPosition = holder.getAdapterPosition();
                    if (currentPosition == -1 || currentPosition >= mDataList.size()) {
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

    public TabExpandLayoutAdapter setOnTabSelectListener(OnTabSelectListener mSelectListener) {
        this.mSelectListener = mSelectListener;
        return this;
    }

    /**
     * A position at or past the end keeps the previous entry. No redraw is requested, and none is
     * needed, because binding ignores the current entry.
     */
    public TabExpandLayoutAdapter setCurrentNavigation(int position) {
        if (position < mDataList.size()) {
            mCurrentNavigation = mDataList.get(position);
        }
        return this;
    }

    public TabExpandLayoutAdapter setDataList(List<NavigationEntity> mDataList) {
        this.mDataList = mDataList;
        return this;
    }

    public List<NavigationEntity> getDataList() {
        return mDataList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIcon;
        private TextView mTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.item_home_tab_icon);
            mTextView = itemView.findViewById(R.id.item_home_tab_title);
        }

    }
}
