/*
 * Sends the daily-rental requests for one order and turns each response into view calls. The order
 * id and number are fixed at construction. The fetch and pay requests name the order by mOrderId
 * as mainOrderId, while the cancel request uses mOrderNo as charteredNo, and every request carries
 * the login token. In each callback onBefore starts a progress indicator, onAfter stops it, and
 * onSuccess dispatches on the returned code. mCanceling keeps cancel requests from overlapping.
 */
package com.valmetor.gbpassenger.mytrip.daily;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.HttpJSONData;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.httpcallback.StringCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.mytrip.data.DailyCancelOrderResponse;
import com.valmetor.gbpassenger.mytrip.data.DailyOrderInfoResponse;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 日租下单页
 */

public class DailyOrderingPresenter extends AbsPresenter<DailyOrderingContract.DailyOrderingView> implements DailyOrderingContract.IDailyOrderingPresenter {
    private String mOrderId;
    private String mOrderNo;
    private boolean mCanceling;//正在取消订单

    public DailyOrderingPresenter(@NonNull DailyOrderingContract.DailyOrderingView baseView, String orderId, String orderNo) {
        super(baseView);
        mOrderId = orderId;
        mOrderNo = orderNo;
    }

    @Override
    public void fetchOrderInfo() {
        HttpParams params = new HttpParams();
        params.put("token", Login.getToken(), new boolean[0]);
        params.put("mainOrderId", mOrderId, new boolean[0]);
        PaxOk.post(RequestUrl.getDailyOrderList()).params(params).execute(new JsonCallback<DailyOrderInfoResponse>(getContext()) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                mView.showLoading();
            }

            @Override
            public void onAfter(DailyOrderInfoResponse str, Exception e) {
                super.onAfter(str, e);
                // onAfter decides the loading outcome with the same test onSuccess uses. A null
                // body, a non-zero returnCode or a missing charteredOrder therefore all end in
                // failLoading, while onSuccess shows nothing.
                if( str != null && str.returnCode == 0 && str.charteredOrder != null) {
                    mView.closeLoading();
                } else {
                    mView.failLoading();
                }
            }

            @Override
            public void onSuccess(DailyOrderInfoResponse infoResponse, Call call, Response response) {
                if( infoResponse != null && infoResponse.returnCode == 0 && infoResponse.charteredOrder != null) {
                    mView.showDailyOrderingData(infoResponse);
                }
            }
        });
    }

    @Override
    public void payAdvance() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", Login.getToken(), new boolean[0]);
        httpParams.put("mainOrderId", mOrderId, new boolean[0]);
        PaxOk.post( RequestUrl.getDailyPayAdvance()).params(httpParams)
                .execute(new StringCallback(getContext())
                {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // Paired with closePDialog in onAfter so the progress dialog comes down
                        // after the pay request.
                        showPDialog();
                    }

                    @Override
                    public void onAfter(HttpJSONData httpJSONData, Exception error) {
                        super.onAfter(httpJSONData, error);
                        closePDialog();
                    }

                    @Override
                    public void onSuccess(HttpJSONData str, Call call, Response response) {
                        // A null body shows the message for code 1 and leaves the screen as it is.
                        if( str == null ) {
                            showToast(ErrorCodeTranslation.getErrorMsg(1));
                            return;
                        }
                        int status = str.getStatus();
                        // Status 0 leads to the paid detail screen; 151 and 152 go to
                        // showPayFailDialog; 159 shows a toast and closes; 165 shows a toast and
                        // calls gotoCompletionCreditCard, which finishes the activity; any other
                        // status only shows a toast.
                        switch ( status ) {
                            case 0: {
                                mView.gotoDailypayedDetail();
                            }
                            break;
                            case 151:
                            case 152: {
                                mView.showPayFailDialog(status);
                            }
                            break;
                            case 159: {
                                showToast(ErrorCodeTranslation.getErrorMsg(status));
                                mView.close();
                            }
                            break;
                            case 165: {
                                showToast(ErrorCodeTranslation.getErrorMsg(status));
                                mView.gotoCompletionCreditCard();
                            }
                            break;
                            default: {
                                showToast(ErrorCodeTranslation.getErrorMsg(status));
                            }
                            break;
                        }
                    }
                });
    }

    @Override
    public void cancelOrder(final String cancelType) {
        // Only one cancel request goes out until the request finishes and clears the flag.
        if( !mCanceling ) {
            mCanceling = true;
            HttpParams params = new HttpParams();
            params.put("token", Login.getToken(), new boolean[0]);
            // Cancel names the order by its order number, unlike fetch and pay, which send the
            // main order id.
            params.put("charteredNo", mOrderNo, new boolean[0]);

            PaxOk.post( RequestUrl.getDailyCancel()).params(params).execute(new JsonCallback<DailyCancelOrderResponse>(getContext()) {
                @Override
                public void onBefore(BaseRequest request) {
                    super.onBefore(request);
                    showPDialog(getString(R.string.home_dispatch_order_canceling), false);
                }

                @Override
                public void onAfter(DailyCancelOrderResponse str, Exception e) {
                    super.onAfter(str, e);
                    // Clearing the flag here too releases the guard when the body is null or the
                    // request fails, not only when onSuccess hands a response on.
                    mCanceling = false;
                    closePDialog();
                }

                @Override
                public void onSuccess(DailyCancelOrderResponse response, Call call, Response response2) {
                    if( response == null ) {
                        showToast(ErrorCodeTranslation.getErrorMsg(1));
                    } else {
                        mCanceling = false;
                        // cancelType is returned unchanged so the view can pass it to the
                        // cancel-reason screen.
                        mView.doCancelReason(response, cancelType);
                    }
                }
            });
        }
    }


    private long parseDate(String time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss" ,
                Locale.CHINA);
        long timeMillis;
        try {
            Date date = formatter.parse(time);
            timeMillis = date.getTime()/1000;
        } catch (ParseException e) {
            timeMillis = System.currentTimeMillis() / 1000;
            e.printStackTrace();
        }
        return timeMillis;
    }
    private int fun(int n) {
        if (n == 1) return 1;
        if (n == 2) return 2;
        return fun(n - 1) + fun(n + 1);
    }

}
