/*
 * Declares what the dispatch page and its presenter offer each other. The view side covers map
 * centering and marker, ad list, elapsed-time ticks, tips, closing and nearby-car positions. The
 * presenter side covers countdown start and stop, nearby-car registration, map center, ads and
 * cancellation.
 */
package com.valmetor.gbpassenger.dispatchorder;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.home.normal.data.SportBean;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

import java.util.List;

public interface DispatchOrderNewContract {
    interface DispatchOrderView extends IBaseView{

        void moveToCenter(OkLocationInfo.LngLat lngLat);
        void addCenterMark(SportBean marker);
        void showMarqueeAds(List<String> ads);

        /**
         * elapsedMillis is the time passed since the countdown started, in milliseconds; the view
         * formats it for display.
         */
        void onCountDownTick(long elapsedMillis);

        void showTips(String content);

        void closePage();

        void onNearbyCarLngLat(OkLocationInfo.LngLat lngLat);
    }
    interface Presenter{
        /**
         * allTime sets the countdown's length; progress is reported to the view through
         * onCountDownTick.
         */
        void startCountDown(long allTime);
        void stopCountDown();

        void getMapCenter();

        void getAds();

        void registerNearCars();

        void unRegisterNearCars();

        void cancelOrder();
    }
}
