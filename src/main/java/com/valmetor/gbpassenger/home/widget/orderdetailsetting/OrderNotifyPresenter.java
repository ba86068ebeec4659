/*
 * Declares the callbacks a presenter receives when a selection changes: passenger, car type, pay
 * way, drivers, city, coupon, business tab and service mode. notifySelectCarTypeChanged is
 * overloaded, one form taking a car type object, group id and select flag, the other a single
 * string named useCarDateJson.
 */
package com.valmetor.gbpassenger.home.widget.orderdetailsetting;

import com.valmetor.gbpassenger.driver.data.HqDriverBean;
import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.home.data.PayWayData;
import com.valmetor.gbpassenger.paxselector.data.SelectContact;

import java.util.List;

public interface OrderNotifyPresenter {

    /**
     * 选择乘车人结束，回传乘车人数据
     */
    void notifyPassengerChanged(SelectContact selectContact);

    /**
     * 清除选择乘车人证件信息
     */
    void resetPassengerChanged();

    /**
     * 使用者更改车型
     */
    void notifySelectCarTypeChanged(CarTypeResponse.CarType responseCarType, int carGroupId, boolean isSelect);

    /**
     * 使用者更改车型
     */
    void notifySelectCarTypeChanged(String useCarDateJson);
    /**
     * 使用者更改支付信息
     */
    void notifyPayTypeChanged(PayWayData payWayData);

    /**
     * 选择指定司机成功
     */
    void notifySelectDriverHasChanged(List<HqDriverBean> driverBean);


    /**
     * 用城市更改
     */
    void notifyCityInfoHasChanged(String cityCode);

    //更改优惠券
    void notifyDiscountMsg(String discountFeeExpensesId);

    /**
     * 点击商旅tab
     */
    void notifyBizStatusChanged();

    /**
     * 自动更改服务模式
     */
    void notifyServiceModeChanged(int serviceModeType);

}
