/*
 * Shows personal trips as a list in headed sections. Header entries get their text, and rows of
 * type 1 or 2 are filled by two loaders that fill the same row layout identically. Each bind
 * attaches a listener that holds that row's TripsInnerBean and chooses the screen to open when the
 * row is tapped. Unlike the business list, the row title comes from carGroupName, no carpool
 * marker is set, and only status 13 below 15 opens the order pool.
 */
package com.valmetor.gbpassenger.trips.adapter;

import android.text.TextUtils;
import android.view.View;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseMultiSectionQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.home.subbus.SubBusTripDetailsActivity;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.mytrip.CurrentTripActivty;
import com.valmetor.gbpassenger.mytrip.normal.CompleteOrderDetailNewActivity;
import com.valmetor.gbpassenger.orderpool.OrderPoolActivity;
import com.valmetor.gbpassenger.trips.data.TripsInnerBean;
import com.valmetor.gbpassenger.trips.data.TripsSection;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.TimeUtils;

import java.util.List;

public class PersonalTripsAdapter extends BaseMultiSectionQuickAdapter<TripsSection, BaseViewHolder> {

    public PersonalTripsAdapter(List<TripsSection> data) {
        // Both row types inflate item_home_trip. They differ only in which loader convert calls.
        super(R.layout.adapter_trips_head, data);
        addItemType(1, R.layout.item_home_trip);
        addItemType(2, R.layout.item_home_trip);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, TripsSection item) {
        helper.setText(R.id.trips_head, item.header);
    }

    @Override
    protected void convert(int positon, BaseViewHolder helper, TripsSection item) {
        TripsInnerBean data = item.data;
        // View types other than 1 and 2 leave the row unbound.
        switch (helper.getItemViewType()) {
            case 1:
                loadUnfinish(helper, data);
                break;
            case 2:
                loadFinished(helper, data);
                break;
        }
    }

    private void loadUnfinish(BaseViewHolder helper, TripsInnerBean item) {
        // The title comes from carGroupName, or is empty when that is null or empty.
        helper.setText(R.id.tv_triplist_title,TextUtils.isEmpty(item.carGroupName)?"":item.carGroupName);
        helper.setText(R.id.tv_service_type, item.statusName);
        // A bookingDate of 0 clears the time field. A non-empty timeShow takes
        // precedence over the formatted timestamp.
        if (!TextUtils.isEmpty("" + item.bookingDate) && item.bookingDate != 0) {
            // Only bookingDate != 0 decides the outer branch, since "" joined with a number is
            // never empty.
            if (TextUtils.isEmpty(item.timeShow)) {
                helper.setText(R.id.tv_time_start, TimeUtils.stampToDate("" + item.bookingDate, "yyyy年MM月dd日 HH:mm"));
            } else {
                helper.setText(R.id.tv_time_start, item.timeShow);
            }
        } else {
            helper.setText(R.id.tv_time_start, "");
        }
        if (!TextUtils.isEmpty(item.bookingStartAddr)) {
            helper.setText(R.id.tv_address_start, item.bookingStartAddr);
        } else {
            helper.setText(R.id.tv_address_start, "");
        }
        // An empty end address hides its view. An empty start address is written as "" and stays
        // visible.
        if (!TextUtils.isEmpty( item.bookingEndAddr)){
            helper.setVisible(R.id.tv_address_end,true);
            helper.setText(R.id.tv_address_end, item.bookingEndAddr);
        }else {
            helper.setVisible(R.id.tv_address_end,false);
        }
        // Nothing in this adapter sets tv_carpool, so it keeps whatever state the layout gives it.
        helper.setVisible(R.id.other_order_iv, item.isOrderOthers == 1);
        // The rider line needs a name or a phone, plus either an order placed for someone else or
        // a specialCar order. specialCar chooses which of the two title strings is used.
        if (TextUtils.isEmpty(item.riderName) && TextUtils.isEmpty(item.riderPhone)) {
            helper.setVisible(R.id.tv_others_order, false);
        } else if (item.isOrderOthers == 1 || item.specialCar == 1) {
            helper.setVisible(R.id.tv_others_order, true);
            // A null name or phone becomes empty before the two are joined with two spaces. For
            // example, a phone with no name gives two leading spaces before the phone.
            helper.setText(R.id.tv_others_order, ResHelper.getString(item.specialCar == 1 ? R.string.mytrip_rider_special_title : R.string.mytrip_rider_normal_title, (item.riderName == null ? "" : item.riderName) + "  " + (item.riderPhone == null ? "" : item.riderPhone)));
        } else {
            helper.setVisible(R.id.tv_others_order, false);
        }
        helper.setText(R.id.ordertype, item.serviceTypeName);
        helper.setInVisible(R.id.re_apply_tv, item.isSecondApply == 1);
        // A new listener on each bind keeps a recycled row tied to the trip it currently shows.
        helper.setOnClickListener(R.id.ll_item,new OnItemStartPoint(item));
    }

    /**
     * Fills a finished row with the same steps as loadUnfinish.
     */
    private void loadFinished(BaseViewHolder helper, TripsInnerBean item) {
        helper.setText(R.id.tv_triplist_title,TextUtils.isEmpty(item.carGroupName)?"":item.carGroupName);
        helper.setText(R.id.tv_service_type, item.statusName);
        if (!TextUtils.isEmpty("" + item.bookingDate) && item.bookingDate != 0) {
            if (TextUtils.isEmpty(item.timeShow)) {
                helper.setText(R.id.tv_time_start, TimeUtils.stampToDate("" + item.bookingDate, "yyyy年MM月dd日 HH:mm"));
            } else {
                helper.setText(R.id.tv_time_start, item.timeShow);
            }
        } else {
            helper.setText(R.id.tv_time_start, "");
        }
        if (!TextUtils.isEmpty(item.bookingStartAddr)) {
            helper.setText(R.id.tv_address_start, item.bookingStartAddr);
        } else {
            helper.setText(R.id.tv_address_start, "");
        }
        if (!TextUtils.isEmpty( item.bookingEndAddr)){
            helper.setVisible(R.id.tv_address_end,true);
            helper.setText(R.id.tv_address_end, item.bookingEndAddr);
        }else {
            helper.setVisible(R.id.tv_address_end,false);
        }
        helper.setVisible(R.id.other_order_iv, item.isOrderOthers == 1);
        if (TextUtils.isEmpty(item.riderName) && TextUtils.isEmpty(item.riderPhone)) {
            helper.setVisible(R.id.tv_others_order, false);
        } else if (item.isOrderOthers == 1 || item.specialCar == 1) {
            helper.setVisible(R.id.tv_others_order, true);
            helper.setText(R.id.tv_others_order, ResHelper.getString(item.specialCar == 1 ? R.string.mytrip_rider_special_title : R.string.mytrip_rider_normal_title, (item.riderName == null ? "" : item.riderName) + "  " + (item.riderPhone == null ? "" : item.riderPhone)));
        } else {
            helper.setVisible(R.id.tv_others_order, false);
        }
        helper.setText(R.id.ordertype, item.serviceTypeName);
        helper.setInVisible(R.id.re_apply_tv, item.isSecondApply == 1);
        helper.setOnClickListener(R.id.ll_item,new OnItemStartPoint(item));
    }


    /**
     * Checks specialCar first, then status 13, then the ranges 15 to 44 and above 44.
     */
    class OnItemStartPoint implements View.OnClickListener {
        TripsInnerBean mItem;

        public OnItemStartPoint(TripsInnerBean item) {
            mItem = item;
        }

        @Override
        public void onClick(View view) {
            // A specialCar order opens the sub-bus detail whatever its status.
            if (mItem.specialCar == 1) {
                SubBusTripDetailsActivity.start(mContext, mItem.orderId + "", mItem.orderNo, mItem.status);
            } else if (mItem.status == 13) {
                // Only status 13 reaches the order pool, with no carpool check. Other statuses
                // below 15, such as 14 or 0, match no branch, so the tap opens nothing.
                OrderPoolActivity.show(mContext, mItem.orderNo, "" + mItem.orderId, mItem.serviceTypeId, false);
            } else if (mItem.status >= 15 && mItem.status <= 44) {
                // An order placed by someone else for the logged-in rider.
                boolean bookedForMe = mItem.isOrderOthers == 1 && !TextUtils.isEmpty(mItem.riderPhone) && Login.getPhone().equals(mItem.riderPhone);
                //状态 42 及以上（及代叫车给本人的 40）进入订单详情，否则进入行程页
                if (mItem.status >= 42 || (mItem.status == 40 && bookedForMe)) {
                    //如果有下单人手机号码，判断是否是当前手机号码
                    if (bookedForMe) {
                        // An order placed for the logged-in rider at status 40 or 43 opens the
                        // detail as status 44. For example, status 42 passes through as 42.
                        if (mItem.status == 40 || mItem.status == 43) {
                            CompleteOrderDetailNewActivity.start(mContext, mItem.orderId + "", mItem.orderNo, 44);
                        } else {
                            CompleteOrderDetailNewActivity.start(mContext, mItem.orderId + "", mItem.orderNo, mItem.status);
                        }
                    } else {
                        // Orders not placed for the logged-in rider reach this point only at
                        // statuses 42 to 44, and the detail screen gets their own status.
                        CompleteOrderDetailNewActivity.start(mContext, mItem.orderId + "", mItem.orderNo, mItem.status);
                    }
                } else {
                    // Statuses 15 to 41 open the current trip screen without the flag the last
                    // argument carries, except 40 on an order placed for the logged-in rider.
                    CurrentTripActivty.start(mContext, mItem.serviceTypeId, mItem.orderId + "", mItem.orderNo, false);
                }
            } else if (mItem.status > 44) {
                //如果有下单人手机号码，判断是否是当前手机号码
                if (mItem.isOrderOthers == 1 && !TextUtils.isEmpty(mItem.riderPhone) && Login.getPhone().equals(mItem.riderPhone)) {
                    //代叫车时状态 40、43 按 44 展示
                    if (mItem.status == 40 || mItem.status == 43) {
                        CompleteOrderDetailNewActivity.start(mContext, mItem.orderId + "", mItem.orderNo, 44);
                    } else {
                        CompleteOrderDetailNewActivity.start(mContext, mItem.orderId + "", mItem.orderNo, mItem.status);
                    }
                } else {
                    // For statuses above 44, the detail screen gets the status unchanged in every
                    // sub-branch, since 40 and 43 lie outside this range.
                    CompleteOrderDetailNewActivity.start(mContext, mItem.orderId + "", mItem.orderNo, mItem.status);
                }
            }
        }
    }
}
