/*
 * Turns an order bean into a submission: it validates the bean, picks a submitter by the bean's
 * integer service type and hands the bean over. Any IllegalArgumentException from these steps
 * reaches the view as a commit error. It also posts two order follow-ups carrying the login token,
 * order id and order number. One cancels an order after a pre-order timeout; the other reports the
 * doorman pay method and, on success, moves the view to the pending-order screen. The view and
 * context come from AbsPresenter, and the car-pool view goes only to car-pool submitters.
 */
package com.valmetor.gbpassenger.home.common.submit;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.utils.L;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.HttpJSONData;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderBaseBean;
import com.valmetor.gbpassenger.home.common.submit.submitter.AbsSubmitter;
import com.valmetor.gbpassenger.home.common.submit.submitter.AirportSubmitter;
import com.valmetor.gbpassenger.home.common.submit.submitter.CarPoolAirportSubmitter;
import com.valmetor.gbpassenger.home.common.submit.submitter.DailySubmitter;
import com.valmetor.gbpassenger.home.common.submit.submitter.NormalSubmitter;
import com.valmetor.gbpassenger.home.common.submit.submitter.OrderSubmitter;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.httpcallback.StringCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 仅仅提供服务类型用于获取提交者
 */
public class OrderSubmitPresenter extends AbsPresenter<OrderSubmitContract.View> implements OrderSubmitContract.Presenter{

    /**
     * Null when the single-argument constructor is used; it is forwarded only to
     * CarPoolAirportSubmitter for service types 63 and 65.
     */
    private OrderSubmitContract.CarPoolToNormalOrderView carPoolView;

    public OrderSubmitPresenter(@NonNull OrderSubmitContract.View iBaseView) {
        super(iBaseView);
    }

    /**
     * for pooling service
     * @param carPoolView
     * @param iBaseView
     */
    public OrderSubmitPresenter(@NonNull OrderSubmitContract.View iBaseView, OrderSubmitContract.CarPoolToNormalOrderView carPoolView) {
        super(iBaseView);
        this.carPoolView = carPoolView;
    }

    @Override
    public void submitOrder(OrderBaseBean orderBaseBean) {
        // A null bean is dropped silently, with no error shown.
        if (orderBaseBean == null) {
            return;
        }
        try {
            // Validation runs before any submitter is built, so an invalid bean never reaches the
            // network.
            orderBaseBean.validate();
            L.e("haitian", "submitOrder ServiceType=" + orderBaseBean.getServiceType());
            // Unknown service types throw here and land in the catch below; for example, type 4
            // has no case, so the view shows the factory's message.
            OrderSubmitter submitter = SubmitterFactory.makeSubmitter(getContext(), mView, carPoolView, orderBaseBean.getServiceType());
            // These submitter types start with the post-pay order lookup on AbsSubmitter rather
            // than calling submit directly.
            if (submitter instanceof NormalSubmitter || submitter instanceof AirportSubmitter || submitter instanceof CarPoolAirportSubmitter || submitter instanceof DailySubmitter) {
                ((AbsSubmitter) submitter).getPostPayOrderInfo(orderBaseBean);
            } else if (submitter != null) {
                submitter.submit(orderBaseBean);
            }
        } catch (IllegalArgumentException e) {
            // An exception without a message falls back to the translated text for error code 1.
            if (TextUtils.isEmpty(e.getMessage())) {
                mView.showCommitError(ErrorCodeTranslation.getErrorMsg(1));
            } else {
                mView.showCommitError(e.getMessage());
            }
        }
    }

    /**
     * 预下单超时，自动取消订单接口
     *
     * @param orderResult
     */
    @Override
    public void cancelOrder(OrderResult orderResult, String cancelType) {
        // Built per call; orderResult must be non-null because its id and number are read
        // directly.
        HttpParams params = new HttpParams();
        params.put("token", Login.getToken(), new boolean[0]);
        params.put("orderId", orderResult.orderId, new boolean[0]);
        params.put("orderNo", orderResult.orderNo, new boolean[0]);
        params.put("cancelType", "13", new boolean[0]);
        params.put("reasonId", "0", new boolean[0]);
        params.put("reason", "", new boolean[0]);
        PaxOk.post(RequestUrl.getPreCancelOrder())
                .params(params)
                .execute(new StringCallback(getContext()) {
                    // The response is not acted on here, and the view gets no callback from this
                    // request.
                    @Override
                    public void onSuccess(HttpJSONData httpJSONData, Call call, Response response) {
                    }
                });
    }

    /**
     * 确认司机到达车牌后的支付方式通知
     *
     * @param orderResult
     * @param doormanPayMethod
     */
    @Override
    public void postDoorManPayMethod(OrderResult orderResult, String doormanPayMethod) {
        HttpParams params = new HttpParams();
        params.put("token", Login.getToken(), new boolean[0]);
        params.put("orderId", orderResult.orderId, new boolean[0]);
        params.put("orderNo", orderResult.orderNo, new boolean[0]);
        // Uses the same identifying fields as cancelOrder, plus the chosen pay method.
        params.put("doormanPayMethod", doormanPayMethod, new boolean[0]);
        PaxOk.post(RequestUrl.getDoormanPayMethod())
                .params(params)
                .execute(new StringCallback(getContext()) {
                    @Override
                    public void onSuccess(HttpJSONData httpJSONData, Call call, Response response) {
                        // Status 0 means accepted; a null body or any other status shows the
                        // submit-failure toast and leaves the view where it is.
                        if (httpJSONData == null || httpJSONData.getStatus() != 0) {
                            OrderSubmitPresenter.this.showToast(OrderSubmitPresenter.this.getString(R.string.home_submit_order_fail));
                            return;
                        }
                        // The pending screen gets the order that was passed in, not data from the
                        // response.
                        mView.gotoOrderPending(orderResult);
                    }
                });
    }

    /**
     * Maps service types in pairs onto submitter classes: 1 and 2 to normal, 3 and 5 to airport, 6
     * and 7 to daily, and 63 and 65 to car-pool airport.
     */
    private static class SubmitterFactory {
        public static OrderSubmitter makeSubmitter(Context context, OrderSubmitContract.View view, OrderSubmitContract.CarPoolToNormalOrderView carPoolView, int serviceType) {
            AbsSubmitter submitter;
            switch (serviceType) {
                case 1:
                    submitter = new NormalSubmitter(context, view);
                    break;
                case 2:
                    submitter = new NormalSubmitter(context, view);
                    break;
                case 3:
                    submitter = new AirportSubmitter(context, view);
                    break;
                case 5:
                    submitter = new AirportSubmitter(context, view);
                    break;
                case 6:
                    submitter = new DailySubmitter(context, view);
                    break;
                case 7:
                    submitter = new DailySubmitter(context, view);
                    break;
                case 63:
                    submitter = new CarPoolAirportSubmitter(context, view, carPoolView);
                    break;
                case 65:
                    submitter = new CarPoolAirportSubmitter(context, view, carPoolView);
                    break;
                // Any other value, including 0 and 4, throws; submitOrder turns the message into a
                // commit error.
                default:
                    throw new IllegalArgumentException("未定义的服务类型");
            }
            return submitter;
        }
    }
}
