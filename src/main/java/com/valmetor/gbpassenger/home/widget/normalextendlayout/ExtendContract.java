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
         * @param text1         左边文字
         * @param rightText2    右边文字2
         */
        void showExtendLayout(String text1,String rightText2);

        void showMyTrip(String title,String pickupTime);
        /**
         * pickupTime is an int here, but a String in showMyTrip.
         */
        void showCurrentTrip(String title,String address,int pickupTime);
        void showDriverRate(int rate,String standard);
        /**
         * orderId is an int here, matching fetchShareRedPacket.
         */
        void showOrderPay(int orderId,String title,String subTitle);

        /**
         * 去掉显示 其他行程提示
         */
        void hideExtendLayout();
        /**
         * 显示wifi开关
         */
        void showWifi();

        void showPostPay(String payBy);

        //share
        void shareRedPacket(RedPackageResponse response,boolean isShare);


    }

    public interface ExtendContPresenter {

        void attach(ILifecycleObservable iLifecycleObservable);
        void fetchExtendData();

        /**
         * Result is delivered through shareRedPacket on the view.
         */
        void fetchShareRedPacket(int orderId);

        void jumpExtendType();

        void closeShareTripTab();
    }
}
