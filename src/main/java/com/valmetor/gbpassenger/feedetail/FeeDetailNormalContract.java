/*
 * Defines the two sides of the fee detail screen. View holds the callbacks a presenter uses to set
 * the car header, trip time and distance, the totals with their price page links, and the detail
 * rows. Presenter holds the four init steps the activity calls after reading its Bundle.
 */
package com.valmetor.gbpassenger.feedetail;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.home.data.EstimateFeeResponse;

public class FeeDetailNormalContract {
    public interface View extends IBaseView {
        void notifyCarName(String carName);

        void notifyCarIcon(String url);

        void notifyMessageTime(String stringTime);

        void notifyMessageMile(String sDistance, int iDistance);

        void notifyCoupon(boolean isVisable);

        void notifyFeeTotal(String prefix, String fee);

        void notifyPoolingFeeTotal(String prefix, String fee, String groupId, String ruleId);

        void notifyTravelAroundFeeTotal(String prefix, String fee, String groupId);

        /**
         * Rows are collected first and displayed on a later notifyFeeDetailAdapter call.
         */
        void notifyMultiList(FeeDetailInfoResponse response);

        void notifyFeeDetailAdapter();

        void hideServiceMsgLayout();

        void setTimeGone();

        void setMileGone();

        void setTypeGone();
    }

    /**
     * The activity calls these methods in a fixed order: initDataList, initOtherList and
     * initHeader, then initInfo once its list is bound.
     */
    public interface Presenter {
        void initHeader(CarTypeResponse.CarType car, boolean isChooseDriver, int serviceTypeId);

        void initDataList(EstimateFeeResponse feeInfo);

        void initOtherList(CarTypeResponse.CarType carType, int carpoolNum);

        void initInfo(int serviceTypeId, boolean isChooseDriver);
    }
}
