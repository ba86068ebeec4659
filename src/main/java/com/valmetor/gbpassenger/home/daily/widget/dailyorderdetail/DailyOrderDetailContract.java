/*
 * Declares the daily order detail views: the exposed view adds showing and hiding the prepay
 * layout, and the full view joins it with the general order setting view.
 */
package com.valmetor.gbpassenger.home.daily.widget.dailyorderdetail;

import com.valmetor.gbpassenger.home.widget.orderdetailsetting.ExposedView;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.OrderDetailSettingContract;

public interface DailyOrderDetailContract {
    interface DailyOrderDetailExposedView extends ExposedView{
        void showCarPrepay(String prepayFee,String prepayTip);
        void hidePrepayLayout();
        @Override
        void isShowThirdParty(boolean isShow);
    }
    interface DailyOrderDetailView extends OrderDetailSettingContract.View, DailyOrderDetailExposedView {
    }
}
