/*
 * Presents a finished trip's detail screen: it loads the trip record, then starts follow-up
 * requests based on it, and pushes each result into the CompleteOrderTripView. fetchData starts
 * the trip-detail and red-packet requests together, so their responses may arrive in either order.
 * A successful trip-detail response starts the dissent-confirm, share-data and (for status 44)
 * payment-info requests. Two fields carry state between calls: the share content saved by
 * fetchRedPacket is what share() later hands to the view, and the ban flag saved by
 * initPopwindowData decides whether pullBlackList bans or unbans. The map methods turn "lng,lat"
 * strings into points for the route line, the start and end markers and the camera bounds.
 */
package com.valmetor.gbpassenger.mytrip.normal;

import android.text.TextUtils;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.utils.ConvertUtils;
import cn.xuhao.android.lib.utils.L;
import cn.xuhao.android.lib.utils.NetUtil;
import cn.xuhao.android.lib.utils.PfUtil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.HttpJSONData;
import com.valmetor.gbpassenger.home.airport.activies.data.RequestOrderHintBean;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.httpcallback.StringCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.mytrip.data.DissentConfirmBean;
import com.valmetor.gbpassenger.mytrip.data.HqShareContentResponse;
import com.valmetor.gbpassenger.mytrip.data.PopWindowData;
import com.valmetor.gbpassenger.mytrip.data.TripDetailInfoResponse;
import com.valmetor.gbpassenger.mytrip.util.MytripTimeUtil;
import com.valmetor.gbpassenger.postpay.data.HqPostpayResponse;
import com.valmetor.gbpassenger.setting.BaseData;
import com.valmetor.gbpassenger.util.ScreenHelper;
import com.valmetor.gbpassenger.util.SpannableStringUtils;
import com.valmetor.gbpassenger.util.TypedValueUtil;
import com.xuhao.android.locationmap.location.sdk.OkLocation;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.map.sdk.OkMapView;
import com.xuhao.android.locationmap.map.sdk.data.OkLngLatBounds;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkCtrl;
import com.xuhao.android.locationmap.map.sdk.interfaces.IOkPolylineOptions;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.request.GetRequest;
import com.galvalin.network.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 已完成行程界面
 */
public class CompleteOrderPresenter extends AbsPresenter<CompleteOrderTripContract.CompleteOrderTripView> implements CompleteOrderTripContract.ICompleteOrderPresenter {
    private static final String  TAG             = CompleteOrderPresenter.class.getSimpleName();
    private static final String  SHOW_QQ         = "1";
    private static final String  SHOW_RED_PACKET = "1";
    /**
     * Set only by initPopwindowData and read by pullBlackList, so the popup list must be built
     * before a tap on its item is handled; until then it is false and a tap bans.
     */
    private              boolean mIsBan;//司机是否已在黑名单
    private              String  mOrderId;//订单id
    private              String  mOrderNo;//订单号
    /**
     * Null until fetchRedPacket gets an accepted response; share() does nothing while it is null.
     */
    private HqShareContentResponse mShareContentResponse;

    /**
     * The order number and the order id go to different endpoints: the trip-detail request sends
     * mOrderId, while payment, share and red-packet requests send mOrderNo.
     */
    public CompleteOrderPresenter(@NonNull CompleteOrderTripContract.CompleteOrderTripView mView, String orderNo, String orderId) {
        super(mView);
        this.mOrderId = orderId;
        this.mOrderNo = orderNo;
    }

    /**
     * Starts two requests that do not wait for each other; only the trip-detail request can show
     * the loading state.
     */
    @Override
    public void fetchData(boolean showProgress) {
        fetchTripInfo(showProgress);
        fetchRedPacket();
    }

    /**
     * The request is keyed by the login token and mOrderId. Every other request about this trip
     * that depends on its details is started from onSuccess, so none of them run if this response
     * is rejected.
     */
    @Override
    public void fetchTripInfo(final boolean showProgress) {
        HttpParams params = new HttpParams();
        params.put("token", Login.getToken());
        params.put("orderId", mOrderId);

        PostRequest request = PaxOk.post(RequestUrl.getHistoryTripInfo()).params(params);
        request.execute(new JsonCallback<BaseResp<TripDetailInfoResponse>>(getContext()) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                if (showProgress) {
                    mView.showLoading();
                }
            }

            @Override
            public void onAfter(BaseResp<TripDetailInfoResponse> hqTripDetailInfo, Exception e) {
                super.onAfter(hqTripDetailInfo, e);

                // The loading state is settled here on both success and error, but only when this
                // request opened it. A response that onSuccess does not accept counts as a failure
                // even if onSuccess ran.
                if (showProgress) {
                    if (hqTripDetailInfo == null || hqTripDetailInfo.code != 1 || hqTripDetailInfo.data == null || hqTripDetailInfo.data.tripInfo == null) {
                        mView.failLoading();
                    } else {
                        mView.closeLoading();
                    }
                }
            }

            @Override
            public void onSuccess(BaseResp<TripDetailInfoResponse> hqTripDetailInfo, Call call, Response response) {
                // A response is accepted only when code is 1 and both data and data.tripInfo are
                // present; the same test in onAfter decides between closeLoading and failLoading.
                if (hqTripDetailInfo != null && hqTripDetailInfo.code == 1 && hqTripDetailInfo.data != null && hqTripDetailInfo.data.tripInfo != null) {

                    // goneLayout is false only when the status converts to 44. The same value goes
                    // to showTripInfo and, as the post-pay icon flag, to fetchDissentConfirm.
                    int status = ConvertUtils.convert2Int(hqTripDetailInfo.data.tripInfo.status);
                    boolean goneLayout = true;
                    if (status == 44) {
                        goneLayout = false;
                    }
                    // The IM switch comes from local preferences rather than from the server, with
                    // true when no value is saved. It is written into the response object before
                    // the view receives it.
                    hqTripDetailInfo.data.tripInfo.isIMSwitch = PfUtil.getInstance().getBoolean("im_switch_state", true);
                    mView.showTripInfo(hqTripDetailInfo.data, goneLayout);

                    // Only a status of 44 triggers the payment-info query; its flag is passed as
                    // true, which matches the false goneLayout given to the view.
                    if (status == 44) {
                        fetchPostPayData(true);
                    }

                    requestOrderHint(hqTripDetailInfo.data.tripInfo);
                    // showProgress is false here, so the dissent request never touches the loading
                    // state that this trip request owns.
                    fetchDissentConfirm(hqTripDetailInfo.data, false, goneLayout);
                    getTripShareData(hqTripDetailInfo.data.tripInfo);

                } else {
                    if (showProgress) {
                        mView.failLoading();
                    }
                }
            }
        });

    }

    /**
     * Returns without a request when the trip or its tripInfo is null. Otherwise it posts
     * tripInfo.orderNo rather than mOrderNo, and it passes the trip data and icon flag through
     * unchanged to showDissentConfirm.
     */
    @Override
    public void fetchDissentConfirm(final TripDetailInfoResponse tripDetailInfoResponse, final boolean showProgress, final boolean mIsShowPostPayIconView) {
        if (tripDetailInfoResponse == null || tripDetailInfoResponse.tripInfo == null) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("orderNo", tripDetailInfoResponse.tripInfo.orderNo);
        PostRequest request = PaxOk.post(RequestUrl.getDissentConfirm()).params(params);
        request.execute(new JsonCallback<BaseResp<DissentConfirmBean>>(getContext()) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // On a network error the view still receives the trip data, with showDissent as 0.
                mView.showDissentConfirm(tripDetailInfoResponse, 0, mIsShowPostPayIconView);
            }

            @Override
            public void onSuccess(BaseResp<DissentConfirmBean> hqBaseResponse, Call call, Response response) {
                // Only a response with code 1 and data supplies the real showDissent value; any
                // other response falls back to 0, just as the error path does.
                if (hqBaseResponse != null && hqBaseResponse.data != null && hqBaseResponse.code == 1) {
                    mView.showDissentConfirm(tripDetailInfoResponse, hqBaseResponse.data.showDissent, mIsShowPostPayIconView);
                } else {
                    mView.showDissentConfirm(tripDetailInfoResponse, 0, mIsShowPostPayIconView);
                }
            }
        });

    }

    @Override
    public void confirmOrderBalance() {

    }


    public void requestOrderHint(TripDetailInfoResponse.TripInfoEntity tripInfo) {

    }

    /**
     * Copies the login token, customer id and phone, plus the trip's order number and service type
     * id, into a new bean. tripInfo must not be null, because its fields are read directly.
     */
    @NonNull
    private RequestOrderHintBean createRequestOrderHintBean(TripDetailInfoResponse.TripInfoEntity tripInfo) {
        RequestOrderHintBean hintBean = new RequestOrderHintBean();
        hintBean.token = Login.getToken();
        hintBean.orderNo = tripInfo.orderNo;
        hintBean.userId = Login.getCustomerId();
        hintBean.userPhone = Login.getPhone();
        hintBean.serviceType = tripInfo.serviceTypeId;
        return hintBean;
    }

    /**
     * The query is a GET with the token and mOrderNo. The flag is only passed through to
     * setPostPayData.
     */
    @Override
    public void fetchPostPayData(final boolean mIsShowPostPayIconView) {
        //查询支付方式接口
        HttpParams params = new HttpParams();
        params.put("token", Login.getToken());
        params.put("orderNo", mOrderNo);
        GetRequest request = PaxOk.get(RequestUrl.getHqPayInfo()).params(params);
        request.execute(new JsonCallback<HqPostpayResponse>(getContext()) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter(HqPostpayResponse hqPostpayResponse, Exception e) {
                super.onAfter(hqPostpayResponse, e);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // failLoading is called on error whether or not a loading state was opened for
                // this request.
                mView.failLoading();
            }

            @Override
            public void onSuccess(HqPostpayResponse hqPostpayResponse, Call call, Response response) {
                // There are three failure cases. A null response shows the generic failure string,
                // a code other than 1 shows the server's msg, and an accepted code with a null or
                // empty data list shows the generic string again.
                if (hqPostpayResponse == null || hqPostpayResponse.code != 1) {
                    if (hqPostpayResponse == null) {
                        showToast(R.string.postpay_pay_data_fetch_failed);
                    } else {
                        showToast(hqPostpayResponse.msg);
                    }

                } else {
                    if (hqPostpayResponse.data == null || hqPostpayResponse.data.size() <= 0) {
                        showToast(R.string.postpay_pay_data_fetch_failed);
                    } else {
                        mView.setPostPayData(hqPostpayResponse, mIsShowPostPayIconView);
                    }
                }

            }
        });

    }


    /**
     * 获取红包
     */
    public void fetchRedPacket() {
        // Posts only mOrderNo. An accepted response is stored whether or not the share icon is
        // shown, so share() can work even when showShare is not 1.
        HttpParams params = new HttpParams();
        params.put("orderNo", mOrderNo);
        PostRequest request = PaxOk.post(RequestUrl.getRedPacket()).params(params);
        request.execute(new JsonCallback<BaseResp<HqShareContentResponse>>(getContext()) {
            @Override
            public void onSuccess(BaseResp<HqShareContentResponse> shareContentResponse, Call call, Response response) {
                if (shareContentResponse != null && shareContentResponse.code == 1 && shareContentResponse.data != null) {
                    mShareContentResponse = shareContentResponse.data;
                    // The entrance icon appears only when showShare equals 1; the two zeros are
                    // passed to the view as they stand.
                    if (mShareContentResponse.showShare == 1) {
                        mView.showShareContentIcon(mShareContentResponse.entranceImage, 0, 0);
                    }
                }
            }

        });
    }

    /**
     * 获取行程分享数据  type=1
     */
    private void getTripShareData(TripDetailInfoResponse.TripInfoEntity tripInfo) {
        // The share-data request uses type "1". The longitude goes under "factStartPointLo" and
        // the latitude under "factEndPointLa", and sendShareMsg uses the same keys.
        HttpParams params = new HttpParams();
        params.put("orderNo", mOrderNo);
        params.put("type", "1");

        //出发点纬度和经度
        if (tripInfo != null) {
            // The booking start point is tried only when the actual start string is empty. An
            // actual start that is non-empty but does not parse gives null and goes straight to
            // the device location, without trying the booking point.
            OkLocationInfo.LngLat latLng;
            if (!TextUtils.isEmpty(tripInfo.common_factStartPoint)) {
                latLng = convertToLatLng(tripInfo.common_factStartPoint);
            } else {
                latLng = convertToLatLng(tripInfo.common_bookingStartPoint);
            }

            if (latLng != null) {
                params.put("factStartPointLo", latLng.mLongitude + "");
                params.put("factEndPointLa", latLng.mLatitude + "");
            } else {
                // This is the last fallback. If the current location is also null, the request is
                // sent with no coordinates at all.
                OkLocationInfo locationInfo = OkLocation.getCurrentLocation();
                if (locationInfo != null) {
                    params.put("factStartPointLo", locationInfo.getLongitude() + "");
                    params.put("factEndPointLa",  locationInfo.getLatitude() + "");
                }
            }
        } else {
            OkLocationInfo locationInfo = OkLocation.getCurrentLocation();
            if (locationInfo != null) {
                params.put("factStartPointLo", locationInfo.getLongitude() + "");
                params.put("factEndPointLa", locationInfo.getLatitude() + "");
            }
        }
        PostRequest request = PaxOk.post(RequestUrl.getCurrentShareData()).params(params);
        request.execute(new JsonCallback<BaseResp<HqShareContentResponse>>(getContext()) {
            @Override
            public void onSuccess(BaseResp<HqShareContentResponse> shareContentResponse, Call call, Response response) {
                if (shareContentResponse != null && shareContentResponse.code == 1 && shareContentResponse.data != null) {
                    // Only an accepted response with data updates the view; failures are silent.
                    mView.updateShareTripData(shareContentResponse.data);
                }
            }

        });
    }

    /**
     * 行中分享行程  type=2 短信分享
     *
     * @param mPhone 分享的手机号
     */
    @Override
    public void sendShareMsg(String mPhone, TripDetailInfoResponse.TripInfoEntity tripInfo) {
        // Builds the same coordinate parameters as getTripShareData, using the same fallback
        // order, but with type "2" and the recipient phone added.
        HttpParams params = new HttpParams();
        params.put("orderNo", mOrderNo);
        params.put("type", "2");
        params.put("phone", mPhone);
        //出发点纬度和经度
        if (tripInfo != null) {
            OkLocationInfo.LngLat latLng;
            if (!TextUtils.isEmpty(tripInfo.common_factStartPoint)) {
                latLng = convertToLatLng(tripInfo.common_factStartPoint);
            } else {
                latLng = convertToLatLng(tripInfo.common_bookingStartPoint);
            }
            if (latLng != null) {
                params.put("factStartPointLo", latLng.mLongitude + "");
                params.put("factEndPointLa", latLng.mLatitude + "");
            } else {
                OkLocationInfo locationInfo = OkLocation.getCurrentLocation();
                if (locationInfo != null) {
                    params.put("factStartPointLo", locationInfo.getLongitude() + "");
                    params.put("factEndPointLa", locationInfo.getLatitude() + "");
                }
            }
        } else {
            OkLocationInfo locationInfo = OkLocation.getCurrentLocation();
            if (locationInfo != null) {
                params.put("factStartPointLo", locationInfo.getLongitude() + "");
                params.put("factEndPointLa", locationInfo.getLatitude() + "");
            }
        }
        PostRequest request = PaxOk.post(RequestUrl.getCurrentShareData()).params(params);
        request.execute(new JsonCallback<BaseResp<HqShareContentResponse>>(getContext()) {
            @Override
            public void onSuccess(BaseResp<HqShareContentResponse> shareContentResponse, Call call, Response response) {
                // Success here needs only code 1, not data, because the user just gets a success
                // or failure toast.
                if (shareContentResponse != null && shareContentResponse.code == 1) {
                    showToast(R.string.share_success);
                } else {
                    showToast(R.string.share_failure);
                }
            }

        });
    }


    /**
     * Hands over the content saved by fetchRedPacket, so it has an effect only after that request
     * has succeeded.
     */
    @Override
    public void share() {
        if (mShareContentResponse != null) {
            mView.share(mShareContentResponse);
        }
    }

    /**
     * An empty or null paramUrl ends the method without a request; otherwise orderNo and paramUrl
     * are posted.
     */
    @Override
    public void shareSuccess(String paramUrl) {
        if (TextUtils.isEmpty(paramUrl)) {
            return;
        }
        PostRequest request = PaxOk.post(RequestUrl.submitShare()).params("orderNo", mOrderNo).params("paramUrl", paramUrl);
        request.execute(new StringCallback(mView.getContext()) {
            @Override
            public void onSuccess(HttpJSONData shareResult, Call call, Response response) {
                if (shareResult != null && shareResult.getResult() != null) {
                    if (shareResult.getStatus() == 0) {
                        return;
                    }
                }
            }

        });
    }


    /**
     * The call button is enabled only when the converted time is above zero and
     * MytripTimeUtil.interval2H returns false for it. For example, an empty or zero string gives a
     * disabled button.
     */
    @Override
    public void calcCallPhoneTime(String finalTime) {
        long time = ConvertUtils.convert2Long(finalTime);
        boolean flag = time > 0 && !MytripTimeUtil.interval2H(time);
        mView.setCallPhoneEnable(flag);
    }


    @Override
    public void clickFloatView() {
    }


    /**
     * Builds a one-item list whose item has id 0. A driver who is not banned gets the ban text and
     * icon, and a banned driver gets the unban pair. The flag is saved for pullBlackList.
     */
    @Override
    public List<PopWindowData> initPopwindowData(boolean isBan) {
        mIsBan = isBan;
        ArrayList<PopWindowData> popWindowData = new ArrayList();
        if (!isBan) {
            popWindowData.add(new PopWindowData(0, getString(R.string.mytrip_order_pull_black_list), R.drawable.pull_black_list, true));
        } else {
            popWindowData.add(new PopWindowData(0, getString(R.string.mytrip_order_push_black_list), R.drawable.push_black_list, true));
        }
        return popWindowData;
    }

    /**
     * Follows the flag saved by the latest initPopwindowData call: true unbans the driver, false
     * bans them.
     */
    @Override
    public void pullBlackList(String driverId) {
        if (mIsBan) {
            removeBlack(driverId);
        } else {
            banDriver(driverId);
        }
    }

    /**
     * Without a network connection this only shows a toast, and no dialog is opened.
     */
    private void banDriver(String driverId) {
        if (!NetUtil.isNetworkConnected(getContext())) {
            showToast(getString(R.string.network_connect_exception));
            return;
        }
        HttpParams params = new HttpParams();
        params.put("token", Login.getToken());
        params.put("driverId", driverId);
        params.put("operationType", 1);//拉黑
        PostRequest request = PaxOk.post(RequestUrl.getBanDriver()).params(params);
        request.execute(new StringCallback(getContext())
        {
            @Override
            public void onSuccess(HttpJSONData httpJSONData, Call call, Response response) {
            }

            // All outcome handling lives in onAfter, so the progress dialog opened in onBefore is
            // closed and a result is reported whether or not onSuccess ran.
            @Override
            public void onAfter(HttpJSONData httpJSONData, Exception e) {
                super.onAfter(httpJSONData, e);
                closePDialog();
                // A missing response or result body is a failure. Status 21 shows the server's own
                // msg, 0 is success, and any other status shows the generic failure string.
                if (httpJSONData == null || httpJSONData.getResult() == null) {
                    mView.failBanDriver(getString(R.string.mytrip_order_pull_black_list_fail));
                } else if (httpJSONData.getStatus() == 21) {
                    String msg = httpJSONData.getResult().optString("msg");
                    mView.failBanDriver(msg);
                } else {
                    if (httpJSONData.getStatus() == 0) {
                        mView.successBanDriver(getString(R.string.mytrip_order_pull_black_list_success));
                    } else {
                        mView.failBanDriver(getString(R.string.mytrip_order_pull_black_list_fail));
                    }
                }
            }

            @Override
            public void onBefore(BaseRequest httpJSONData) {
                super.onBefore(httpJSONData);
                showPDialog();
            }
        });
    }

    /**
     * Uses the same network check and progress-dialog pattern as banDriver. This request also
     * sends the app version name under "car-vs".
     */
    private void removeBlack(String driverId) {
        if (!NetUtil.isNetworkConnected(getContext())) {
            showToast(getString(R.string.network_connect_exception));
            return;
        }
        PostRequest request = PaxOk.post(RequestUrl.getRemoveBlack())
                .params("token", Login.getToken())
                .params("car-vs", PaxApplication.PF.getVersionName())
                .params("driverId", driverId);
        request.execute(new JsonCallback<BaseData>(getContext()) {
            @Override
            public void onSuccess(BaseData baseData, Call call, Response response) {

            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                showPDialog();
            }

            @Override
            public void onAfter(BaseData baseData, Exception e) {
                super.onAfter(baseData, e);
                closePDialog();
                if (baseData == null) {
                    mView.failCancelBanDriver(getString(R.string.mytrip_order_pull_black_list_fail));
                } else {
                    // Success is a returnCode equal to the string "0". A null body and other codes
                    // use two different failure strings.
                    if ("0".equals(baseData.returnCode)) {
                        mView.successCancelBanDriver(getString(R.string.mytrip_order_cancel_pull_black_list_success));
                    } else {
                        mView.failCancelBanDriver(getString(R.string.mytrip_order_cancel_pull_black_list_fails));
                    }
                }
            }
        });

    }

    /**
     * Draws the recorded route as a grey polyline 8 dp wide, places start and end markers, and
     * moves the camera over every point collected. If the start point cannot be parsed, the route
     * may still be drawn but no marker is placed and the camera does not move.
     */
    @Override
    public void drawLine(@NonNull OkMapView mapView, @NonNull IOkCtrl mapCtrl, @NonNull TripDetailInfoResponse.TripInfoEntity tripInfo, TripDetailInfoResponse.PointData pointData) {
        final OkLngLatBounds.Builder builder = new OkLngLatBounds.Builder();
        List<OkLocationInfo.LngLat> latLngs = new ArrayList<>();

        if (pointData != null && pointData.points != null && pointData.points.size() > 0) {
            List<TripDetailInfoResponse.PointData.PointsBean> points = pointData.points;
            for (TripDetailInfoResponse.PointData.PointsBean point : points) {
                // Each point's x becomes the longitude and its y the latitude, which is the same
                // order that convertToLatLng uses.
                double x = ConvertUtils.convert2Double(point.x);
                double y = ConvertUtils.convert2Double(point.y);
                OkLocationInfo.LngLat pointsBean = new OkLocationInfo.LngLat(x, y);
                latLngs.add(pointsBean);
            }

            if (latLngs != null && latLngs.size() > 0) {
                for (OkLocationInfo.LngLat latLng : latLngs) {
                    // Every route point is added to the bounds, so the camera frames the whole
                    // path as well as the markers.
                    builder.setLngLatList(latLng);
                }
                IOkPolylineOptions polylineOptions = mapCtrl.getPolylineOptions()
                        .color(getContext().getResources().getColor(R.color.vcccccc))
                        .width(ScreenHelper.dip2pixels(getContext(), 8))
                        .setPoints(latLngs);
                mapCtrl.addPolyline(polylineOptions);
            }

        }

        OkLocationInfo.LngLat startLatLng;
        OkLocationInfo.LngLat endLatLng;

        // Actual points are used only when both the actual start and the actual end are non-empty;
        // if either is missing, both booking points are used, so the pair always comes from one
        // source.
        if (TextUtils.isEmpty(tripInfo.common_factStartPoint) || TextUtils.isEmpty(tripInfo.common_factEndPoint)) {
            startLatLng = convertToLatLng(tripInfo.common_bookingStartPoint);
            endLatLng = convertToLatLng(tripInfo.common_bookingEndPoint);
        } else {
            startLatLng = convertToLatLng(tripInfo.common_factStartPoint);
            endLatLng = convertToLatLng(tripInfo.common_factEndPoint);
        }

        if (startLatLng == null) {
            L.e(TAG, "start LatLng is null");
        } else {
            // With no usable end, the start marker gets z-index 500 and is the only marker point
            // added to the bounds. With both points, the end marker gets z-index 500 instead.
            if (endLatLng == null) {
                //没有终点时只标记起点
                mapCtrl.addMarker(mapCtrl.getMarkerOptions().position(startLatLng).icon(R.drawable.ic_start)).zIndex(500);
                builder.setLngLatList(startLatLng);
            } else {
                mapCtrl.addMarker(mapCtrl.getMarkerOptions().position(startLatLng).icon(R.drawable.ic_start));
                mapCtrl.addMarker(mapCtrl.getMarkerOptions().position(endLatLng).icon(R.drawable.ic_end)).zIndex(500);
                builder.setLngLatList(startLatLng);
                builder.setLngLatList(endLatLng);
            }
            // The padding is 40 dp at the top, 320 dp at the bottom and 30 dp on each side. It
            // keeps the markers clear of the screen edges, and dp2px gives 0 if conversion fails.
            builder.setPaddingTop(dp2px(40)).setPaddingBottom(dp2px(320)).setPaddingLeft(dp2px(30)).setPaddingRight(dp2px(30)).build();
            mapCtrl.animateMapStatus(builder.build());
        }
    }

    /**
     * 获得旅行时间 和 里程
     */
    @Override
    public void getTravelTimeAndMileage(final String allTime, final String allMileage) {
        // Nothing is shown unless both strings are non-empty.
        if (TextUtils.isEmpty(allTime) || TextUtils.isEmpty(allMileage)) {
            return;
        }
        // Minutes are truncated to a whole number before the split. For example, "125.7" gives
        // 125, then 2 hours and 5 minutes. Exactly 60 gives "1" hour with no minute part, and 0
        // uses the dedicated zero-time string.
        int times = (int) ConvertUtils.convert2Double(allTime);//分钟转成小时分钟

        SpannableStringUtils.Builder builder = SpannableStringUtils.getBuilder(getString(R.string.mytrip_spend_time));
        if (times == 0) {
            builder.append(getString(R.string.mytrip_spend_time_zero));
        } else {
            int hour = times / 60;
            int min = times % 60;
            if (hour > 0) {
                builder.append(String.valueOf(hour)).append(getString(R.string.mytrip_hour));
            }
            if (min > 0) {
                builder.append(String.valueOf(min)).append(getString(R.string.mytrip_minute));
            }
        }

        // The distance string is appended as given, between the driving label and the km unit,
        // with no rounding.
        SpannableStringUtils.Builder mileageBuilder = SpannableStringUtils.getBuilder(getString(R.string.mytrip_driving)).append(allMileage).append(getString(R.string.mytrip_km));
        mView.showTravelTimeAndMileage(builder.create(), mileageBuilder.create());
    }


    /**
     * Parses "lng,lat" into a point. For example, "116.4,39.9" gives longitude 116.4 and latitude
     * 39.9. Input that is empty, lacks a comma or splits into other than two parts returns null.
     */
    public OkLocationInfo.LngLat convertToLatLng(String point) {
        OkLocationInfo.LngLat latLng = null;
        if (!TextUtils.isEmpty(point) && point.contains(",")) {
            String[] split = point.split(",");
            if (split.length == 2) {
                String lngStr = split[0];
                String latStr = split[1];
                double lng = ConvertUtils.convert2Double(lngStr);
                double lat = ConvertUtils.convert2Double(latStr);
                // A coordinate that is exactly 0, NaN or infinite is rejected and logged, so a
                // point on the equator or the prime meridian also returns null.
                if (lng != 0d && lat != 0d && !Double.isNaN(lng) && !Double.isNaN(lat) && !Double.isInfinite(lng) && !Double.isInfinite(lat)) {
                    latLng = new OkLocationInfo.LngLat(lng, lat);
                } else {
                    L.e(TAG, "new LatLng Fail,LatLng is invalid");
                }
            }
        }
        return latLng;
    }

    /**
     * 添加定位标记
     */
    private Marker addLocationMarker(@NonNull BaiduMap baiduMap, @NonNull LatLng latLng, @NonNull BitmapDescriptor icon) {
        // The 0.5/0.5 anchor centres the icon on the position instead of hanging it from the
        // bottom edge.
        OverlayOptions option = new MarkerOptions()
                .position(latLng)
                .icon(icon)
                .anchor(0.5f, 0.5f);
        return (Marker) baiduMap.addOverlay(option);
    }

    private int dp2px(int dp) {
        int result = 0;
        // Any exception from the conversion is swallowed and 0 is returned, so callers get zero
        // padding rather than a crash.
        try {
            result = (int) TypedValueUtil.setDimension(getContext(), TypedValue.COMPLEX_UNIT_DIP, dp);
        } catch (Exception e) {
        }
        return result;
    }
}
