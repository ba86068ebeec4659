/*
 * Loads a cancelled order's details and prepares the map and fee display for the view.
 * fetchTripInfo picks one of two endpoints by service type. Each request shows loading before it
 * is sent, hands a valid entity to the view or reports failure on success, and afterwards closes
 * or fails the loading layout. drawLine parses "lng,lat" strings into points, adds start and end
 * markers, and moves the camera. calcDriverFee decides whether the driver-fee row is shown.
 */
package com.valmetor.gbpassenger.mytrip.cancel;

import android.text.TextUtils;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.utils.ConvertUtils;
import cn.xuhao.android.lib.utils.L;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.mytrip.data.DailyTripDetailInfoResponse;
import com.valmetor.gbpassenger.mytrip.data.TripDetailInfoResponse;
import com.valmetor.gbpassenger.util.TypedValueUtil;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.map.sdk.OkMapView;
import com.xuhao.android.locationmap.map.sdk.data.OkLngLatBounds;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkCtrl;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

public class CancelOrderPresenter extends AbsPresenter<CancelOrderTripContract.CancelOrderTripView> implements CancelOrderTripContract.ICancelOrderPresenter {

    private static final String TAG = CancelOrderPresenter.class.getSimpleName();

    public CancelOrderPresenter(@NonNull CancelOrderTripContract.CancelOrderTripView view) {
        super(view);
    }

    @Override
    public void fetchTripInfo(int serviceType, String orderId) {
        // Types 6 and 7 use the daily endpoint keyed by "mainOrderId". Types 1, 2, 3, 5 and 10 use
        // the normal endpoint keyed by "orderId". Any other type, such as 4, sends nothing and
        // calls no view method.
        switch (serviceType){
            case 6:
            case 7:
                getDailyTripInfo(orderId);
                break;
            case 1:
            case 2:
            case 3:
            case 5:
            case 10:
                getNormalTripInfo(orderId);
                break;
            default:
                break;
        }

    }

    private void getNormalTripInfo(String orderId) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", Login.getToken());
        httpParams.put("orderId", orderId);
        PostRequest<BaseResp<TripDetailInfoResponse>> response = PaxOk.post(RequestUrl.getHistoryTripInfo()).params(httpParams);
        response.execute(new JsonCallback<BaseResp<TripDetailInfoResponse>>(getContext()) {

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                mView.showLoading();
            }

            @Override
            public void onAfter(BaseResp<TripDetailInfoResponse> tripDetailInfoResponse, Exception e) {
                super.onAfter(tripDetailInfoResponse, e);
                // Here only a missing response or missing data counts as failure; the stricter
                // checks on code and tripInfo happen in onSuccess.
                if (tripDetailInfoResponse == null || tripDetailInfoResponse.data == null) {
                    mView.failLoading();
                } else {
                    mView.closeLoading();
                }
            }

            @Override
            public void onSuccess(BaseResp<TripDetailInfoResponse> tripDetailInfoResponseBaseResp, Call call, Response response) {
                // Success needs code 1, data and tripInfo together; if any one fails, the failure
                // layout is shown.
                if (tripDetailInfoResponseBaseResp != null && tripDetailInfoResponseBaseResp.code == 1 && tripDetailInfoResponseBaseResp.data != null && tripDetailInfoResponseBaseResp.data.tripInfo != null) {
                    mView.showTripInfo(tripDetailInfoResponseBaseResp.data.tripInfo);
                } else {
                    mView.failLoading();
                }
            }
        });

    }

    private void getDailyTripInfo(String orderId) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", Login.getToken());
        httpParams.put("mainOrderId", orderId);
        // The daily response is not wrapped in BaseResp, and its success mark is returnCode 0
        // rather than code 1.
        PostRequest<DailyTripDetailInfoResponse> response = PaxOk.post(RequestUrl.getHistoryDailyTripInfo()).params(httpParams);
        response.execute(new JsonCallback<DailyTripDetailInfoResponse>(getContext()) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                mView.showLoading();
            }

            @Override
            public void onAfter(DailyTripDetailInfoResponse tripDetailInfoResponse, Exception e) {
                super.onAfter(tripDetailInfoResponse, e);
                // Only a missing response is treated as failure here; returnCode and the trip
                // entity are checked in onSuccess.
                if (tripDetailInfoResponse == null) {
                    mView.failLoading();
                } else {
                    mView.closeLoading();
                }
            }

            @Override
            public void onSuccess(DailyTripDetailInfoResponse dailyTripDetailInfoResponse, Call call, Response response) {
                if (dailyTripDetailInfoResponse != null && dailyTripDetailInfoResponse.returnCode == 0 && dailyTripDetailInfoResponse.charteredTripInfoVO != null) {
                    mView.showDailyTripInfo(dailyTripDetailInfoResponse.charteredTripInfoVO);
                } else {
                    mView.failLoading();
                }
            }
        });
    }

    @Override
    public void calcDriverFee(String designatedDriverFee) {
        // Only a fee that converts to a positive number shows the row. The original string is
        // passed for display, so "12.50" becomes 12.5 for the check but still shows as "12.50".
        double fee = ConvertUtils.convert2Double(designatedDriverFee);
        mView.showDriverFee(fee > 0, designatedDriverFee);
    }

    @Override
    public void drawLine(@NonNull OkMapView mapView, @NonNull IOkCtrl mapCtrl , String factStart,String factEnd,String bookingStart,String bookingEnd) {
        OkLocationInfo.LngLat startPoint = null;
        OkLocationInfo.LngLat endPoint = null;
        // Actual points are used only when both are present. If either is missing, both booking
        // points are used, so start and end never mix sources.
        if (!TextUtils.isEmpty(factStart) && !TextUtils.isEmpty(factEnd)) {
            startPoint = convertToLatLng(factStart);
            endPoint = convertToLatLng(factEnd);
        } else {
            startPoint = convertToLatLng(bookingStart);
            endPoint = convertToLatLng(bookingEnd);
        }
        // Without a start point nothing is drawn, even if the end is valid. With only a start
        // point, one marker is added and the camera moves to that point alone.
        if (startPoint == null) {
            L.e(TAG, "start LatLng is null");
        } else if (endPoint == null) {
            mapCtrl.addMarker(mapCtrl.getMarkerOptions().position(startPoint).icon(R.drawable.ic_start));
            mapCtrl.animateMapStatus(startPoint,17,500);
        } else {
    		mapCtrl.addMarker(mapCtrl.getMarkerOptions().position(startPoint).icon(R.drawable.ic_start));
    	
    		mapCtrl.addMarker(mapCtrl.getMarkerOptions().position(endPoint).icon(R.drawable.ic_end));
    		
    		// The camera is fitted to both markers with padding of 40 dp above and below and 30 dp
    		// on the left, so the markers don't sit at the screen edge.
    		OkLngLatBounds okLngLatBounds = new OkLngLatBounds.Builder().setLngLatList(startPoint,endPoint)
    				.setPaddingTop(dp2px(40))
    				.setPaddingBottom(dp2px(40))
    				.setPaddingLeft(dp2px(30))
    				.build();
    		mapCtrl.animateMapStatus(okLngLatBounds);
        }

    }

    /**
     * Expects longitude first: "116.40,39.90" gives lng 116.40 and lat 39.90. The result is null
     * for an empty string, no comma, a part count other than two such as "1,2,3", or either value
     * being zero, NaN or infinite.
     */
    public OkLocationInfo.LngLat convertToLatLng(String point) {
        OkLocationInfo.LngLat latLng = null;
        if (!TextUtils.isEmpty(point) && point.contains(",")) {
            String[] latlng = point.split(",");
            if (latlng.length == 2) {
                String strLng = latlng[0];
                String strLat = latlng[1];
                double lng = ConvertUtils.convert2Double(strLng);
                double lat = ConvertUtils.convert2Double(strLat);
                if (!(lng == 0 || lat == 0 || Double.isNaN(lng) || Double.isNaN(lat) || Double.isInfinite(lng) || Double.isInfinite(lat))) {
                    latLng = new OkLocationInfo.LngLat(lng, lat);
                } else {
                    L.e(TAG, "new LatLng Fail,LatLng is invalid");
                }
            }
        }
        return latLng;
    }

    private Marker addLocationMarker(@NonNull BaiduMap baiduMap, @NonNull LatLng latLng, @NonNull BitmapDescriptor icon) {
        OverlayOptions option = new MarkerOptions()
                .position(latLng).icon(icon)
                .anchor(0.5f, 0.5f);
        return (Marker) baiduMap.addOverlay(option);
    }

    /**
     * Converts dp to pixels for the current context. Any exception yields 0, which means no
     * padding on that side.
     */
    private int dp2px(int dp) {
        int val = 0;
        try {
            val =  (int) TypedValueUtil.setDimension(getContext(),TypedValue.COMPLEX_UNIT_DIP,dp);
        } catch (Exception e) {}
        return val;
    }
}
