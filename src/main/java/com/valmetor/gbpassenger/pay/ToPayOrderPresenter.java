/*
 * Drives the to-pay order screen: it loads the order's fee breakdown over HTTP, turns it into
 * display rows and follows the order's status until it moves the user to another screen. Status
 * arrives from two sources: a socket push with command 5010 whose order id and number both match,
 * and an HTTP status query that is chained after the fee data loads. Both sources feed
 * updateOrderStatus, which broadcasts every status locally and navigates at most once. onCreate
 * must run before the sticky socket event can arrive. onDestroy sets a flag that silences late
 * socket callbacks and status updates.
 */
package com.valmetor.gbpassenger.pay;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.utils.ConvertUtils;
import cn.xuhao.android.lib.utils.JsonUtils;
import cn.xuhao.android.lib.utils.L;

import com.google.gson.JsonElement;
import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.entity.MultiItemEntity;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.eventdata.SocketConnectEvent;
import com.valmetor.gbpassenger.data.eventdata.SocketDisconnectEvent;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.mytrip.data.CurrentOrderStatus;
import com.valmetor.gbpassenger.mytrip.data.CurrentTripOrderStatusBean;
import com.valmetor.gbpassenger.pay.data.FeeDetailBean;
import com.valmetor.gbpassenger.pay.data.OrderPayLevel0;
import com.valmetor.gbpassenger.pay.data.OrderPayLevel1;
import com.valmetor.gbpassenger.push.socket.response.AbsResponse;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.SpannableStringUtils;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.SocketActionAdapter;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.request.PostRequest;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ToPayOrderPresenter extends AbsPresenter<ToPayOrderContract.ToPayOrderView> implements ToPayOrderContract.Presenter {

    /**
     * Sent as orderId in the fee request and compared, with mOrderNo, against each pushed status
     * so that pushes for other orders are ignored.
     */
    private String mOrderId;
    /**
     * Sent as orderNo in the status query and put into every local broadcast.
     */
    private String mOrderNo;
    /**
     * Only used by notifyOrder to pick the broadcast action.
     */
    private int mServiceType;
    /**
     * Set once in onDestroy and never cleared; the socket callback and updateOrderStatus check it
     * so that callbacks arriving after teardown never touch mView.
     */
    private boolean mDestroy;

    /**
     * Only stores the identifiers; no request is made until fetchData is called.
     */
    public ToPayOrderPresenter(@NonNull ToPayOrderContract.ToPayOrderView view, String orderId, String orderNo,int serviceType) {
        super(view);
        mOrderId = orderId;
        mOrderNo = orderNo;
        mServiceType = serviceType;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration is what delivers the sticky SocketConnectEvent, so a connection event
        // posted before this presenter existed is handed over here too.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is raised before the receiver is detached, so a frame already being dispatched
        // is still dropped by the check in onSocketReadResponse.
        mDestroy = true;
        unRegisterSocket();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stays null until the first SocketConnectEvent arrives, which is why unRegisterSocket guards
     * against null.
     */
    private IConnectionManager mConnectionManager;

    /**
     * Because the subscription is sticky, the most recent connect event is replayed on
     * registration and delivered on the main thread. Each event opens a manager from the event's
     * connection info and options and attaches mSocketActionAdapter to it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSocketConnect(SocketConnectEvent event) {
        mConnectionManager = OkSocket.open(event.getConnectionInfo(), event.getOkOptions());
        mConnectionManager.registerReceiver(mSocketActionAdapter);
    }

    /**
     * Only detaches the adapter; mConnectionManager keeps its reference, so a later destroy calls
     * unRegisterReceiver on the same manager again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketDisconnect(SocketDisconnectEvent event) {
        unRegisterSocket();
    }

    /**
     * The null check covers a disconnect or destroy that happens before any connect event was
     * received.
     */
    private void unRegisterSocket() {
        if (mConnectionManager != null) {
            mConnectionManager.unRegisterReceiver(mSocketActionAdapter);
        }
    }

    /**
     * Receives every frame read on the attached connection, reads its command number from the
     * parsed struct, and reacts only to command 5010.
     */
    private SocketActionAdapter mSocketActionAdapter = new SocketActionAdapter() {

        @Override
        public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data) {
            // After onDestroy no frame is parsed, so a push can no longer reach the view.
            if (mDestroy) {
                return;
            }
            int msgId = AbsResponse.parseOriginalDataToStruct(data).getCmd();
            switch (msgId) {
                // order status push
                case 5010:
                    // A null body, for example one that could not be parsed, skips the frame
                    // without any update.
                    JsonElement orderStatuslJson = AbsResponse.parseStructToBodyGson(data);
                    if (orderStatuslJson != null) {
                        CurrentOrderStatus ordersBean = JsonUtils.fromJson(orderStatuslJson, CurrentOrderStatus.class);
                        // Both the id and the number must match this presenter's order; a push
                        // with a matching id but a different number is dropped.
                        if (ordersBean != null && TextUtils.equals(mOrderId, ordersBean.orderId) && TextUtils.equals(mOrderNo, ordersBean.orderNo)) {
                            //orderNo相等就更新
                            updateOrderStatus(ordersBean.orderStatus);
                        }
                    }
                    break;
                default:
                    break;

            }
        }

    };

    /**
     * One-shot latch: it is set when a status triggers navigation or close and is never reset, so
     * later statuses are still broadcast but cause no second page change.
     */
    private boolean updateOrderStatus;

    /**
     * Shared by the socket push and getCurrentMsg, so the same status may arrive twice. Example:
     * the HTTP query reports 44, so gotoPostPayOrder runs and the latch is set; a socket push of
     * 45 then only broadcasts. Any status other than 44, 45, 50, 55 and 60 is broadcast and leaves
     * the latch unset.
     */
    private void updateOrderStatus(int orderstatus) {
        if (mDestroy)return;

        // The broadcast comes before the latch check, so listeners see every status, including
        // those after the page has already moved on.
        notifyOrder(orderstatus);

        if (updateOrderStatus)return;

        switch (orderstatus) {
            case 44:
                updateOrderStatus = true;
                mView.gotoPostPayOrder(mOrderId, mOrderNo);
                break;
            case 45:
            case 50:
            case 55:
                updateOrderStatus = true;
                mView.gotoDriverRate(mOrderId, mOrderNo);
                break;

            case 60:
                updateOrderStatus = true;
                mView.closePage();
                break;

        }
    }

    /**
     * Posts token, clientType "0" and the order id to the fee endpoint. showLoad decides whether
     * the loading indicator is shown; with false the refresh runs silently. Data is shown only
     * when returnCode is 0 and dto is present, and only then is the status query started.
     */
    @Override
    public void fetchData(final boolean showLoad) {
        final HttpParams params = new HttpParams();
        params.put("token", Login.getToken());
        params.put("clientType", "0");
        params.put("orderId", mOrderId);
        PaxOk.<FeeDetailBean>post(RequestUrl.getToPayOrderData())
                .params(params)
                .execute(new JsonCallback<FeeDetailBean>(getContext()) {

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // With showLoad false, onAfter also skips the indicator, so show and close
                        // always come as a pair.
                        if (showLoad) {
                            mView.showLoading();
                        }

                    }

                    @Override
                    public void onAfter(FeeDetailBean dtoEntity, Exception e) {
                        super.onAfter(dtoEntity, e);
                        if (showLoad) {
                            // A null bean ends in failLoading. A non-null bean with a non-zero
                            // returnCode still ends in closeLoading, even though onSuccess shows
                            // nothing for it.
                            if (dtoEntity == null) {
                                mView.failLoading();
                            } else {
                                mView.closeLoading();
                            }
                        }

                    }


                    @Override
                    public void onSuccess(FeeDetailBean pair, Call call, Response response) {

                        // All three checks are needed: a missing bean, a non-zero returnCode or a
                        // null dto leaves the screen unchanged and skips the status query.
                        if (pair != null && pair.returnCode == 0 && pair.dto != null) {
                            mView.showOrderPayData(pair.dto);
                            // The status query runs only after the fee data reaches the view, so a
                            // status-driven page change cannot come before the breakdown is shown.
                            getCurrentMsg();
                        }
                    }
                });
    }

    /**
     * Queries the current trip status by order number (not id), also sending the app version.
     * Unlike the fee endpoint, success here means code == 1 with non-null data. The result goes
     * through updateOrderStatus like a socket push, so the latch and broadcast rules apply to it
     * too.
     */
    @Override
    public void getCurrentMsg() {
        HttpParams params = new HttpParams();
        params.put("clientType", "0");
        params.put("version", PaxApplication.PF.getVersionName());
        params.put("token", Login.getToken());
        params.put("orderNo",mOrderNo);
        PaxOk.<BaseResp<CurrentTripOrderStatusBean>>post(RequestUrl.getCurrentTripOrderStatus())
                .params(params)
                .execute(new JsonCallback<BaseResp<CurrentTripOrderStatusBean>>(mView.getContext()) {
                    @Override
                    public void onSuccess(BaseResp<CurrentTripOrderStatusBean> currentTripOrderMsg, Call call, Response response) {
                        if (currentTripOrderMsg != null && currentTripOrderMsg.code==1 && currentTripOrderMsg.data!=null) {
                            CurrentTripOrderStatusBean ordersBean = currentTripOrderMsg.data;
                            updateOrderStatus(ordersBean.status);
                        } else {
                            // Covers a null response, a code other than 1 and missing data alike;
                            // nothing changes on screen.
                            L.e("PassengerRouteManager", "getCurrentTripOrderStatus onSuccess but orders is null");
                        }

                    }
                });
    }

    /**
     * Builds the flat row list for the adapter in a fixed order: base, carpool, over-mileage
     * group, over-time group, long distance, night distance, night duration, designated driver,
     * waiting, distant, other costs, then the rest-fee, energy-discount and coupon rows. Each
     * amount arrives as a string, goes through convert2Double, and is shown only when the result
     * is above zero.
     */
    @Override
    public void processListData(FeeDetailBean.DtoEntity dtoEntity) {
        List<MultiItemEntity> orderPayList = new ArrayList<>();
        if (ConvertUtils.convert2Double(dtoEntity.basePrice) > 0.00) {
            addBasePrice(dtoEntity, orderPayList);
        }

        // The carpool row depends only on the flag being 1, not on any amount being positive.
        if (dtoEntity.carpool == 1) {
            addPoolingPrice(dtoEntity, orderPayList);
        }

        // The group total adds the normal and hot parts: overMilagePrice "3.5" plus hotMileageFees
        // "1.2" gives 4.7, which is shown as "4.70", with up to two child rows below it.
        double overFlatMilageFee = ConvertUtils.convert2Double(dtoEntity.overMilagePrice) + ConvertUtils.convert2Double(dtoEntity.hotMileageFees);
        if (overFlatMilageFee > 0.0) {
            addOverMilagePrice(dtoEntity, overFlatMilageFee, orderPayList);
        }
        // Built the same way as the mileage total, from overTimePrice and hotDurationFees.
        double overFloatTimeFee = ConvertUtils.convert2Double(dtoEntity.overTimePrice) + ConvertUtils.convert2Double(dtoEntity.hotDurationFees);
        if (overFloatTimeFee > 0.0) {
            addOverTimePrice(dtoEntity,  overFloatTimeFee, orderPayList);
        }

        if (ConvertUtils.convert2Double(dtoEntity.longDistancePrice) > 0.0) {
            addlongDistancePrice(dtoEntity, orderPayList);
        }

        if (ConvertUtils.convert2Double(dtoEntity.nightDistancePrice) > 0.0) {
            addnightDistancePrice( dtoEntity, orderPayList);
        }

        if (ConvertUtils.convert2Double(dtoEntity.nighitDurationFees) > 0.0) {
            addNighitDurationFees(dtoEntity, orderPayList);
        }

        if (ConvertUtils.convert2Double(dtoEntity.designatedDriverFee) > 0.0) {
            addDesignatedDriverFee(dtoEntity, orderPayList);
        }

        if (ConvertUtils.convert2Double(dtoEntity.waitingFee) > 0.0) {
            addWaitingFee( dtoEntity, orderPayList);
        }

        if (ConvertUtils.convert2Double(dtoEntity.distantFree) > 0.0) {
            addDistantFree(dtoEntity, orderPayList);
        }

        // Called without a guard; addOtherCost filters each entry by its own cost.
        addOtherCost(dtoEntity, orderPayList);

        // The last three rows share one style: bold description and amount, both in
        // R.color.vf03b35.
        if (ConvertUtils.convert2Double(dtoEntity.decimalsFees) > 0.0) {
            OrderPayLevel0 desDate = new OrderPayLevel0();
            desDate.descIsBold = true;
            desDate.paraIsBold = true;
            desDate.paraColor = ResHelper.getColor(R.color.vf03b35);
            desDate.descColor = ResHelper.getColor(R.color.vf03b35);
            desDate.desc = SpannableStringUtils.getBuilder(getString(R.string.mytrip_cut_small_change)).create();
            desDate.para = SpannableStringUtils.getBuilder(ResHelper.getString(R.string.postpay_rest_fee, dtoEntity.decimalsFees)).create();
            orderPayList.add(desDate);
        }

        if (ConvertUtils.convert2Double(dtoEntity.energyDiscountAmount) > 0.0) {
            OrderPayLevel0 desDate = new OrderPayLevel0();
            desDate.descIsBold = true;
            desDate.paraIsBold = true;
            desDate.descColor = ResHelper.getColor(R.color.vf03b35);
            desDate.paraColor = ResHelper.getColor(R.color.vf03b35);
            desDate.desc = SpannableStringUtils.getBuilder(getString(R.string.mytrip_energy_discount)).create();
            desDate.para = SpannableStringUtils.getBuilder(ResHelper.getString(R.string.postpay_rest_fee, dtoEntity.energyDiscountAmount)).create();
            orderPayList.add(desDate);
        }

        if (ConvertUtils.convert2Double(dtoEntity.couponAmount) > 0.0) {
            OrderPayLevel0 desDate = new OrderPayLevel0();
            desDate.descIsBold = true;
            desDate.paraIsBold = true;
            desDate.descColor = ResHelper.getColor(R.color.vf03b35);
            desDate.paraColor = ResHelper.getColor(R.color.vf03b35);
            desDate.desc = SpannableStringUtils.getBuilder(getString(R.string.mytrip_coupon_deductible)).create();
            // Only the coupon amount gets a "-" prefix; the rest-fee and energy-discount amounts
            // are shown as they come.
            desDate.para = SpannableStringUtils.getBuilder(ResHelper.getString(R.string.postpay_rest_fee, "-" + dtoEntity.couponAmount)).create();
            orderPayList.add(desDate);
        }

        // The view receives a new list on each call, so calling this again rebuilds all rows from
        // the DTO.
        mView.updateAdapter(orderPayList);
    }

    /**
     * The label gets a suffix in R.color.v555555 only when both includeMileage and includeMinute
     * are above zero. The mileage is appended as the raw string and the minutes are truncated to
     * an int: includeMinute "15.9" is shown as 15.
     */
    private void addBasePrice(FeeDetailBean.DtoEntity dtoEntity, List<MultiItemEntity> orderPayList) {
        OrderPayLevel0 basePrice = new OrderPayLevel0();
        SpannableStringBuilder basePriceDesc = SpannableStringUtils.getBuilder(getString(R.string.mytrip_base_price)).create();
        SpannableStringBuilder basePricePara = SpannableStringUtils.getBuilder(ResHelper.getString(R.string.postpay_rest_fee, dtoEntity.basePrice)).create();
        if (ConvertUtils.convert2Double(dtoEntity.includeMileage) > 0.0 && ConvertUtils.convert2Double(dtoEntity.includeMinute) > 0.0) {
           basePriceDesc.append(SpannableStringUtils.getBuilder(getString(R.string.mytrip_inclue_)).setForegroundColor(ResHelper.getColor(R.color.v555555)).append(dtoEntity.includeMileage)
                    .setForegroundColor(ResHelper.getColor(R.color.v555555)).append(getString(R.string.mytrip_km_)).setForegroundColor(ResHelper.getColor(R.color.v555555)).append("" + ((int) ConvertUtils.convert2Double(dtoEntity.includeMinute)))
                    .setForegroundColor(ResHelper.getColor(R.color.v555555)).append(getString(R.string.mytrip_min_)).setForegroundColor(ResHelper.getColor(R.color.v555555)).create());
        }
        basePrice.desc = basePriceDesc;
        basePrice.para = basePricePara;
        orderPayList.add(basePrice);
    }

    private void addPoolingPrice(FeeDetailBean.DtoEntity dtoEntity, List<MultiItemEntity> orderPayList) {
        OrderPayLevel0 poolingPrice = new OrderPayLevel0();
        // factDriverId is a format argument of the carpool label, while the amount shown is
        // actualPayAmount, not a separate carpool fee.
        String string = ResHelper.getString(R.string.mytrip_pooling_price, dtoEntity.factDriverId);
        SpannableStringBuilder poolingPriceDesc = SpannableStringUtils.getBuilder(string).create();

        SpannableStringBuilder poolingPricePara = SpannableStringUtils.getBuilder(ResHelper.getString(R.string.postpay_rest_fee, dtoEntity.actualPayAmount)).create();
        poolingPrice.desc = poolingPriceDesc;
        poolingPrice.para = poolingPricePara;
        orderPayList.add(poolingPrice);
    }

    /**
     * Parent row whose amount is the pre-summed total, formatted by getFormDouble and followed by
     * the yuan string. A child row is added for each part that is above zero, so the parent can
     * have zero, one or two children.
     */
    private void addOverMilagePrice(FeeDetailBean.DtoEntity dtoEntity, double overFlatMilageFee, List<MultiItemEntity> orderPayList) {
        OrderPayLevel0 overMilage = new OrderPayLevel0();
        SpannableStringBuilder basePriceDesc = SpannableStringUtils.getBuilder(getString(R.string.mytrip_over_km_fee)).create();

        SpannableStringBuilder basePricePara = SpannableStringUtils.getBuilder(getFormDouble(overFlatMilageFee)).append(getString(R.string.mytrip_yuan)).create();
        overMilage.desc = basePriceDesc;
        overMilage.para = basePricePara;
        if (ConvertUtils.convert2Double(dtoEntity.overMilagePrice) > 0.0) { //普通
            OrderPayLevel1 overMilagePrice = new OrderPayLevel1();
            // The normal distance is the total over-mileage minus the hot part: overMilageNum 10
            // and hotMileage 4 give 6, shown as "6.00".
            double normalMileage = (ConvertUtils.convert2Double(dtoEntity.overMilageNum) - ConvertUtils.convert2Double(dtoEntity.hotMileage));
            SpannableStringBuilder overMilagePriceDesc = SpannableStringUtils.getBuilder(getString(R.string.mytrip_normal_over_km_fee)).append(getString(R.string.mytrip_left_brackets))
                    .append(getFormDouble(normalMileage)).append(getString(R.string.mytrip_km_brackets)).create();
            SpannableStringBuilder overMilagePricePara = SpannableStringUtils.getBuilder(ResHelper.getString(R.string.postpay_rest_fee, dtoEntity.overMilagePrice)).create();
            overMilagePrice.desc = overMilagePriceDesc;
            overMilagePrice.para = overMilagePricePara;
            overMilage.addSubItem(overMilagePrice);
        }

        if (ConvertUtils.convert2Double(dtoEntity.hotMileageFees) > 0.0) { //热门
            OrderPayLevel1 hotMileageFees = new OrderPayLevel1();
            // The hot distance is shown as the raw string, and the hot fee is followed by the yuan
            // string rather than being formatted with postpay_rest_fee.
            SpannableStringBuilder hotMileageFeesDesc = SpannableStringUtils.getBuilder(getString(R.string.mytrip_top_over_km_fee)).append(getString(R.string.mytrip_left_brackets))
                    .append(dtoEntity.hotMileage).append(getString(R.string.mytrip_km_brackets)).create();
            SpannableStringBuilder hotMileageFeesPara = SpannableStringUtils.getBuilder(dtoEntity.hotMileageFees).append(getString(R.string.mytrip_yuan)).create();
            hotMileageFees.desc = hotMileageFeesDesc;
            hotMileageFees.para = hotMileageFeesPara;
            overMilage.addSubItem(hotMileageFees);
        }
        orderPayList.add(overMilage);
    }


    /**
     * Same layout as the mileage group, but in minutes.
     */
    private void addOverTimePrice(FeeDetailBean.DtoEntity dtoEntity,  double overFloatTimeFee, List<MultiItemEntity> orderPayList) {

        OrderPayLevel0 overTime = new OrderPayLevel0();
        SpannableStringBuilder overTimeDesc = SpannableStringUtils.getBuilder(getString(R.string.mytrip_over_time_fee)).create();

        SpannableStringBuilder overTimePara = SpannableStringUtils.getBuilder(getFormDouble(overFloatTimeFee)).append(getString(R.string.mytrip_yuan)).create();
        overTime.desc = overTimeDesc;
        overTime.para = overTimePara;

        if (ConvertUtils.convert2Double(dtoEntity.overTimePrice) > 0.0) { //非热门
            OrderPayLevel1 overTimePrice = new OrderPayLevel1();
            // The difference is truncated, not rounded: overTimeNum 12.5 minus hotDuration 3 gives
            // 9.5, which is shown as 9.
            int normalMinutes = (int) (ConvertUtils.convert2Double(dtoEntity.overTimeNum) - ConvertUtils.convert2Double(dtoEntity.hotDuration));
            SpannableStringBuilder overTimePriceDesc = SpannableStringUtils.getBuilder(getString(R.string.mytrip_normal_over_time_fee)).append(getString(R.string.mytrip_left_brackets))
                    .append("" + normalMinutes).append(getString(R.string.mytrip_min_brackets)).create();
            SpannableStringBuilder overTimePricePara = SpannableStringUtils.getBuilder(ResHelper.getString(R.string.postpay_rest_fee, dtoEntity.overTimePrice)).create();
            overTimePrice.desc = overTimePriceDesc;
            overTimePrice.para = overTimePricePara;
            overTime.addSubItem(overTimePrice);
        }

        if (ConvertUtils.convert2Double(dtoEntity.hotDurationFees) > 0.0) { //热门
            OrderPayLevel1 hotDurationFees = new OrderPayLevel1();
            SpannableStringBuilder hotDurationFeesDesc = SpannableStringUtils.getBuilder(getString(R.string.mytrip_top_over_time_fee)).append(getString(R.string.mytrip_left_brackets))
                    .append("" + ((int) ConvertUtils.convert2Double(dtoEntity.hotDuration))).append(getString(R.string.mytrip_min_brackets)).create();
            SpannableStringBuilder hotDurationFeesPara = SpannableStringUtils.getBuilder(dtoEntity.hotDurationFees).append(getString(R.string.mytrip_yuan)).create();
            hotDurationFees.desc = hotDurationFeesDesc;
            hotDurationFees.para = hotDurationFeesPara;
            overTime.addSubItem(hotDurationFees);
        }
        orderPayList.add(overTime);
    }


    /**
     * The distance inside the brackets is appended as the raw string; only the price is formatted
     * with postpay_rest_fee.
     */
    private void addlongDistancePrice(FeeDetailBean.DtoEntity dtoEntity, List<MultiItemEntity> orderPayList) {
        OrderPayLevel0 longDistancePrice = new OrderPayLevel0();

        SpannableStringBuilder longDistancePriceDesc = SpannableStringUtils.getBuilder(getString(R.string.mytrip_no_back_trip_fee)).append(getString(R.string.mytrip_left_brackets))
                .setForegroundColor(ResHelper.getColor(R.color.v555555))
                .append(dtoEntity.longDistanceNum)
                .setForegroundColor(ResHelper.getColor(R.color.v555555)).append(getString(R.string.mytrip_km_brackets)).setForegroundColor(ResHelper.getColor(R.color.v555555)).create();
        SpannableStringBuilder longDistancePricePara = SpannableStringUtils.getBuilder(ResHelper.getString(R.string.postpay_rest_fee, dtoEntity.longDistancePrice)).create();
        longDistancePrice.desc = longDistancePriceDesc;
        longDistancePrice.para = longDistancePricePara;
        orderPayList.add(longDistancePrice);
    }

    private void addnightDistancePrice( FeeDetailBean.DtoEntity dtoEntity, List<MultiItemEntity> orderPayList) {
        OrderPayLevel0 nightDistancePrice = new OrderPayLevel0();
        SpannableStringBuilder nightDistancePriceDesc = SpannableStringUtils.getBuilder(getString(R.string.mytrip_night_km_fee)).append(getString(R.string.mytrip_left_brackets))
                .setForegroundColor(ResHelper.getColor(R.color.v555555))
                .append(dtoEntity.nightDistanceNum)
                .setForegroundColor(ResHelper.getColor(R.color.v555555)).append(getString(R.string.mytrip_km_brackets)).setForegroundColor(ResHelper.getColor(R.color.v555555)).create();
        SpannableStringBuilder nightDistancePricePara = SpannableStringUtils.getBuilder(ResHelper.getString(R.string.postpay_rest_fee, dtoEntity.nightDistancePrice)).create();
        nightDistancePrice.desc = nightDistancePriceDesc;
        nightDistancePrice.para = nightDistancePricePara;
        orderPayList.add(nightDistancePrice);

    }

    /**
     * The night minutes are truncated to an int before display, for example "30.7" becomes 30.
     */
    private void addNighitDurationFees(FeeDetailBean.DtoEntity dtoEntity, List<MultiItemEntity> orderPayList) {
        OrderPayLevel0 nighitDurationFees = new OrderPayLevel0();
        SpannableStringBuilder nighitDurationFeesDesc = SpannableStringUtils.getBuilder(getString(R.string.mytrip_night_time_fee)).append(getString(R.string.mytrip_left_brackets))
                .setForegroundColor(ResHelper.getColor(R.color.v555555))
                .append("" + ((int) ConvertUtils.convert2Double(dtoEntity.nighitDuration)))
                .setForegroundColor(ResHelper.getColor(R.color.v555555)).append(getString(R.string.mytrip_min_brackets)).setForegroundColor(ResHelper.getColor(R.color.v555555)).create();
        SpannableStringBuilder nighitDurationFeesPara = SpannableStringUtils.getBuilder(ResHelper.getString(R.string.postpay_rest_fee, dtoEntity.nighitDurationFees)).create();
        nighitDurationFees.desc = nighitDurationFeesDesc;
        nighitDurationFees.para = nighitDurationFeesPara;
        orderPayList.add(nighitDurationFees);
    }

    private void addDesignatedDriverFee(FeeDetailBean.DtoEntity dtoEntity, List<MultiItemEntity> orderPayList) {
        OrderPayLevel0 designatedDriverFee = new OrderPayLevel0();
        SpannableStringBuilder designatedDriverFeeDesc = SpannableStringUtils.getBuilder(getString(R.string.mytrip_driver_fee)).create();
        SpannableStringBuilder designatedDriverFeePara = SpannableStringUtils.getBuilder(ResHelper.getString(R.string.postpay_rest_fee, dtoEntity.designatedDriverFee)).create();
        designatedDriverFee.desc = designatedDriverFeeDesc;
        designatedDriverFee.para = designatedDriverFeePara;
        orderPayList.add(designatedDriverFee);
    }

    /**
     * The waiting minutes are truncated the same way; the fee itself is shown as its string
     * through postpay_rest_fee.
     */
    private void addWaitingFee( FeeDetailBean.DtoEntity dtoEntity, List<MultiItemEntity> orderPayList) {
        OrderPayLevel0 waitingFee = new OrderPayLevel0();
        SpannableStringBuilder waitingFeeDesc = SpannableStringUtils.getBuilder(getString(R.string.mytrip_waiting_fee)).append(getString(R.string.mytrip_left_brackets))
                .setForegroundColor(ResHelper.getColor(R.color.v555555))
                .append("" + ((int) ConvertUtils.convert2Double(dtoEntity.waitingMinutes)))
                .setForegroundColor(ResHelper.getColor(R.color.v555555)).append(getString(R.string.mytrip_min_brackets)).setForegroundColor(ResHelper.getColor(R.color.v555555)).create();
        SpannableStringBuilder waitingFeePara = SpannableStringUtils.getBuilder(ResHelper.getString(R.string.postpay_rest_fee, dtoEntity.waitingFee)).create();
        waitingFee.desc = waitingFeeDesc;
        waitingFee.para = waitingFeePara;
        orderPayList.add(waitingFee);
    }

    private void addDistantFree(FeeDetailBean.DtoEntity dtoEntity, List<MultiItemEntity> orderPayList) {
        OrderPayLevel0 distantFree = new OrderPayLevel0();
        SpannableStringBuilder distantFreeDesc = SpannableStringUtils.getBuilder(getString(R.string.mytrip_too_far_fee)).create();
        SpannableStringBuilder distantFreePara = SpannableStringUtils.getBuilder(ResHelper.getString(R.string.postpay_rest_fee, dtoEntity.distantFree)).create();
        distantFree.desc = distantFreeDesc;
        distantFree.para = distantFreePara;
        orderPayList.add(distantFree);
    }

    /**
     * One row per entry whose cost is above zero, labelled with the entry's own typeName, so the
     * labels come from the server rather than from resources.
     */
    private void addOtherCost( FeeDetailBean.DtoEntity dtoEntity, List<MultiItemEntity> orderPayList) {
        for (FeeDetailBean.DtoEntity.OtherCostEntity costEntity : dtoEntity.otherCost) {
            if (ConvertUtils.convert2Double(costEntity.cost) > 0.0) {
                OrderPayLevel0 otherCost = new OrderPayLevel0();
                otherCost.desc = SpannableStringUtils.getBuilder(costEntity.typeName).create();
                otherCost.para = SpannableStringUtils.getBuilder(ResHelper.getString(R.string.postpay_rest_fee, costEntity.cost)).create();
                orderPayList.add(otherCost);
            }
        }

    }


    /**
     * Always gives exactly two decimals, using a DecimalFormat for the default locale, so
     * separators depend on the locale: 4.7 gives "4.70", and 1234.567 gives "1,234.57" in English
     * locales. If formatting throws, the empty string is returned.
     */
    public static String getFormDouble(double value) {
        String rs = "";
        try {
            DecimalFormat df = new DecimalFormat();
            df.setMinimumFractionDigits(2);
            df.setMaximumFractionDigits(2);
            rs = df.format(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rs;
    }

    /**
     * Sends the status to other components in the same process through LocalBroadcastManager, with
     * extras orderNo and orderStatus. The action depends on mServiceType: 6 or 7 gives
     * daily_child_order_change, 10 gives several_days_child_order_change, and any other value
     * gives normal_order_change, so receivers must listen for the action that matches the order's
     * type.
     */
    public void notifyOrder(int orderstatus){
        Intent intent = new Intent();
        intent.putExtra("orderNo", mOrderNo);
        intent.putExtra("orderStatus", orderstatus);

        // broadcast action depends on the order's service type
        switch (mServiceType){
            case 6:
            case 7:
                intent.setAction("daily_child_order_change");
                break;
            case 10:
                intent.setAction("several_days_child_order_change");
                break;
            default:
                intent.setAction("normal_order_change");
                break;
        }
        // Uses the view's context to get the manager, so it relies on mView still being available;
        // updateOrderStatus checks mDestroy before reaching this call.
        LocalBroadcastManager.getInstance(mView.getContext()).sendBroadcast(intent);
    }

}
