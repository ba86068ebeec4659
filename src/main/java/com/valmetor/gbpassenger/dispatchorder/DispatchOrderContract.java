/*
 * Defines the contract between the waiting-for-driver page and its presenter. The view side
 * extends the base view and the order-submit view, and adds callbacks for the map, the
 * elapsed-time counter, ads, dialogs and closing the page. The presenter side lists the data
 * loads, the countdown and nearby-car control, and the change-dispatch and cancel actions.
 */
package com.valmetor.gbpassenger.dispatchorder;

import android.content.Intent;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.home.normal.data.SportBean;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

import java.util.List;

/**
 * <p>
 * Description :页面所以的契约关系类<br>
 * <p></p>
 */

public interface DispatchOrderContract {
    interface DispatchOrderView extends IBaseView, OrderSubmitContract.View {
        /**
         * 地图移动到指定位置
         *
         * @param lngLat 地图的中心点
         */
        void moveToCenter(OkLocationInfo.LngLat lngLat);

        /**
         * 地图中心点添加marker点
         */
        void addCenterMark(SportBean marker);

        /**
         * The activity hides the ad bar when the list is null or empty.
         */
        void showMarqueeAds(List<String> strings);

        /**
         * elapsedMillis is the time passed since the countdown started, in milliseconds, shown
         * formatted on every tick.
         */
        void onCountDownTick(long elapsedMillis);

        //重新选择司机
        void notifyChooseOtherDriver(OrderResult orderResult);

        void showTips(String string);

        /**
         * Only finishes the page; closePage(Intent) also sets a RESULT_OK result first.
         */
        void closePage();

        void onNearbyCarLngLat(OkLocationInfo.LngLat lngLats);

        /**
         * The activity shows the message in place of the status text only when it is non-empty.
         */
        void showSlopLayout(String string);

        /**
         * The activity uses this to make the cancel button visible.
         */
        void hideSlopLayout();

        /**
         * type is the label of the button that confirms the change-dispatch.
         */
        void showChangeDispatchDialog(String content, String type);

        void dismissChangeDispatchDialog();

        /**
         * An empty hit makes the activity show its default cancel text.
         */
        void showCancelDialog(String hit);

        void closePage(Intent intent);
    }

    interface Presenter {

        void fetchData();

        void getMapCenter();

        void getAds();

        void unRegisterNearCars();

        void resetDispatchLogic(OrderResult orderResult);

        void registerNearCars();

        void startCountDown(long countdownTime);

        void stopCountDown();

        void fetchChangeDispatchInfo();

        /**
         * Called from the confirm button of the change-dispatch dialog.
         */
        void confirmChangeDispatch();

        /**
         * Called from the confirm button of the cancel dialog.
         */
        void cancelOrder();

        void acceptDailyOrder();
    }
}
