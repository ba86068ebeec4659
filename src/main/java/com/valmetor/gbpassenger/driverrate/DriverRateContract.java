/*
 * Declares two pairs of view and presenter interfaces for the passenger's rating page. View and
 * Presenter cover rating both the driver and the platform, plus sharing and red packets. ViewNew
 * and PresenterNew are a reduced pair that covers only the driver rating. Each view interface has
 * setters that push loaded data and layout state to the screen, and getters (star count, memo
 * text, tag adapter) from which a submission can be built.
 */
package com.valmetor.gbpassenger.driverrate;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.driverrate.adapter.RateDriverAdapter;
import com.valmetor.gbpassenger.driverrate.adapter.RatePlatformAdapter;
import com.valmetor.gbpassenger.driverrate.data.DriverMsgResponse;
import com.valmetor.gbpassenger.driverrate.data.DriverRateResponse;

import java.util.List;

/**
 * desc:司乘评价契约类
 */

public class DriverRateContract {

    /**
     * Full page contract: driver and platform ratings, each with its own stars, text and tag
     * adapter, plus share and red packet display.
     */
    public interface View extends IBaseView {

        void share(String title, String introduction, String url, String image, String shareType, boolean isRedPacket);

        void failLoadingLayout();

        void startLoadingLayout();

        void stopLoadingLayout();

        void setInfoVisible();

        void showInfo(String info);

        void showDriverInfo(DriverMsgResponse driverMsg);

        void showDriverRateText(String rate);

        void setDriverAdapter(List<DriverRateResponse> driverRate);

        void showDriverRateLayout();

        boolean isRateDriver();

        int driverStarCount();

        String driverRateText();

        RateDriverAdapter getRateDriverAdapter();

        boolean isRatePlatform();

        int platformStarCount();

        String platformRateText();

        RatePlatformAdapter getRatePlatformAdapter();

        void setSubmitState(boolean isSubmitCanClick);

        void showPlatformRateText(String rate);

        void setPlatformAdapter(List<DriverRateResponse> platformRate);

        void showPlatformRateLayout();

        void finishPage();

        void showRedPacketIcon(String redPacketTitle, int serviceType, int redPacketAmount);
    }

    /**
     * Full presenter contract, which adds sharing, red packet fetching and a separate platform
     * star refresh to the driver rating actions.
     */
    public interface Presenter {

        void share();

        void fetchShareRedPacket(int shareType, String orderNo);

        void fetchRedPacket(String orderNo);

        void getDriverInfo(String orderNo);

        void refreshRate(int size);

        void refreshPlatformRate(int size);

        void onSubmit(String driverId);

        void notifyOrder();

        void initSpecialData(String orderNo);
    }



    /**
     * Reduced view contract: the driver rating methods of View, without share, platform or red
     * packet methods; DriverRateNewActivity implements it.
     */
    public interface ViewNew extends IBaseView {

        void failLoadingLayout();

        void startLoadingLayout();

        void stopLoadingLayout();

        void setInfoVisible();

        void showInfo(String info);

        void showDriverInfo(DriverMsgResponse driverMsg);

        void showDriverRateText(String rate);

        void setDriverAdapter(List<DriverRateResponse> driverRate);

        void showDriverRateLayout();

        /**
         * DriverRateNewActivity answers this with whether the passenger has picked any star.
         */
        boolean isRateDriver();

        int driverStarCount();

        String driverRateText();

        RateDriverAdapter getRateDriverAdapter();

        void setSubmitState(boolean isSubmitCanClick);

        void finishPage();
    }

    /**
     * Reduced presenter contract: the driver rating actions of Presenter, without share, red
     * packet or platform refresh.
     */
    public interface PresenterNew {


        void getDriverInfo(String orderNo);

        /**
         * DriverRateNewActivity passes the zero-based index of the tapped star, 0 to 4, so a
         * three-star tap sends 2.
         */
        void refreshRate(int size);


        /**
         * DriverRateNewActivity calls this only once it has a non-empty driver id.
         */
        void onSubmit(String driverId);

        /**
         * DriverRateNewActivity calls this before setting its result and finishing.
         */
        void notifyOrder();

        void initSpecialData(String orderNo);
    }


}
