/*
 * Pairs the two trip-loading calls a presenter offers with the view callbacks that receive the
 * built section lists. The Presenter interface is package-private, so only classes in this package
 * implement it.
 */
package com.valmetor.gbpassenger.trips;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.trips.data.TripsSection;

import java.util.List;

public class TripsContract {

    interface Presenter {
        /**
         * 获取未完成订单数据
         */
        void getUnfinishData();

        /**
         * 获取已完成订单
         */
        void getFinishData(String createDateTimeStamp);

    }

    public interface View extends IBaseView {

        void failLoading();

        void stopLoading();

        void adapterFinishedData(List<TripsSection> list, String createDateTimeStamp);

        void adapterUnFinishData(List<TripsSection> list);
    }
}
