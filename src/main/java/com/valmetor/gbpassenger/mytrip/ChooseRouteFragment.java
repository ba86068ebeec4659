/*
 * Shows the routes offered by a passenger route-select manager and lets the passenger pick one.
 * The manager must be set through setPassengerSelectRoutManager before initData, which registers
 * this fragment as its callback. onSelectRoute then turns each offered path into a row, titles the
 * first one as the selected route and focuses it. A tap focuses that row, selects its route id on
 * the manager and posts the choice through the presenter. onDestroyView clears the callback.
 */
package com.valmetor.gbpassenger.mytrip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.sctx.NaviPathInfo;
import com.amap.sctx.PassengerSelectRouteManager;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.mytrip.data.ChooseRouteItemBean;
import com.valmetor.gbpassenger.mytrip.widget.ChooseRouteView;
import com.valmetor.gbpassenger.util.ResHelper;

import java.util.ArrayList;
import java.util.List;

import cn.xuhao.android.lib.fragment.BaseFragment;

/**
 * Route chooser shown over the current trip: lists the routes the trip-sharing engine offers (the first is the one in
 * use); tapping one selects it on the map and reports it to the backend.
 */
public class ChooseRouteFragment extends BaseFragment implements ChooseRouteContract.View,
        PassengerSelectRouteManager.PassengerRouteSelectCallback {
    /** Orders up to this status still wait for the driver to arrive (the choice also concerns the car's way in). */
    private static final int STATUS_BEFORE_PICKUP = 20;
    /**
     * Set from outside, not created here. Every use is null-checked; without a manager no routes
     * ever arrive and taps are ignored.
     */
    private PassengerSelectRouteManager mSelectRouteManager;
    private ChooseRouteView mChooseRouteView;
    private ChooseRouteContract.Presenter mPresenter;
    private String mOrderNo;
    /**
     * Order status from the bundle. It is compared with STATUS_BEFORE_PICKUP to fill the
     * isChooseCar flag sent with the choice.
     */
    private int mOrderStatus;
    /**
     * The rows on offer now; its indexes match the view's item positions, which choose relies on.
     */
    private final List<ChooseRouteItemBean> mRoutes = new ArrayList<>();

    public void setPassengerSelectRoutManager(PassengerSelectRouteManager manager) {
        mSelectRouteManager = manager;
    }

    @Override
    protected int getLayoutRes() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built in code rather than inflated; its width fills the parent and its
        // height wraps the list.
        mChooseRouteView = new ChooseRouteView(inflater.getContext());
        mChooseRouteView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return mChooseRouteView;
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        if (bundle != null) {
            mOrderNo = bundle.getString("orderNo");
            // Status is read under the key "mOrderStatus", so the caller's bundle must use that
            // same key. A missing key leaves 0, which counts as before pickup.
            mOrderStatus = bundle.getInt("mOrderStatus");
        }
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void initObjects() {
        mPresenter = new ChooseRoutePresenter(this);
    }

    @Override
    protected void initData() {
        if (mSelectRouteManager != null) {
            // Without a manager no callback is registered, so onSelectRoute never runs.
            mSelectRouteManager.setRouteSelectCallback(this);
        }
    }

    @Override
    protected void setListener() {
        mChooseRouteView.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                choose(position);
            }
        });
    }

    private void choose(int position) {
        // Guards against stale taps: any position outside the current rows is ignored, including
        // every tap while the list is empty.
        if (position < 0 || position >= mRoutes.size()) return;
        ChooseRouteItemBean item = mRoutes.get(position);
        mChooseRouteView.setFocusIndex(position);
        if (mSelectRouteManager != null) {
            mSelectRouteManager.selectRoute(item.routeID);
        }
        // isChooseCar is 1 while the order status is 20 or lower and 0 after that: status 20 sends
        // 1, status 30 sends 0. The tapped row's position is sent as well.
        mPresenter.postRouteId(item.routeID, mOrderNo, mOrderStatus <= STATUS_BEFORE_PICKUP ? 1 : 0, position);
    }

    @Override
    public void onSelectRoute(List<NaviPathInfo> routes) {
        // The list is rebuilt from scratch on each callback, so routes from an earlier call never
        // remain in mRoutes.
        mRoutes.clear();
        if (routes != null) {
            for (int i = 0; i < routes.size(); i++) {
                NaviPathInfo path = routes.get(i);
                ChooseRouteItemBean bean = new ChooseRouteItemBean();
                bean.routeID = path.getRouteId();
                bean.trafficLightNumber = path.getTrafficLightCount();
                // Only the first offered path gets the selected-route title; the others keep a
                // null title.
                bean.title = i == 0 ? ResHelper.getString(R.string.selected_route) : null;
                mRoutes.add(bean);
            }
        }
        // With no routes the view is not touched and keeps whatever rows it had. Otherwise the
        // first row is focused, matching the route in use.
        if (mChooseRouteView != null && !mRoutes.isEmpty()) {
            mChooseRouteView.setData(mRoutes);
            mChooseRouteView.setFocusIndex(0);
        }
    }

    @Override
    public void onFocusRoute(Object route) {
    }

    @Override
    public void onError(int code, String message) {
    }

    @Override
    public void onDestroyView() {
        if (mSelectRouteManager != null) {
            // Unregistered before the view is torn down, so later route updates don't reach this
            // fragment.
            mSelectRouteManager.setRouteSelectCallback(null);
        }
        super.onDestroyView();
    }
}
