/*
 * Groups the view contracts for the normal order detail screen. The full view joins the setting
 * view with an exposed view that adds nothing beyond ExposedView.
 */
package com.valmetor.gbpassenger.home.normal.normalorderdetail;

import com.valmetor.gbpassenger.home.widget.orderdetailsetting.ExposedView;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.OrderDetailSettingContract;

public interface NormalOrderDetailContract {
    interface NormalOrderDetailView extends OrderDetailSettingContract.View,NormalOrderDetailExposedView{

    }

    interface NormalOrderDetailExposedView extends ExposedView{

    }
}
