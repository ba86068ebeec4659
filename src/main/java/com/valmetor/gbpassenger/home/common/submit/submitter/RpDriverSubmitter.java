/*
 * Posts an RpDriver order and maps the reply onto the shared OrderResult, so the view can handle
 * it like other submissions. The form holds the login phone, rider phone, route, the stored driver
 * token, voucher fields, dynamic fee fields and the bean's device location. submit only delegates
 * to privateSubmit, and the callback shows and hides the loading dialog around the request.
 */
package com.valmetor.gbpassenger.home.common.submit.submitter;

import android.content.Context;
import android.text.TextUtils;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.RpDriverOrderSuccessRespone;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderRpDriverBean;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public class RpDriverSubmitter extends AbsSubmitter<OrderRpDriverBean> {

    public RpDriverSubmitter(Context context, OrderSubmitContract.View view) {
        super(context, view);
    }

    @Override
    public void submit(OrderRpDriverBean bean) {
        privateSubmit(bean);
    }

    /**
     * Builds one HttpParams form from the bean, login and application state, then posts it to the
     * RpDriver order URL.
     */
    private void privateSubmit(final OrderRpDriverBean bean) {
        String rpUrl = RequestUrl.getRpDriverOrder();
        HttpParams httpParams = new HttpParams();
        httpParams.put("phone", Login.getPhone());
        httpParams.put("contactPhone", riderPhone(bean));
        httpParams.put("channel", "partner-hongqi");
        httpParams.put("number", 1);

        // Only the short forms of the start and end addresses are sent; begin and end locations
        // must be non-null.
        httpParams.put("address", bookingStartShortAddr(bean));
        httpParams.put("longitude", bean.getBeginLocation().location.mLongitude);
        httpParams.put("latitude", bean.getBeginLocation().location.mLatitude);

        httpParams.put("destinationAddress", bookingEndShortAddr(bean));
        httpParams.put("destinationLng", bean.getEndLocation().location.mLongitude);
        httpParams.put("destinationLat", bean.getEndLocation().location.mLatitude);
        httpParams.put("gpsType", "baidu");
        httpParams.put("cityId", bean.getCityId());

        // The token comes from PaxApplication.PF, not from the bean, and bonus_sn is sent even
        // when empty.
        httpParams.put("token", PaxApplication.PF.getReplaceDriverToken());
        httpParams.put("bonus_sn", bean.getBounSn());

        // cash_only is sent only when isOrderOthers does not return "0"; for "0" the key is left
        // out. isUseBonus below is 1 for any non-empty voucher number and 0 otherwise.
        if (!TextUtils.equals(isOrderOthers(bean), "0")) {
            httpParams.put("cash_only", bean.getPayFlag());
        }
        //1-使用代金券下单，0-不使用代金券
        httpParams.put("isUseBonus", TextUtils.isEmpty(bean.getBounSn()) ? 0 : 1);

        // There is no OkLocation fallback here: a null bean location sends empty strings for all
        // three customer keys.
        if (bean.getMyLocation()!=null){
            httpParams.put("customerLng", bean.getMyLocation().getLongitude());
            httpParams.put("customerLat", bean.getMyLocation().getLatitude());
            httpParams.put("cityName", bean.getMyLocation().getCityName());
        }else {
            httpParams.put("customerLng", "");
            httpParams.put("customerLat", "");
            httpParams.put("cityName", "");
        }

        httpParams.put("dynamicFee", bean.getDynamicFee());
        httpParams.put("dynamicRate", bean.getDynamicRate());
        httpParams.put("feeMax", bean.getFeeMax());

        // The loading dialog is shown before the request and closed after it, without calling the
        // JsonCallback super methods.
        PaxOk.post(rpUrl)
                .params(httpParams)
                .execute(new JsonCallback<RpDriverOrderSuccessRespone>(mContext) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        mView.showLoadingDialog();
                    }

                    @Override
                    public void onAfter(RpDriverOrderSuccessRespone rpDriverOrderSuccessRespone, Exception e) {
                        mView.closeLoadingDialog();
                    }

                    public void onSuccess(RpDriverOrderSuccessRespone orderResponse, Call call, Response response) {
                        // A null response shows the generic order-failure string.
                        if (orderResponse == null) {
                            mView.showCommitError(mView.getContext().getString(R.string.home_submit_order_fail));
                        } else {
                            // The response is translated into an OrderResult. Code and message are
                            // always copied; booking id, order id, timeout as maxReleaseTime and
                            // bookingType are copied only when data is present. The code is not
                            // checked here, so any non-null response reaches showCommitSuccess,
                            // and the view sees the server code in returnCode.
                            OrderResult orderResult = new OrderResult();
                            orderResult.returnCode = orderResponse.code;
                            orderResult.msg = orderResponse.message;
                            if (orderResponse.data != null) {
                                orderResult.bookingId = orderResponse.data.bookingId;
                                orderResult.orderId = orderResponse.data.orderId;
                                orderResult.maxReleaseTime = orderResponse.data.timeout;
                                orderResult.bookingType = orderResponse.data.bookingType;
                            }
                            orderResult.beginLocation = bean.getBeginLocation().location;
                            orderResult.serviceType = bean.getServiceType();
                            orderResult.serviceType = bean.getServiceType();
                            mView.showCommitSuccess(orderResult);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Request failures show the generic message that ErrorCodeTranslation
                        // gives for code 1.
                        mView.showCommitError(ErrorCodeTranslation.getErrorMsg(1));
                    }

                });

    }

}
