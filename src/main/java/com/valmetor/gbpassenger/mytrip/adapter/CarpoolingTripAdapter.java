/*
 * Shows one carpooling trip card whose title depends on a service type and whose nested list shows
 * the trip's nodes. setData wraps the single bean in a new list and replaces the adapter data,
 * which leads the base adapter to call convert for that card. convert then builds a fresh
 * TripNodeAdapter on the card's inner HqRecyclerView. The service type is stored by setData and
 * read in convert, so data must be supplied through setData for the title to match.
 */
package com.valmetor.gbpassenger.mytrip.adapter;

import android.text.TextUtils;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.mytrip.data.CarpoolingTripBean;
import com.valmetor.gbpassenger.mytrip.rollingwidget.HqRecyclerView;
import com.valmetor.gbpassenger.util.ResHelper;

import java.util.ArrayList;
import java.util.List;

public class CarpoolingTripAdapter extends BaseQuickAdapter<CarpoolingTripBean, BaseViewHolder> {

    /**
     * Service type recorded by setData. The value 65 selects the send-trip title and any other
     * value selects the reception title, including the default 0.
     */
    private int mServiceType;

    public CarpoolingTripAdapter() {
        super(R.layout.item_carpooling_trip, null);
    }

    @Override
    protected void convert(int positon, BaseViewHolder helper, CarpoolingTripBean item) {
        if (mServiceType == 65) {
            helper.setText(R.id.tv_title, R.string.mytrip_carpooling_send_trip_title);
        } else {
            helper.setText(R.id.tv_title, R.string.mytrip_carpooling_reception_trip_title);
        }

        // Only a friend count equal to the string "0" shows the no-friend text. Any other value,
        // including null, is formatted into the friend-count string.
        helper.setText(R.id.tv_friend_num, TextUtils.equals(item.poolFriendNum, "0") ? ResHelper.getString(R.string.mytrip_carpooling_trip_no_friend) :
                ResHelper.getString(R.string.mytrip_carpooling_trip_friend_num, item.poolFriendNum));
        ViewCompat.setElevation(helper.getView(R.id.ll_content), mContext.getResources().getDimension(R.dimen.elevation));
        initRecyclerView((HqRecyclerView) helper.getView(R.id.recycler_view), item.nodes);
    }

    /**
     * A new layout manager and node adapter are created on every bind, so nothing from an earlier
     * bind of this holder is reused.
     */
    private void initRecyclerView(HqRecyclerView recyclerView, List<CarpoolingTripBean.NodesBean> data) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        TripNodeAdapter tripNodeAdapter = new TripNodeAdapter(null);
        tripNodeAdapter.bindToRecyclerView(recyclerView);
        tripNodeAdapter.setNewData(data);
    }

    public void setData(CarpoolingTripBean carpoolingTripBean, int serviceType) {
        // A null bean, or one with null or empty nodes, returns early and leaves both the stored
        // service type and the shown card unchanged.
        if (carpoolingTripBean == null || carpoolingTripBean.nodes == null || carpoolingTripBean.nodes.isEmpty()) {
            return;
        }
        mServiceType = serviceType;
        List<CarpoolingTripBean> list = new ArrayList<>();
        list.add(carpoolingTripBean);
        setNewData(list);
    }
}
