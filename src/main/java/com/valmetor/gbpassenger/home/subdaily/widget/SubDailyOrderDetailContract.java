/*
 * Declares the view contract for the sub-daily order detail widget, joining the general
 * order-detail setting view with hooks for the prepay fee, third-party display and hiding the
 * prepay layout.
 */
package com.valmetor.gbpassenger.home.subdaily.widget;

import com.valmetor.gbpassenger.home.widget.orderdetailsetting.ExposedView;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.OrderDetailSettingContract;

public interface SubDailyOrderDetailContract {
  public interface DailyOrderDetailView extends OrderDetailSettingContract.View, DailyOrderDetailExposedView {

  }

  interface DailyOrderDetailExposedView extends ExposedView {
    void showCarPrepay(String prepayFee, String prepayTip);
    @Override
    void isShowThirdParty(boolean isShow);
    void hidePrepayLayout();
  }
}
