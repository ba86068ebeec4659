/*
 * Displays ViaListBean items in rows inflated from hq_order_waypoint_item_layout. Each row is held
 * by an HqWayPointDetailListHolder, which receives its item through setData. The items come from
 * RecyclerBaseAdapter through getItem, and binding also attaches a click listener to the holder's
 * wayPointDetailView.
 */
package com.valmetor.gbpassenger.home.subwaypoint;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.RecyclerBaseAdapter;
import com.valmetor.gbpassenger.submitapply.data.ViaListBean;

public class HqWayPointDetailListAdapter extends RecyclerBaseAdapter<ViaListBean> {

    public HqWayPointDetailListAdapter(Context context) {
        super(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = inflateView(context, R.layout.hq_order_waypoint_item_layout, parent, false);
        return new HqWayPointDetailListHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViaListBean mDatabean = getItem(position);
        // Only HqWayPointDetailListHolder instances are bound, and onCreateViewHolder creates no
        // other type, so every row goes through this branch.
        if (holder instanceof HqWayPointDetailListHolder) {
            HqWayPointDetailListHolder mHolder = (HqWayPointDetailListHolder) holder;
            mHolder.setData(mDatabean);
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            };
            mHolder.wayPointDetailView.setOnClickListener(clickListener);
        }
    }
}
