/*
 * Loads the home banner's data from the server, decides whether the banner or the prompt panel is
 * shown, and decides what a banner tap does. fetchExtendData stores the response in
 * mExtendDataBean and mTripBean and then calls showExtendLayout. jumpExtendType and
 * closeShareTripTab read that stored state later and return at once until a successful load has
 * set it. Sharing passes back and forth with the view: jumpExtendType asks the view to share, and
 * the view calls fetchShareRedPacket with the chosen share type.
 */
package com.valmetor.gbpassenger.home.widget.normalextendlayout;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.observer.lifecycle.ILifecycleObservable;
import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.HttpJSONData;
import com.valmetor.gbpassenger.home.normal.data.ExtendDataBean;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.httpcallback.StringCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.galvalin.network.PaxOk;

import okhttp3.Call;
import okhttp3.Response;

public class ExtendPresenter extends AbsPresenter<ExtendContract.ExtendContView>
        implements ExtendContract.ExtendContPresenter {

    /**
     * Holds the last accepted response. It is replaced only when a response has code "0" and
     * non-null data.
     */
    private ExtendDataBean mExtendDataBean;
    private ExtendDataBean.DataBean.TripBean mTripBean;
    private static final String SHOW_QQ = "1";

    public ExtendPresenter(@NonNull ExtendContract.ExtendContView view) {
        super(view);
    }

    @Override
    public void attach(ILifecycleObservable lifecycleObservable) {
        // Registers this presenter on the given observable so it gets lifecycle callbacks.
        lifecycleObservable.addLifecycleObserver(this);
    }


    @Override
    public void fetchExtendData() {
        // Posts the login token, the app version name and type "1".
        PaxOk.post(RequestUrl.getNormalExtendData())
                .params("token", Login.getToken())
                .params("version", PaxApplication.PF.getVersionName())
                .params("type", "1")
                .execute(new JsonCallback<ExtendDataBean>(getContext()) {
                    @Override
                    public void onSuccess(ExtendDataBean extendDataBean, Call call, Response response) {
                        // A null body only calls showWifi and leaves the banner as it was. A
                        // non-"0" code, like a network error, hides the banner before calling
                        // showWifi.
                        if (extendDataBean == null) {
                            mView.showWifi();
                        } else if ("0".equals(extendDataBean.code)) {

                            // Null data keeps any earlier stored response and only calls showWifi.
                            if (extendDataBean.data == null) {
                                mView.showWifi();
                                return;
                            }
                            mExtendDataBean = extendDataBean;
                            mTripBean = extendDataBean.data.trip;
                            showExtendLayout();

                        } else {
                            mView.hideExtendLayout();
                            mView.showWifi();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mView.hideExtendLayout();
                        mView.showWifi();
                    }
                });
    }

    @Override
    public void jumpExtendType() {
        // Trip data leads to an order screen. A red packet is shared only when its switch equals
        // PACKETOPEN and the packet object is present. Any other type does nothing.
        if (mExtendDataBean == null || mExtendDataBean.data == null) return;
        if (ExtendDataBean.MYTRIPE == mExtendDataBean.data.type) {
            notifyOrderStatus(mExtendDataBean.data.trip);
        } else if (ExtendDataBean.REDPACKET == mExtendDataBean.data.type
                && ExtendDataBean.PACKETOPEN == mExtendDataBean.data.redPacketSwitch) {
            // The QQ option is offered when shareKey is "1".
            if (mExtendDataBean.data.redPacket != null)

                mView.shareRedPacket(mExtendDataBean.data.redPacket,
                        "1".equals(mExtendDataBean.data.redPacket.shareKey));
        }
    }

    /**
     * Trace by status: 44 goes to showPostPay. 25 goes to the current trip. 40 with a "B" in the
     * order number goes to the current trip, and 40 without one goes to showOrderPay. 50 with a
     * "B" goes to driver rating.
     */
    private void notifyOrderStatus(ExtendDataBean.DataBean.TripBean myTripData) {
        if (null != myTripData) {
            if (!TextUtils.isEmpty(myTripData.orderNo)) {
                if (0 != myTripData.status && 44 == myTripData.status) {
                    mView.showPostPay(myTripData.orderNo);
                } else if (myTripData.status >= 20 && myTripData.status < 40) {//20-39订单状态为正在进行中
                    mView.showCurrentTrip(myTripData.orderNo, myTripData.orderId, myTripData.serviceTypeId);
                } else if (myTripData.orderNo.contains("B")) {
                    if (myTripData.status == 40) {
                        mView.showCurrentTrip(myTripData.orderNo, myTripData.orderId, myTripData.serviceTypeId);
                    } else {
                        mView.showDriverRate(myTripData.serviceTypeId, myTripData.orderNo);
                    }
                } else {
                    mView.showOrderPay(myTripData.serviceTypeId, myTripData.orderNo, myTripData.orderId);
                }
            } else if (myTripData.institutionOrderCount > 0 && myTripData.personalOrderCount == 0) {
                // With no order number, only institution orders and no personal ones, the trip
                // list opens with type "2".
                mView.showMyTrip(myTripData.orderNo, "2");
            } else if (myTripData.institutionOrderCount == 0 && myTripData.personalOrderCount != 0) {
            }
        }
    }


    /**
     * The banner is shown only for a non-doorman user with trip-type data whose trip has a
     * non-zero count and either an order number or a positive order count. Each other path hides
     * it and calls showWifi, so the prompt is checked only when the banner is hidden.
     */
    private void showExtendLayout() {
        if (mExtendDataBean.data != null && !Login.isDoorman()) {

            if (ExtendDataBean.MYTRIPE == mExtendDataBean.data.type) { //个人中心的订单
                if (mTripBean != null) {
                    // A count of 0 hides the banner even if an order number is present.
                    if (mTripBean.count == 0) {
                        mView.hideExtendLayout();
                        mView.showWifi();
                    } else if (!TextUtils.isEmpty(mTripBean.orderNo)) {//进行中的订单
                        mView.showExtendLayout(mExtendDataBean.data.tip, mExtendDataBean.data.tipIcon);
                        // A shown banner always gets the arrow icon, never the close icon.
                        mView.showExtendImgArrow();
                    } else if (mTripBean.institutionOrderCount > 0 || mTripBean.personalOrderCount > 0) {
                        mView.showExtendLayout(mExtendDataBean.data.tip, mExtendDataBean.data.tipIcon);
                        mView.showExtendImgArrow();
                    } else {
                        mView.hideExtendLayout();
                        mView.showWifi();
                    }
                } else {
                    mView.hideExtendLayout();
                    mView.showWifi();
                }
            } else {
                mView.hideExtendLayout();
                mView.showWifi();
            }
        } else {
            mView.hideExtendLayout();
            mView.showWifi();
        }
    }


    /**
     * 2. 请求一个分享了红包的接口
     */
    @Override
    public void fetchShareRedPacket(int type) {

        // Reads the red packet's order number from stored data, so it needs a loaded response with
        // a red packet. The view calls it only after shareRedPacket, which jumpExtendType reaches
        // only with a non-null red packet.
        PaxOk.post(RequestUrl.fetchPacketShare())
                .params("orderNo", mExtendDataBean.data.redPacket.orderNo)
                .params("type", type)
                .execute(new StringCallback(mView.getContext()) {
                    @Override
                    public void onSuccess(HttpJSONData result, Call call, Response response) {
                        // Null results, null payloads and non-zero statuses return early; a
                        // success does nothing further either.
                        if (result == null
                                || result.getResult() == null
                                || result.getStatus() != 0) {
                            return;
                        }

                        // 成功

                    }
                });
    }

    /**
     * 3. 关闭分享的tab
     */
    @Override
    public void closeShareTripTab() {
        if (mExtendDataBean == null || mExtendDataBean.data == null) return;
        if (ExtendDataBean.REDPACKET == mExtendDataBean.data.type) {

        }
    }

}
