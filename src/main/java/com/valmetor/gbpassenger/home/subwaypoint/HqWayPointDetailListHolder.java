/*
 * Holds the views of one waypoint row and fills the row's name text from a ViaListBean's
 * viaAddress; the row container is public so code outside the holder can reach it.
 */
package com.valmetor.gbpassenger.home.subwaypoint;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.submitapply.data.ViaListBean;

public class HqWayPointDetailListHolder extends RecyclerView.ViewHolder {

    private ImageView ivWaypointDel;
    private TextView name;
    public RelativeLayout wayPointDetailView;

    public HqWayPointDetailListHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    private void initView(View itemView) {
        wayPointDetailView = itemView.findViewById(R.id.way_point_detail_view);
        name = itemView.findViewById(R.id.name);
        ivWaypointDel = itemView.findViewById(R.id.iv_waypoint_del);
    }

    /**
     * A null bean leaves the name text as it already is, which on a recycled row is whatever was
     * bound to it before.
     */
    public void setData(ViaListBean moduleBean){
        if (null != moduleBean){
            name.setText(moduleBean.viaAddress);
        }
    }
}
