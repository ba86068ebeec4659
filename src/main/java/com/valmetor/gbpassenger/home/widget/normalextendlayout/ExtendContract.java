package com.valmetor.gbpassenger.home.widget.normalextendlayout;

import cn.xuhao.android.lib.observer.lifecycle.ILifecycleObservable;
import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.mytrip.data.RedPackageResponse;

/**
 * Contract between the extend side layout view and its presenter.
 */
public class ExtendContract {

    public interface ExtendContView extends IBaseView {

        void showExtendImgArrow();

        void showExtendImgClose();
        /**
         * 显示 边栏的样式1
         * @param tip           边栏文字
         * @param tipIcon       边栏图标的地址
         */
        void showExtendLayout(String tip,String tipIcon);

        void showMyTrip(String orderNo,String type);
        /**
         * serviceTypeId is an int here, while the order number and id are Strings.
         */
        void showCurrentTrip(String orderNo,String orderId,int serviceTypeId);
        void showDriverRate(int serviceType,String orderNo);
        /**
         * serviceType is an int here, as in showDriverRate.
         */
        void showOrderPay(int serviceType,String orderNo,String orderId);

        /**
         * 去掉显示 其他行程提示
         */
        void hideExtendLayout();
        /**
         * 显示wifi开关
         */
        void showWifi();

        void showPostPay(String orderNo);

        //share
        void shareRedPacket(RedPackageResponse response,boolean isShowQQ);


    }

    public interface ExtendContPresenter {

        void attach(ILifecycleObservable iLifecycleObservable);
        void fetchExtendData();

        /**
         * Result is delivered through shareRedPacket on the view.
         */
        void fetchShareRedPacket(int shareType);

        void jumpExtendType();

        void closeShareTripTab();
    }
}
