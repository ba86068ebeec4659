/*
 * Pairs the callbacks the finished-trip screen implements with the requests its presenter serves;
 * the presenter calls the View methods as HTTP replies arrive.
 */
package com.valmetor.gbpassenger.homemytrip;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.mytrip.data.TripDetailInfoResponse;

public class TripNewDetailsContract {
    interface View extends IBaseView {

        void showTripInfo(TripDetailInfoResponse mResponse);

        void failLoading();

        void stopLoading();

        void showCarImg(String carUrl);

        void setTelPhone(int isHide,String hideMsg,String phone);
    }

    interface Presenter{
        void getListData(String orderId);

        void getDriverPhone(String orderNo);

        void requestSelectNotifyPic();
    }
}
