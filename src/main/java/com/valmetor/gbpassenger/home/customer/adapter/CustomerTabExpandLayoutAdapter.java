/*
 * RecyclerView adapter that shows each tab entry as a Glide-loaded icon with its group name and
 * turns taps into select or reselect callbacks. The caller supplies the list with setDataList and
 * marks the current entry with setCurrentNavigation. A tap on the entry equal to the current one
 * calls onReSelect, and a tap on any other entry calls onSelect. Neither setter notifies the
 * adapter, so the caller must refresh the view.
 */
package com.valmetor.gbpassenger.home.customer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.home.customer.databean.HqCustomerTabNavBean;
import com.valmetor.gbpassenger.util.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

public class CustomerTabExpandLayoutAdapter extends RecyclerView.Adapter<CustomerTabExpandLayoutAdapter.ViewHolder> {

    /**
     * Held by reference: setDataList replaces it with the caller's list, so later changes the
     * caller makes to that list appear here.
     */
    private List<HqCustomerTabNavBean> mDataList = new ArrayList<>();
    /**
     * Compared by equals with the tapped entry to choose between onSelect and onReSelect; null
     * until setCurrentNavigation gets an in-range position.
     */
    private HqCustomerTabNavBean mCurrentNavigation;
    private FragmentActivity mActivity;
    private OnCustomerTabSelectListener mSelectListener;

    public CustomerTabExpandLayoutAdapter(FragmentActivity activity) {
        mActivity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_customer_home_tab_expland_more, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        HqCustomerTabNavBean entity = mDataList.get(position);
        // Exceptions from the image request are caught and printed, so the name below is still
        // bound; a load that fails shows the default tab icon.
        try {
            GlideApp.with(mActivity)
                    .load(entity.getImgUrl())
                    .error(R.drawable.home_tab_default_icon)
                    .transition(new DrawableTransitionOptions().crossFade(500))
                    .into(holder.mIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.mTextView.setText(entity.getGroupName());

        // The click listener is attached only when a select listener exists at bind time; rows
        // bound before setOnTabSelectListener get one only when they are bound again.
        if (null != mSelectListener) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the live position rather than the bound one, since rows can move after
                    // binding; -1 means the row is no longer in the adapter.
                    int currentPosition = holder.getAdapterPosition();
                    if (-1 != currentPosition && currentPosition < mDataList.size()) {
                        HqCustomerTabNavBean entity = mDataList.get(currentPosition);
                        if (entity.equals(mCurrentNavigation))
                            mSelectListener.onReSelect(currentPosition);
                        else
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

    public CustomerTabExpandLayoutAdapter setOnTabSelectListener(OnCustomerTabSelectListener selectListener) {
        mSelectListener = selectListener;
        return this;
    }


    public CustomerTabExpandLayoutAdapter setCurrentNavigation(int position) {
        // A position at or past the list size leaves the current entry unchanged; either way
        // nothing is redrawn.
        if (position < mDataList.size())
            mCurrentNavigation = mDataList.get(position);
        return this;
    }

    public CustomerTabExpandLayoutAdapter setDataList(List<HqCustomerTabNavBean> dataList) {
        mDataList = dataList;
        return this;
    }

    public List<HqCustomerTabNavBean> getDataList() {
        return mDataList;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIcon;
        private TextView mTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            mIcon = (ImageView) itemView.findViewById(R.id.item_home_tab_icon);
            mTextView = (TextView) itemView.findViewById(R.id.item_home_tab_title);

        }
    }
}
