/*
 * Declares the contract between the order pool screen and its presenter. The presenter loads the
 * booked order, cancels it and hands out links. The view shows loading states, start and end
 * markers, the driving route, map framing, tips and a cancel confirmation. OrderPoolPresenter
 * implements Presenter and drives a View through these calls.
 */
package com.valmetor.gbpassenger.orderpool;

import android.text.Spanned;

import com.valmetor.gbpassenger.home.airport.activies.FloatTipsContract;
import com.valmetor.gbpassenger.home.normal.data.SportBean;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.map.sdk.data.OkLngLatBounds;
import com.xuhao.android.locationmap.map.sdk.data.route.OkDrivePath;

public class OrderPoolContract {

    /**
     * Extends the float-tips view, so the same view object can also be handed to a float-tips
     * presenter, as OrderPoolPresenter's constructor does.
     */
    public interface View extends FloatTipsContract.IFloatTipsView {
        void finishPage();

        void failLoadingLayout();

        void startLoadingLayout();

        void stopLoadingLayout();

        /**
         * 添加起始和终点的Marker
         *
         * @param start 起点
         * @param end   终点
         */
        void addStartAndEndMarker(OkLocationInfo.LngLat start, OkLocationInfo.LngLat end);

        /**
         * 添加起始点和终点文字Marker
         *
         * @param start 起点
         * @param end   终点
         */
        void addMarkerText(SportBean start, SportBean end);

        /**
         * 绘制起始点的驾车路线规划
         */
        void drawLine(OkDrivePath drivingWayLine);

        /**
         * 移动地图到中心点
         *
         * @param latLngBounds 所有的点的集合
         */
        void moveToCenter(OkLngLatBounds latLngBounds);

        /**
         * 展示预约单提示
         */
        void noCarPayTips(String content);

        void showFirstTips(String title, String btnStr);

        void showCancelAlert(String cancelTips);

        /**
         * Takes styled text rather than a String, so colored parts such as a highlighted date
         * survive to the screen.
         */
        void showTips(Spanned ss);

        void hideTips();
    }

    public interface Presenter {

        /**
         * 加载数据
         */
        void fetchData();

        /**
         * 将起点和终点移动到屏幕中心
         */
        void moveToCenter();

        String getPayTipsLink();

        String getServiceLink();

        void cancelOrderDialog();

        void cancelOrder();

    }

}
