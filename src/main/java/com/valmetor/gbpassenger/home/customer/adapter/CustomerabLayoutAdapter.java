/*
 * RecyclerView adapter for a row of text tabs. It highlights the current entry with selected state
 * and fake bold text, shows an image in place of the text for entries of navigation type 1, and
 * turns taps into select or reselect callbacks. The current entry can be set directly or by
 * position, and only the position form redraws the list.
 */
package com.valmetor.gbpassenger.home.customer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.home.customer.databean.HqCustomerTabNavBean;

import java.util.ArrayList;
import java.util.List;

public class CustomerabLayoutAdapter extends RecyclerView.Adapter<CustomerabLayoutAdapter.ViewHolder> {

    private List<HqCustomerTabNavBean> mDataList = new ArrayList<>();
    private HqCustomerTabNavBean mCurrentNavigation;
    private OnCustomerTabSelectListener mSelectListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_customer_tab_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        HqCustomerTabNavBean entity = mDataList.get(position);
        // Selected state and bold are cleared first because holders are recycled; without this a
        // reused row would keep the highlight of the entry it showed before.
        holder.mTextView.setSelected(false);
        holder.mTextView.getPaint().setFakeBoldText(false);
        holder.mTextView.setText(entity.getGroupName());

        if (entity.equals(mCurrentNavigation)) {
            holder.mTextView.setSelected(true);
            holder.mTextView.getPaint().setFakeBoldText(true);
        }

        // A type 1 entry's name is replaced with a single space and its image is shown; every
        // other type hides the image. The highlight set above still applies to a type 1 entry.
        if (entity.getNavigationType() == 1) {
            holder.mTextView.setText(" ");
            holder.mImageView.setVisibility(View.VISIBLE);
        } else {
            holder.mImageView.setVisibility(View.GONE);
        }

        // Rows bound before a select listener is set have no click handler until they are bound
        // again.
        if (null != mSelectListener) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentPosition = holder.getAdapterPosition();
                    // Uses the live adapter position, since a row can be removed after binding; a
                    // negative value means it has no position.
                    if (currentPosition >= 0 && currentPosition < mDataList.size()) {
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

    /**
     * Sets the entry without notifying the adapter, so the highlight changes only at the next
     * bind.
     */
    public CustomerabLayoutAdapter setCurrentNavigation(HqCustomerTabNavBean currentNavigation) {
        this.mCurrentNavigation = currentNavigation;
        return this;
    }

    /**
     * A position at or past the list size keeps the previous entry, but notifyDataSetChanged still
     * redraws every row.
     */
    public CustomerabLayoutAdapter setCurrentNavigation(int position) {
        if (position < mDataList.size())
            mCurrentNavigation = mDataList.get(position);
        notifyDataSetChanged();
        return this;
    }

    public CustomerabLayoutAdapter setOnTabSelectListener(OnCustomerTabSelectListener selectListener) {
        mSelectListener = selectListener;
        return this;
    }

    /**
     * Stores the caller's list itself and does not notify the adapter.
     */
    public CustomerabLayoutAdapter setDataList(List<HqCustomerTabNavBean> dataList) {
        mDataList = dataList;
        return this;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextView;
        private ImageView mImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.home_tab_text_item);
            mImageView = (ImageView) itemView.findViewById(R.id.home_tab_iv_item);

        }
    }
}
