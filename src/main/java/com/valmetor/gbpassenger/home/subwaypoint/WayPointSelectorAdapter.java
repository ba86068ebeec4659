/*
 * Binds each ViaListBean to a row whose root view is a SwipeMenuLayout, showing the bean's
 * viaAddress. It also registers the delete icon and the content area with the base adapter's
 * child-click handling, so the owner can tell the two taps apart.
 */
package com.valmetor.gbpassenger.home.subwaypoint;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.submitapply.data.ViaListBean;
import com.valmetor.gbpassenger.widget.SwipeMenuLayout;

import java.util.List;

public class WayPointSelectorAdapter extends BaseQuickAdapter<ViaListBean, BaseViewHolder> {
    private List<ViaListBean> mData;

    public WayPointSelectorAdapter(int layoutResId, List<ViaListBean> data) {
        super(layoutResId, data);
        this.mData = data;
    }

    @Override
    protected void convert(int position, BaseViewHolder helper, ViaListBean item) {
        // The cast needs the item layout's root to be a SwipeMenuLayout, otherwise it throws
        // ClassCastException; swiping is turned off on every bind.
        SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) helper.itemView;
        swipeMenuLayout.setSwipeEnable(false);
        helper.setText(R.id.name, item.viaAddress);
        helper.addOnClickListener(R.id.iv_waypoint_del)
                .addOnClickListener(R.id.content);
    }
}
