/*
 * Pairs the carpool waiting screen with its presenter: the view asks for the trip detail or a
 * cancellation, and the presenter reports back through the view methods.
 */
package com.valmetor.gbpassenger.dispatchorder;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.dispatchorder.data.CarpoolDetailBean;

public class CarpoolWaitingContract {

    interface Presenter {

        /**
         * 获取拼车详情
         */
        void fetchCarpoolDetail();

        /**
         * 取消拼车订单
         */
        void cancelOrder();
    }

    interface CarpoolWaitingView extends IBaseView{

        /**
         * 展示详情数据
         */
        void adapterCarpoolDetailData(CarpoolDetailBean bean);

        /**
         * 关闭页面
         */
        void closePage();

        /**
         * 设置价格说明URL
         * @param cityId
         * @param serviceType
         * @param groupId
         */
        void setPriceUrl(String cityId, String serviceType, String groupId);

        void showTips(String tips);

        /**
         * Ends the loading state as a failure, as opposed to stopLoading below.
         */
        void failLoading();

        void stopLoading();

    }
}
