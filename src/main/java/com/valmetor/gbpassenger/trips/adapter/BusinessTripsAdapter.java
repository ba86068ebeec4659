/*
 * Shows business trips as a list split into headed sections, fills each trip row, and sends a tap
 * on a row to the screen that suits the order. The constructor registers one header layout and two
 * row types. convertHead fills header entries, and convert fills rows by picking loadUnfinish or
 * loadFinished from the view type. Both loaders fill the same row layout in the same way, so a
 * change to one row type usually needs the matching change in the other. Each bind attaches a new
 * OnItemStartPoint that holds that row's TripsInnerBean, so a tap acts on the trip last bound to
 * the row.
 */
package com.valmetor.gbpassenger.trips.adapter;

import android.text.TextUtils;
import android.view.View;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseMultiSectionQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.dispatchorder.CarpoolWaitingActivity;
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

public class BusinessTripsAdapter extends BaseMultiSectionQuickAdapter<TripsSection, BaseViewHolder> {

    public BusinessTripsAdapter(List<TripsSection> data) {
        // Header entries use adapter_trips_head. Types 1 and 2 both map to item_home_trip, so they
        // differ only in which loader convert calls.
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
        // A view type other than 1 or 2 falls through the switch and leaves the row unbound.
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
        // A null or empty sceneName becomes an empty title rather than reaching setText as null.
        helper.setText(R.id.tv_triplist_title,TextUtils.isEmpty(item.sceneName)?"":item.sceneName);
        helper.setText(R.id.tv_service_type, item.statusName);
        // A bookingDate of 0 counts as no booking time, and the time field is then cleared.
        // When timeShow is non-empty it is shown in place of the formatted timestamp.
        if (!TextUtils.isEmpty("" + item.bookingDate) && item.bookingDate != 0) {
            // Only the bookingDate != 0 test decides whether this point is reached, since joining
            // "" with a number never gives an empty string.
            if (TextUtils.isEmpty(item.timeShow)) {
                // stampToDate gets the timestamp as a string and formats it with the year, month,
                // day and hour:minute pattern given here.
                helper.setText(R.id.tv_time_start, TimeUtils.stampToDate("" + item.bookingDate, "yyyy年MM月dd日 HH:mm"));
            } else {
                helper.setText(R.id.tv_time_start, item.timeShow);
            }
        } else {
            helper.setText(R.id.tv_time_start, "");
        }
        // An empty start address is written as "". The end address is hidden when empty.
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
        // Each marker shows only when its flag equals exactly 1. Any other value, 0 included,
        // hides it.
        helper.setVisible(R.id.other_order_iv, item.isOrderOthers == 1);
        helper.setVisible(R.id.tv_carpool, item.isCarpooling == 1);
        // The rider line needs a name or a phone, and also either an order placed for someone else
        // or a specialCar order. Otherwise it is hidden. When specialCar is 1, the special title
        // is used instead of the normal one.
        if (TextUtils.isEmpty(item.riderName) && TextUtils.isEmpty(item.riderPhone)) {
            helper.setVisible(R.id.tv_others_order, false);
        } else if (item.isOrderOthers == 1 || item.specialCar == 1) {
            helper.setVisible(R.id.tv_others_order, true);
            // A null name or phone becomes empty, and the two are joined with two spaces. For
            // example, an order with a name but no phone puts the name followed by two trailing
            // spaces into the title string.
            helper.setText(R.id.tv_others_order, ResHelper.getString(item.specialCar == 1 ? R.string.mytrip_rider_special_title : R.string.mytrip_rider_normal_title, (item.riderName == null ? "" : item.riderName) + "  " + (item.riderPhone == null ? "" : item.riderPhone)));
        } else {
            helper.setVisible(R.id.tv_others_order, false);
        }
        helper.setInVisible(R.id.re_apply_tv, item.isSecondApply == 1);
        helper.setText(R.id.ordertype, item.serviceTypeName);
        // A new listener is made on every bind, so a recycled row taps through to the trip it
        // currently shows.
        helper.setOnClickListener(R.id.ll_item, new OnItemStartPoint(item));
    }

    /**
     * Fills a finished row with exactly the same steps as loadUnfinish, including the bookingDate,
     * address, rider and click rules.
     */
    private void loadFinished(BaseViewHolder helper, TripsInnerBean item) {
        helper.setText(R.id.tv_triplist_title,TextUtils.isEmpty(item.sceneName)?"":item.sceneName);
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
        helper.setVisible(R.id.tv_carpool, item.isCarpooling == 1);
        if (TextUtils.isEmpty(item.riderName) && TextUtils.isEmpty(item.riderPhone)) {
            helper.setVisible(R.id.tv_others_order, false);
        } else if (item.isOrderOthers == 1 || item.specialCar == 1) {
            helper.setVisible(R.id.tv_others_order, true);
            helper.setText(R.id.tv_others_order, ResHelper.getString(item.specialCar == 1 ? R.string.mytrip_rider_special_title : R.string.mytrip_rider_normal_title, (item.riderName == null ? "" : item.riderName) + "  " + (item.riderPhone == null ? "" : item.riderPhone)));
        } else {
            helper.setVisible(R.id.tv_others_order, false);
        }
        helper.setInVisible(R.id.re_apply_tv, item.isSecondApply == 1);
        helper.setText(R.id.ordertype, item.serviceTypeName);
        helper.setOnClickListener(R.id.ll_item, new OnItemStartPoint(item));
    }


    /**
     * Routes a tap by specialCar first and then by status range: below 15, 15 to 44, and above 44.
     */
    class OnItemStartPoint implements View.OnClickListener {
        TripsInnerBean mItem;

        public OnItemStartPoint(TripsInnerBean item) {
            mItem = item;
        }

        @Override
        public void onClick(View view) {
            // specialCar is checked first, so a specialCar order opens the sub-bus detail even
            // when its status would choose another screen.
            if (mItem.specialCar == 1) {
                SubBusTripDetailsActivity.start(mContext, mItem.orderId + "", mItem.orderNo, mItem.status);
            } else if (mItem.status < 15) {
                // Below 15, a carpool order opens the carpool waiting screen by order number, and
                // any other order opens the order pool with its id and service type.
                if(mItem.isCarpooling==1){
                    CarpoolWaitingActivity.start(mContext,mItem.orderNo);
                }else {
                    OrderPoolActivity.show(mContext, mItem.orderNo, "" + mItem.orderId, mItem.serviceTypeId, false);
                }
            } else if (mItem.status >= 15 && mItem.status <= 44) {
                // An order placed by someone else for the logged-in rider.
                boolean bookedForMe = mItem.isOrderOthers == 1 && !TextUtils.isEmpty(mItem.riderPhone) && Login.getPhone().equals(mItem.riderPhone);
                // Statuses 42 to 44, and 40 on an order placed for the logged-in rider, open the
                // order detail rather than the live trip.
                if (mItem.status >= 42 || (mItem.status == 40 && bookedForMe)) {
                    //如果有下单人手机号码，判断是否是当前手机号码
                    if (bookedForMe) {
                        //代叫车时状态 40、43 按 44 展示
                        if (mItem.status == 40 || mItem.status == 43) {
                            // Example: status 43 with isOrderOthers 1 and riderPhone equal to the
                            // login phone opens the detail as 44. The same order with a different
                            // rider phone opens it as 43.
                            CompleteOrderDetailNewActivity.start(mContext, mItem.orderId + "", mItem.orderNo, 44);
                        } else {
                            CompleteOrderDetailNewActivity.start(mContext, mItem.orderId + "", mItem.orderNo, mItem.status);
                        }
                    } else {
                        CompleteOrderDetailNewActivity.start(mContext, mItem.orderId + "", mItem.orderNo, mItem.status);
                    }
                } else {
                    // Statuses 15 to 41 open the current trip screen, except 40 on an order placed
                    // for the logged-in rider.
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
                    // For statuses above 44, every sub-branch passes the status to the detail
                    // screen unchanged, since 40 and 43 lie outside this range.
                    CompleteOrderDetailNewActivity.start(mContext, mItem.orderId + "", mItem.orderNo, mItem.status);
                }
            }
        }
    }
}
