/*
 * Declares the two halves of the current-trip screen. The view interface holds the calls that draw
 * the map route, markers and info windows, show order status, and handle calls, cancel and share.
 * The presenter interface holds the user actions and fetches that drive those calls. Both are
 * package-private, so only types in this package can implement or use them.
 */
package com.valmetor.gbpassenger.mytrip;

import androidx.annotation.NonNull;

import com.amap.sctx.PassengerSelectRouteManager;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.home.airport.activies.FloatTipsContract;
import com.valmetor.gbpassenger.mytrip.data.CarpoolCancelOrderResponse;
import com.valmetor.gbpassenger.mytrip.data.CarpoolingTripBean;
import com.valmetor.gbpassenger.mytrip.data.CurrentTripOrderStatusBean;
import com.valmetor.gbpassenger.mytrip.data.DailyCancelOrderResponse;
import com.valmetor.gbpassenger.mytrip.data.MyOrderTripData;
import com.valmetor.gbpassenger.mytrip.data.PopWindowData;
import com.valmetor.gbpassenger.submitapply.data.ViaListBean;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.map.sdk.OkMapView;
import com.xuhao.android.locationmap.map.sdk.OkPassengerRouteManager;
import com.xuhao.android.locationmap.map.sdk.data.OkLngLatBounds;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkInfoWindowAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Current-trip screen: the map with the driver's route, the order's status as it changes, calls, share and cancel.
 */
public class CurrentTripContract {

    /**
     * Besides its own methods, the view also carries every float-tips view method through
     * FloatTipsContract.IFloatTipsView.
     */
    interface CurrentTripView extends FloatTipsContract.IFloatTipsView {
        /**
         * Hands the view the route manager together with the start and end coordinates. The
         * info-window show and hide methods below each take a manager as an argument.
         */
        void onPassengerRouteManagerInit(OkPassengerRouteManager passengerRouteManager, OkLocationInfo.LngLat start, OkLocationInfo.LngLat end);

        void showVirtualCall(String currPhone);

        void callPhone();

        void showWayPoint(ArrayList<ViaListBean> dataList);

        void showMoreFunction(boolean isFavorite);

        /**
         * The three arguments are what ChooseRouteFragment takes: the manager for
         * setPassengerSelectRoutManager, and the order number and status for its bundle.
         */
        void showChooseRoute(PassengerSelectRouteManager chooseRouteManager, String orderNo, int orderStatus);

        void showLoading();

        void closeLoading();

        void failLoading();

        void gotoDriverRate(String orderId, String orderNo);

        void gotoToPayOrder(String orderId, String orderNo);

        void gotoPostPayOrder(String orderId, String orderNo);

        void closePage();

        void showOrderInfo(MyOrderTripData data);

        void updateTripNode(CarpoolingTripBean orders);

        void updateMapBounds(OkLngLatBounds lngLatBounds);

        void notifyServiceTitle(String content);

        void notifyInServiceUI(boolean isCarpool, int status);

        void hideCopyPwd();

        void showCarImg(String pictureCoverUrl);

        void currentTripEndAddressUpdate(PoiInfoBean ePoiInfoBean);

        void updateEmergency();

        void moveLngLatToCenter(OkLocationInfo.LngLat lngLat, long time);

        void addCurrentMarker(OkLocationInfo.LngLat lngLat);

        void removeCurrentMarker();

        void showStartInfoWindow(OkPassengerRouteManager passengerRouteManager);

        void hideStartInfoWindow(OkPassengerRouteManager passengerRouteManager);

        void showMarkerTips(CharSequence text);

        void showCarInfoWindow(OkPassengerRouteManager passengerRouteManager);

        void hideCarInfoWindow(OkPassengerRouteManager passengerRouteManager);

        void updatePopwindowData();

        void showHitLayout(@NonNull CurrentTripOrderStatusBean data);

        void showVirtualDialogAndCallPhone(String secretphone);

        /**
         * Overloaded by response type: one form for daily-order cancel responses and one for
         * carpool cancel responses.
         */
        void doCancelReason(DailyCancelOrderResponse data);

        void doCancelReason(CarpoolCancelOrderResponse cancelOrderData);

        void gotoCancelReason(String cancelType, String orderNo, int serviceType);

        /**
         * The four-argument form adds an explicit carpool flag to the cancel-reason navigation.
         */
        void gotoCancelReason(String cancelType, String orderNo, int serviceType, boolean isCarpool);

        void showShareContentIcon(String path, int redPacketAmount, int redPacketValid);

        void orderCancel();

        void share(String mTitle, String subTitle, String url, String imgUrl);
    }

    /**
     * Actions the view forwards to its presenter; results come back through the view methods
     * above.
     */
    interface Presenter {
        /**
         * Receives the map view and info-window adapter that a route manager works with; the view
         * side receives a manager through onPassengerRouteManagerInit.
         */
        void initPassengerRouteManager(OkMapView okMapView, IOkInfoWindowAdapter iOkInfoWindowAdapter);

        void fetchCurrentTripOrderInfo();

        void bottomViewFunction(int tag);

        void makeVirtualCall();

        void requestLocation();

        /**
         * Returns the popup rows to the caller rather than pushing them to the view; showIcon
         * comes from the caller.
         */
        List<PopWindowData> initPopwindowData(boolean showIcon);

        void clickSelectRouteBtn();

        void clickWaitMinutesBtn();

        void clickFloatView();

        void updateEndPosition(PoiInfoBean ePoiInfoBean);

        void getCurrentMsg();

        void sendShareMsg(String phone);

        void getTripNode();

        void changeCurrentTripEndAddress(PoiInfoBean ePoiInfoBean);

        void cancelOrder();

        void share();

        void requestSelectNotifyPic();
    }
}
