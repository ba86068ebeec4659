/*
 * Issues the HTTP requests behind the finished-trip screen and hands the results to its view.
 * getListData posts the token and order id for the trip record, then routes the reply to
 * showTripInfo, failLoading or a ForceOffline event. getDriverPhone fetches current-trip data,
 * keeps it in mMyOrderTripData and passes the car image and phone settings to the view.
 * requestSelectNotifyPic posts an empty parameter set and, on success, marks the cached order's
 * isHide as 2.
 */
package com.valmetor.gbpassenger.homemytrip;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.eventdata.ForceOffline;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.mytrip.data.DailyCancelOrderResponse;
import com.valmetor.gbpassenger.mytrip.data.MyOrderTripData;
import com.valmetor.gbpassenger.mytrip.data.TripDetailInfoResponse;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.request.GetRequest;
import com.galvalin.network.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class TripNewDetailsPresenter extends AbsPresenter<TripNewDetailsContract.View> implements TripNewDetailsContract.Presenter{

    /**
     * Last phone reply that carried an order; it is null until then and is replaced by each later
     * reply.
     */
    private MyOrderTripData mMyOrderTripData;
    public TripNewDetailsPresenter(@NonNull TripNewDetailsContract.View view) {
        super(view);
    }

    @Override
    public void getListData(String orderId) {

        HttpParams params = new HttpParams();
        params.put("token", Login.getToken());
        params.put("orderId",orderId);
        PostRequest request = PaxOk.post(RequestUrl.getHistoryTripInfo()).params(params);
        request.execute(new JsonCallback<BaseResp<TripDetailInfoResponse>>(getContext()){
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter(BaseResp<TripDetailInfoResponse> tripDetailInfoResponseBaseResp, Exception e) {
                super.onAfter(tripDetailInfoResponseBaseResp, e);
            }

            @Override
            public void onSuccess(BaseResp<TripDetailInfoResponse> resp, Call call, Response response) {
                // Code 10001 only broadcasts ForceOffline and neither shows nor fails the screen,
                // so the activity's spinner keeps running.
                if (resp != null && resp.code == 10001) {
                    EventBus.getDefault().post(new ForceOffline());
                } else if (resp != null && resp.code == 1 && resp.data != null && resp.data.tripInfo != null){
                    //成功加载数据
                    mView.showTripInfo(resp.data);
                } else {
                    //失败
                    mView.failLoading();

                }
            }
        });
    }

    @Override
    public void getDriverPhone(String orderNo) {
        // Sent as a GET with the query parameters from getHttpParams, unlike the POST used for the
        // trip record.
        GetRequest request = PaxOk.get(RequestUrl.getCurrentTripData()).params(getHttpParams(orderNo));
        request.execute(new JsonCallback<BaseResp<MyOrderTripData>>(getContext()) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter(BaseResp<MyOrderTripData> tripDetailInfoResponseBaseResp, Exception e) {
                super.onAfter(tripDetailInfoResponseBaseResp, e);
            }

            @Override
            public void onSuccess(BaseResp<MyOrderTripData> myOrderTripDataBaseResp, Call call, Response response) {
                // A reply without an order is dropped with no view call, which leaves the
                // activity's phone empty so its call button asks again.
                if (myOrderTripDataBaseResp != null && myOrderTripDataBaseResp.data != null && myOrderTripDataBaseResp.data.order != null){
                    mMyOrderTripData = myOrderTripDataBaseResp.data;
                    mView.showCarImg(myOrderTripDataBaseResp.data.order.carUrl);
                    mView.setTelPhone(myOrderTripDataBaseResp.data.order.isHide,myOrderTripDataBaseResp.data.order.hideMsg,myOrderTripDataBaseResp.data.order.phone);

                }

            }
        });
    }

    private HttpParams getHttpParams(String orderNo){
        HttpParams params = new HttpParams();
        // clientType is always sent as "0", while version and token are read anew on each call.
        params.put("clientType", "0");
        params.put("version", PaxApplication.PF.getVersionName());
        params.put("token", Login.getToken());
        params.put("orderNo",orderNo);
        return params;
    }


    @Override
    public void requestSelectNotifyPic() {
        // No parameters of its own: JsonCallback's onBefore adds the token, and the setting is per user, not per order.
        HttpParams httpParams = new HttpParams();

        PostRequest request = PaxOk.post(RequestUrl.notNotifyVirtualMsg()).params(httpParams);
        request.execute(new JsonCallback<DailyCancelOrderResponse>(mView.getContext()) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter(DailyCancelOrderResponse dailyCancelOrderResponse, Exception e) {
                super.onAfter(dailyCancelOrderResponse, e);
            }

            @Override
            public void onSuccess(DailyCancelOrderResponse cancelOrderData, Call call, Response response) {
                // Only the presenter's cached order changes here; the activity keeps the isHide it
                // received in setTelPhone, and the next getDriverPhone reply replaces this cache.
                // The reply's content is not read.
                if (mMyOrderTripData != null && mMyOrderTripData.order != null) {
                    mMyOrderTripData.order.isHide = 2;
                }
            }
        });
    }
}
