/*
 * Renders the trip list as sections: headers get plain text, and items use one of three layouts
 * chosen by item type. convert takes the MyTripData held by each section and dispatches on the
 * holder's view type to convertCurrent, convertMulti or convertHistory. These map service-type and
 * status codes to text through TripDataStatus, choose red or grey styling for certain statuses,
 * and register child-click ids for the host screen. History rows also total fees for some
 * statuses, and they enable the swipe menu only for certain statuses.
 */
package com.valmetor.gbpassenger.mytrip.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import cn.xuhao.android.lib.utils.ConvertUtils;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseMultiSectionQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.mytrip.data.MyTripData;
import com.valmetor.gbpassenger.mytrip.data.MyTripSection;
import com.valmetor.gbpassenger.mytrip.data.TripDataStatus;
import com.valmetor.gbpassenger.widget.SwipeMenuLayout;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class TripAdapter extends BaseMultiSectionQuickAdapter<MyTripSection, BaseViewHolder> {

    /**
     * Item types 1, 3 and 2 map to the current, history and multi layouts. These values must match
     * the cases in convert, and section headers use the layout passed to super.
     */
    public TripAdapter(List<MyTripSection> data) {
        super(R.layout.mytrip_adapter_section_item, data);

        addItemType(1, R.layout.adapter_current_item);
        addItemType(3, R.layout.adapter_history_item);
        addItemType(2, R.layout.adapter_multi_item);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, MyTripSection item) {
        helper.setText(R.id.mytrip_adapter_section_text, item.header);
    }

    @Override
    protected void convert(int position, BaseViewHolder helper, MyTripSection item) {
        MyTripData data = item.data;

        // An item type without a case here binds nothing, so the holder keeps whatever content it
        // showed before.
        switch (helper.getItemViewType()) {
            case 1:
                convertCurrent(position, helper, data);
                break;
            case 2:
                convertMulti(position, helper, data);
                break;
            case 3:
                convertHistory(position, helper, data);
                break;
        }
    }

    /**
     * Binds an ongoing trip card. Status text is chosen by service-type family, checking
     * international first, then bus, then the general mapping, so a type matching both checks uses
     * the international text.
     */
    private void convertCurrent(int position, BaseViewHolder helper, MyTripData data) {
        helper.setText(R.id.item_my_trip_current_service_type, TripDataStatus.getServiceType(data.serviceType));

        if (TripDataStatus.isInternaltionalTrip(data.serviceType)) {
            helper.setText(R.id.item_my_trip_current_service_status, TripDataStatus.getInternationalStatus(data.status));
        } else if (TripDataStatus.isBusTrip(data.serviceType)) {
            helper.setText(R.id.item_my_trip_current_service_status, TripDataStatus.getBusStatus(data.status));
        } else {
            helper.setText(R.id.item_my_trip_current_service_status, TripDataStatus.getStatus(data.status));
        }

        // All three badges are set on every bind: the carpool badge when carpoolMark is 1, one-way
        // for service type 46, and return for 47.
        helper.setVisible(R.id.item_my_trip_current_car_type, data.carpoolMark == 1);
        helper.setVisible(R.id.item_my_trip_current_car_type_one_way, data.serviceType == 46);
        helper.setVisible(R.id.item_my_trip_current_car_type_return, data.serviceType == 47);


        // Shows the delay notice only for an airport trip with isAirlineChange 1. Otherwise the
        // notice is hidden and cleared, so a recycled row shows no stale text.
        if (TripDataStatus.isAirPortTrip(data.serviceType) && (data.isAirlineChange == 1)) {
            helper.setVisible(R.id.tv_item_current_delay_time, true);
            TextView view = (TextView) helper.getView(R.id.tv_item_current_delay_time);
            view.setText(mContext.getResources().getString(R.string.tv_item_current_delay));
        } else {
            helper.setVisible(R.id.tv_item_current_delay_time, false);
            helper.setText(R.id.tv_item_current_delay_time, "");
        }


        // Status 44, 55, 14, 200 and 10100 get red text and a red arrow; every other status gets
        // grey.
        if (data.status == 44 || data.status == 55 || data.status == 14 || data.status == 200
                || data.status == 10100) {
            helper.setTextColor(R.id.item_my_trip_current_service_status, mContext.getResources().getColor(R.color.ved6253));
            helper.setImageResource(R.id.item_my_trip_current_arrow, R.drawable.my_trip_red_right_arrow);
        } else {
            helper.setTextColor(R.id.item_my_trip_current_service_status, mContext.getResources().getColor(R.color.v555555));
            helper.setImageResource(R.id.item_my_trip_current_arrow, R.drawable.my_trip_right_arrow);
        }

        helper.setText(R.id.tv_item_current_book_time, data.bookingTime);

        TextView tvStartPos = (TextView) helper.getView(R.id.item_my_trip_current_tv_start_pos);
        tvStartPos.setText(data.bookingStartAddr);

        TextView tvEndPos = (TextView) helper.getView(R.id.item_my_trip_current_tv_end_pos);
        // A null or empty end address becomes "", so the visibility check below reads empty text.
        tvEndPos.setText(TextUtils.isEmpty(data.bookingEndAddr) ? "" : data.bookingEndAddr);

        // Each address row's visibility is read back from its TextView after the text is set, so
        // an empty address hides the whole row.
        helper.setVisible(R.id.item_my_trip_current_ll_start_pos, !TextUtils.isEmpty(tvStartPos.getText()));
        helper.setVisible(R.id.item_my_trip_current_ll_end_pos, !TextUtils.isEmpty(tvEndPos.getText()));

        helper.addOnClickListener(R.id.item_my_trip_current_content);
    }

    /**
     * Binds a past trip card. It first applies grey styling and hides the fee and evaluate views,
     * then a status chain where the first matching branch sets the status text, colour and time.
     */
    private void convertHistory(int position, BaseViewHolder helper, MyTripData data) {
        helper.setText(R.id.item_my_trip_history_service_type, TripDataStatus.getServiceType(data.serviceType));
        helper.setTextColor(R.id.item_my_trip_history_service_status, mContext.getResources().getColor(R.color.v555555));
        helper.setImageResource(R.id.item_my_trip_history_arrow, R.drawable.my_trip_right_arrow);

        if (TripDataStatus.isInternaltionalTrip(data.serviceType)) {
            helper.setText(R.id.item_my_trip_history_service_status, TripDataStatus.getInternationalStatus(data.status));
        } else if (TripDataStatus.isBusTrip(data.serviceType)) {
            helper.setText(R.id.item_my_trip_history_service_status, TripDataStatus.getBusStatus(data.status));
        } else {
            helper.setText(R.id.item_my_trip_history_service_status, TripDataStatus.getStatus(data.status));
        }

        helper.setVisible(R.id.item_my_trip_history_car_type, data.carpoolMark == 1);
        helper.setVisible(R.id.item_my_trip_current_car_type_one_way, data.serviceType == 46);
        helper.setVisible(R.id.item_my_trip_current_car_type_return, data.serviceType == 47);

        helper.setVisible(R.id.item_my_trip_history_fee_layout, false);
        helper.setVisible(R.id.item_my_trip_history_tv_evaluate, false);


        // Status 60, 10600 or 700 shows the booking time and a fee equal to designatedDriverFee
        // plus cancelOrderPenalty, skipping empty strings. For example, "12.5" and "3" give 15.5,
        // displayed as the currency prefix plus 15.50.
        if (60 == data.status
                || 10600 == data.status
                || 700 == data.status) {
            helper.setText(R.id.item_my_trip_history_book_time, data.bookingTime);

            double totalFee = 0;
            if (!TextUtils.isEmpty(data.designatedDriverFee)) {
                totalFee += ConvertUtils.convert2Double(data.designatedDriverFee);
            }
            if (!TextUtils.isEmpty(data.cancelOrderPenalty)) {
                totalFee += ConvertUtils.convert2Double(data.cancelOrderPenalty);
            }

            helper.setText(R.id.item_my_trip_history_tv_fee, mContext.getString(R.string.mytrip_rmb) + getFormatAmount(totalFee));
        } else if (data.status == 55 || data.status == 14 || data.status == 200
                || data.status == 10100) {
            // For these statuses the row turns red and shows updateTime, falling back to
            // bookingTime when updateTime is empty.
            helper.setTextColor(R.id.item_my_trip_history_service_status, mContext.getResources().getColor(R.color.ved6253));
            helper.setImageResource(R.id.item_my_trip_history_arrow, R.drawable.my_trip_red_right_arrow);
            helper.setText(R.id.item_my_trip_history_book_time, TextUtils.isEmpty(data.updateTime) ? data.bookingTime : data.updateTime);
        } else if (data.status == 44 && !data.orderNo.contains("B")) {
            helper.setText(R.id.item_my_trip_history_service_status, mContext.getString(R.string.mytrip_wait_pay));
            helper.setTextColor(R.id.item_my_trip_history_service_status, mContext.getResources().getColor(R.color.ved6253));
            helper.setImageResource(R.id.item_my_trip_history_arrow, R.drawable.my_trip_red_right_arrow);
            helper.setText(R.id.item_my_trip_history_book_time, TextUtils.isEmpty(data.updateTime) ? data.bookingTime : data.updateTime);
        } else {
            // For the remaining statuses, wait-evaluate replaces the mapped text when appraisalTag
            // is "0". Bus trips additionally need a non-empty driverId.
            boolean showAppraisal = false;

            if (TripDataStatus.isBusTrip(data.serviceType)) {
                if (!TextUtils.isEmpty(data.appraisalTag) && TextUtils.equals("0", data.appraisalTag) && !TextUtils.isEmpty(data.driverId)) {  //待评价
                    showAppraisal = true;
                }
            } else {
                if (!TextUtils.isEmpty(data.appraisalTag) && TextUtils.equals("0", data.appraisalTag)) {  //待评价
                    showAppraisal = true;
                }
            }

            if (showAppraisal) {
                helper.setText(R.id.item_my_trip_history_service_status, mContext.getString(R.string.mytrip_wait_evaluate));
            }
            helper.setTextColor(R.id.item_my_trip_history_service_status, mContext.getResources().getColor(R.color.v555555));
            helper.setImageResource(R.id.item_my_trip_history_arrow, R.drawable.my_trip_right_arrow);
            helper.setText(R.id.item_my_trip_history_book_time, TextUtils.isEmpty(data.updateTime) ? data.bookingTime : data.updateTime);
        }

        TextView tvStartPos = (TextView) helper.getView(R.id.item_my_trip_history_tv_start_pos);
        tvStartPos.setText(TextUtils.isEmpty(data.factStartAddr) ? data.bookingStartAddr : data.factStartAddr);

        TextView tvEndPos = (TextView) helper.getView(R.id.item_my_trip_history_tv_end_pos);
        tvEndPos.setText(TextUtils.isEmpty(data.factEndAddr) ? data.bookingEndAddr : data.factEndAddr);

        helper.setVisible(R.id.item_my_trip_history_ll_start_pos, !TextUtils.isEmpty(tvStartPos.getText()));
        helper.setVisible(R.id.item_my_trip_history_ll_end_pos, !TextUtils.isEmpty(tvEndPos.getText()));

        helper.addOnClickListener(R.id.item_my_trip_history_tv_evaluate)
                .addOnClickListener(R.id.item_my_trip_history_content)
                .addOnClickListener(R.id.item_my_trip_history_ll_delete);

        // The history layout's root view must be a SwipeMenuLayout, or this cast throws.
        SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) helper.itemView;

        // Swipe is enabled for status 60, 700 and 10600 unconditionally. Status 50 and 10500 need
        // a non-empty tag other than "0", and status 600 needs any non-empty tag. Because && binds
        // tighter than ||, each tag test applies only to its own status. For example, status 50
        // with tag "1" enables swipe and status 50 with tag "0" disables it.
        if (data.status == 60
                || data.status == 50 && !TextUtils.isEmpty(data.appraisalTag) && !TextUtils.equals("0", data.appraisalTag)//评价了
                || data.status == 700
                || data.status == 600 && !TextUtils.isEmpty(data.appraisalTag)
                || data.status == 10500 && !TextUtils.isEmpty(data.appraisalTag) && !TextUtils.equals("0", data.appraisalTag)//评价了
                || data.status == 10600) {
            swipeMenuLayout.setSwipeEnable(true);
        } else {
            swipeMenuLayout.setSwipeEnable(false);
        }
    }


    /**
     * Binds a multi-day order card. The service type is read from serviceTypeId, progress is
     * formatted from the finished and total order counts, and the creation time comes from a
     * millisecond timestamp.
     */
    private void convertMulti(int position, BaseViewHolder helper, MyTripData data) {
        helper.setText(R.id.item_my_trip_multi_tv_service_type, TripDataStatus.getServiceType(data.serviceTypeId));
        helper.setText(R.id.item_my_trip_multi_tv_service_progress, mContext.getString(R.string.mytrip_multi_has_complete, data.finish_order_num, data.orderTotalNum));
        helper.setText(R.id.item_my_trip_multi_tv_book_time, parseDate(data.createDate));
        helper.setText(R.id.item_my_trip_multi_tv_book_days, data.bookingDateStr);
        helper.setText(R.id.item_my_trip_multi_tv_start_time, data.bookingTime);
        helper.setText(R.id.item_my_trip_multi_tv_start_pos, data.bookingStartAddr);
        helper.setText(R.id.item_my_trip_multi_tv_end_pos, data.bookingEndAddr);
        // Rider name and phone are joined with no separator, and a null part appears as "null"
        // through string concatenation.
        helper.setText(R.id.item_my_trip_multi_tv_contact, data.riderName + data.riderPhone);

        helper.addOnClickListener(R.id.item_my_trip_multi_content);

    }


    /**
     * DateFormat.format accepts a Number as epoch milliseconds and uses the default time zone. For
     * example, 0 gives "1970-01-01 08:00:00" in UTC+8.
     */
    private String parseDate(long data) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return sdf.format(data);
    }

    /**
     * Always prints two fraction digits, using default-locale grouping and HALF_EVEN rounding. For
     * example, 1234.5 gives "1,234.50" in an English locale. If formatting throws, "" is returned.
     */
    private String getFormatAmount(double s) {
        String amountStr = "";
        try {
            DecimalFormat df = new DecimalFormat();
            df.setMinimumFractionDigits(2);
            df.setMaximumFractionDigits(2);

            amountStr = df.format(s);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return amountStr;
    }
}
