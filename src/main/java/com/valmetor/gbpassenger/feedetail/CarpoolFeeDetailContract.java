/*
 * Declares the view/presenter pair for the carpool fee screen: the presenter derives a total fare
 * string and pushes it to the view through one of the two notify methods.
 */
package com.valmetor.gbpassenger.feedetail;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.home.data.EstimateFeeResponse;

public class CarpoolFeeDetailContract {
    public interface View extends IBaseView {

        void notifyFeeTotal(String totalFeeStr);

        /**
         * Pooled-ride variant, which also passes the car's group and rule ids along with the text.
         */
        void notifyPoolingFeeTotal(String totalFeeStr, String groupId, String ruleId);
    }

    /**
     * Expected call order is initDataList, initOtherList, then initHeader, since each reads state
     * set by the one before.
     */
    public interface Presenter {
        void initDataList(EstimateFeeResponse mFeeInfo);

        void initOtherList(CarTypeResponse.CarType mMyCar, int mCarpoolNum);

        void initHeader(CarTypeResponse.CarType mMyCar, boolean isChooseDriver, int mServiceTypeId);
    }
}
