/*
 * Recycler adapter that inflates one item layout per bottom-bar entry, lets the holder draw it,
 * and turns item clicks into a type code sent to a callback. Clicks on type 2 items are passed on
 * only when imPermit is 1. Clicks on any other type are passed on whenever a callback is set.
 */
package com.valmetor.gbpassenger.mytrip.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.RecyclerBaseAdapter;

public class HqTripBottomViewListAdapter extends RecyclerBaseAdapter<HqTripBottomItemBean> {

    private Context mContext;
    private HqTripCallBackListener hqTripCallBackListener;

    public HqTripBottomViewListAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    public void setHomeTemplateCallBackListener(HqTripCallBackListener hqTripCallBackListener) {
        this.hqTripCallBackListener = hqTripCallBackListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        return new HqTripBottomViewListHolder(inflateView(context, R.layout.hq_trip_view_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Final so that the click listener set below reports the item bound at this position.
        final HqTripBottomItemBean mDatabean = getItem(position);
        if (holder instanceof HqTripBottomViewListHolder) {
            HqTripBottomViewListHolder tripBottomViewListHolder = (HqTripBottomViewListHolder) holder;
            tripBottomViewListHolder.setData(mDatabean);
            tripBottomViewListHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Equivalent to iconTypeId != 2 || imPermit == 1. For example, type 2 with
                    // imPermit 0 is ignored, while type 3 with imPermit 0 is forwarded.
                    if ((mDatabean.iconTypeId == 2 && mDatabean.imPermit == 1) || mDatabean.iconTypeId != 2){
                        if (null != hqTripCallBackListener){
                            hqTripCallBackListener.itemClickProcess(mDatabean.iconTypeId);
                        }
                    }
                }
            });
        }
    }

    /**
     * itemClickProcess receives the clicked item's iconTypeId.
     */
    public interface HqTripCallBackListener {
        void itemClickProcess(int type);

        void showToast(int tips);
    }

}
