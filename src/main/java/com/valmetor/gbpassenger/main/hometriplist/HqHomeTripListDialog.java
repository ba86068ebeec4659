/*
 * Shows a bottom-anchored, full-width dialog whose rows are built in code from a private copy of
 * the trip list. Each row shows status, booking time and route. A tap routes the order to a screen
 * chosen from its order type, service type and status, then dismisses the dialog. Rows are built
 * only once in onCreateView, so the trip list must be set before the view is created; setting it
 * later does not change the rows.
 */
package com.valmetor.gbpassenger.main.hometriplist;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.xuhao.android.lib.utils.ConvertUtils;

import com.valmetor.gbpassenger.home.subbus.SubBusTripDetailsActivity;
import com.valmetor.gbpassenger.homenew.adapter.HomeTemplateCallBackListener;
import com.valmetor.gbpassenger.mytrip.CurrentTripActivty;
import com.valmetor.gbpassenger.util.TimeUtils;
import com.valmetor.gbpassenger.mytrip.data.MyOrderTripData;
import com.valmetor.gbpassenger.mytrip.normal.CompleteOrderDetailNewActivity;
import com.valmetor.gbpassenger.orderpool.OrderPoolActivity;

import java.util.ArrayList;

/**
 * Bottom sheet listing the user's current business trips; a tap opens the trip as the home card does for one.
 */
public class HqHomeTripListDialog extends DialogFragment {
    /**
     * Owned copy: later changes to the caller's list do not reach the dialog.
     */
    private final ArrayList<MyOrderTripData.Order> mTrips = new ArrayList<>();
    private HomeTemplateCallBackListener mListener;

    public void setHomeTemplateCallBackListener(HomeTemplateCallBackListener listener) {
        mListener = listener;
    }

    public void setHomeTripList(ArrayList<MyOrderTripData.Order> trips) {
        mTrips.clear();
        // A null list leaves the dialog empty rather than failing.
        if (trips != null) mTrips.addAll(trips);
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both the dialog and its window can be null, so each is checked before the window is
        // styled.
        Window w = getDialog() == null ? null : getDialog().getWindow();
        if (w != null) {
            w.setGravity(Gravity.BOTTOM);
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // One dp in pixels, truncated to int: at a density of 2.75 it becomes 2, so the 16 dp side
        // padding is 32 px.
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(16 * dp, 8 * dp, 16 * dp, 8 * dp);
        for (final MyOrderTripData.Order order : mTrips) {
            TextView row = new TextView(getContext());
            row.setPadding(0, 12 * dp, 0, 12 * dp);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // Example: status, booking stamp and both addresses give the status and formatted time
            // on the first line and "start → end" on the second. The arrow needs only a non-empty
            // end, so an end without a start stays on the first line.
            StringBuilder s = new StringBuilder(order.statusName == null ? "" : order.statusName);
            if (!TextUtils.isEmpty(order.bookingDate)) s.append("  ").append(TimeUtils.stampToDate(order.bookingDate, "MM月dd日 HH:mm"));
            if (!TextUtils.isEmpty(order.startAddr)) s.append('\n').append(order.startAddr);
            if (!TextUtils.isEmpty(order.endAddr)) s.append(" → ").append(order.endAddr);
            row.setText(s);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(v.getContext(), order);
                    // Dismissed after the new screen starts; the state-loss variant avoids an
                    // exception if the host state is already saved.
                    dismissAllowingStateLoss();
                }
            });
            list.addView(row);
        }
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(list);
        return scroll;
    }

    /**
     * The checks run in order and the first match wins: order type 14 comes before service type,
     * and service types 63 and 65 come before any status. Example: status 40 with isOrderOthers 1
     * and toView 1 skips the current-trip screen and opens the detail screen with status 44.
     * Status 14, or any status below 13, matches nothing, so the tap only closes the dialog.
     */
    private void open(Context context, MyOrderTripData.Order order) {
        int serviceTypeId = ConvertUtils.convert2Int(order.serviceTypeId);
        int status = order.status;
        if (order.orderType == 14) {
            SubBusTripDetailsActivity.start(context, order.orderId + "", order.orderNo, status);
        } else if (serviceTypeId == 63 || serviceTypeId == 65) {
            // Handled by the listener; with no listener set the tap only closes the dialog.
            if (mListener != null) mListener.getCarpoolOrderStatus(order.orderNo);
        } else if (status == 13) {
            OrderPoolActivity.show(context, order.orderNo, order.orderId + "", serviceTypeId, false);
        } else if (status >= 15 && status < 42 && !(status == 40 && order.isOrderOthers == 1 && order.toView == 1)) {
            CurrentTripActivty.start(context, serviceTypeId, order.orderId + "", order.orderNo, false);
        } else if (status >= 40) {
            // Such orders with status 40 or 43 open the detail screen as status 44; every other
            // status passes through unchanged.
            boolean other = order.isOrderOthers == 1 && order.toView == 1 && (status == 40 || status == 43);
            CompleteOrderDetailNewActivity.start(context, order.orderId + "", order.orderNo, other ? 44 : status);
        }
    }
}
