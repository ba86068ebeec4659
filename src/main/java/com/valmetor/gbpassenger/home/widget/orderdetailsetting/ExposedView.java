package com.valmetor.gbpassenger.home.widget.orderdetailsetting;

import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.home.data.PayWayData;

/**
 * Callbacks for the estimate, car type and pay type flow. Both the order detail panel views and
 * the map view extend this interface, so every method added here must be implemented by all of
 * them.
 */
public interface ExposedView {
    /**
     * 显示预估信息
     *
     * @param totalFee       预估金额
     * @param estMileageKm   预估里程
     * @param estDurationMin 预估时长
     */
    void showEstimateInfo(String totalFee, String estMileageKm, String estDurationMin);

    /**
     * 清空预估信息
     *
     * @param totalFee       预估金额
     * @param estMileageKm   预估里程
     * @param estDurationMin 预估时长
     */
    void clearEstimateInfo(String totalFee, String estMileageKm, String estDurationMin);

    /**
     * 显示预估价格出错
     */
    void showEstimateError();

    /**
     * 加载车型失败
     */
    void showLoadCarTypeError();

    /**
     * 车型加载成功展示本次车型的信息
     *
     * @param carType 本次预估车型
     */
    void showLoadCarTypeSuccess(CarTypeResponse.CarType carType);

    /**
     * 支付类型有更新
     *
     * @param responsePayType 接口返回的最新支持支付类型
     */
    void showPayTypeHasChanged(PayWayData responsePayType);

    /**
     * 预估是否正在请求网络
     *
     * @param inProgress true为正在估价中
     */
    void estimateInProgress(boolean inProgress);

    /**
     * 确认按钮是否可点击
     */
    void confirmBtnCanClick(boolean canClick);


    /**
     * The name reads like a query, but it returns nothing and only receives the flag.
     */
    void isShowThirdParty(boolean isShow);
}
