/*
 * Submits a daily-rental order in a single HTTP step. submit() builds the request without any
 * driver pre-check, posts it to the daily order endpoint, and converts the DailyOrderResponse into
 * an OrderResult for the inherited mView. Most fields come from helpers inherited from
 * AbsSubmitter. This class overrides estimatedAmount() to send the deposit of the selected car
 * group, and groups() supplies the selected group id.
 */
package com.valmetor.gbpassenger.home.common.submit.submitter;

import android.content.Context;
import android.text.TextUtils;

import cn.xuhao.android.lib.utils.PfUtil;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.citypicker.CityFormHelper;
import com.valmetor.gbpassenger.citypicker.CityHelper;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderBaseBean;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderDailyBean;
import com.valmetor.gbpassenger.home.daily.data.DailyOrderResponse;
import com.valmetor.gbpassenger.home.data.EstimateFeeResponse;
import com.valmetor.gbpassenger.home.data.EstimatedInfoResponse;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.valmetor.gbpassenger.util.ResHelper;
import com.xuhao.android.locationmap.location.sdk.OkLocation;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public class DailySubmitter extends AbsSubmitter<OrderDailyBean> {
    public DailySubmitter(Context context, OrderSubmitContract.View view) {
        super(context, view);
    }

    @Override
    public void submit(OrderDailyBean baseBean) {
        privateSubmit(baseBean);
    }

    /**
     * 日租
     */
    private void privateSubmit(final OrderDailyBean bean) {
        //日租接口
        String url = RequestUrl.getDailyOrder();
        // A missing price id is filled from estimatedId() and written back onto the bean. The
        // price id is not itself added as a request field in this method.
        HttpParams params = new HttpParams();
        String priceId;
        if (TextUtils.isEmpty(bean.getPriceId())) {
            priceId = estimatedId(bean);
        } else {
            priceId = bean.getPriceId();
        }
        bean.setPriceId(priceId);
        params.put("token", Login.getToken());
        params.put("cityId", bean.getCityId());
        params.put("serviceTypeId", bean.getServiceType());
        params.put("bookingDate", bookingDate(bean));
        params.put("drivers", drivers(bean));
        params.put("bookingStartAddr", bookingStartAddr(bean));
        params.put("shortAddr", bean.getShortAddr());
        params.put("bookingStartShortAddr", bookingStartShortAddr(bean));
        params.put("bookingEndShortAddr", bookingEndShortAddr(bean));
        params.put("bookingEndAddr", bookingEndAddr(bean));
        params.put("riderName", riderName(bean));
        params.put("riderPhone", riderPhone(bean));
        // The begin location is required. The end location is optional, and when it is null the
        // end coordinates are left out entirely.
        params.put("common_bookingStartPointLa", bean.getBeginLocation().location.mLatitude);
        params.put("common_bookingStartPointLo", bean.getBeginLocation().location.mLongitude);
        if (bean.getEndLocation() != null) {
            params.put("common_bookingEndPointLa", bean.getEndLocation().location.mLatitude);
            params.put("common_bookingEndPointLo", bean.getEndLocation().location.mLongitude);
        }
        if (bean.getMyLocation() == null) {//如没有当前位置强制赋值
            bean.setMyLocation(OkLocation.getCurrentLocation());
        }
        // When no current location is available, the same keys are sent with empty strings, so the
        // request shape stays the same.
        if (bean.getMyLocation() != null) {
            params.put("bookingCurrentAddr", bean.getMyLocation().getAddress());
            params.put("common_bookingCurrentPointLo", bean.getMyLocation().getLongitude());
            params.put("common_bookingCurrentPointLa", bean.getMyLocation().getLatitude());
            params.put("orderCityName", bean.getMyLocation().getCityName());
            params.put("orderCityAreaCode", bean.getMyLocation().getCityCode());
            params.put("orderCityId  ", CityHelper.getCityId(CityFormHelper.getFormCityName(bean.getMyLocation().getCityName())));
        } else {
            params.put("bookingCurrentAddr", "");
            params.put("common_bookingCurrentPointLo", "");
            params.put("common_bookingCurrentPointLa", "");
            params.put("orderCityName", "");
            params.put("orderCityAreaCode", "");
            params.put("orderCityId  ", "");
        }

        if (bean.getType() == 2) {
            //公务支付
            params.put("payFlag", -1);
        } else {
            //非公务支付
            params.put("payFlag", 0);
        }

        // Both groups and groupIds carry the same selected group id from groups().
        params.put("groups", groups(bean));
        params.put("groupIds", groups(bean));
        params.put("couponId", bean.getCarType().couponId);
        // This resolves to the override below, so the deposit of the selected group is sent rather
        // than a fare.
        params.put("estimatedAmount", estimatedAmount(bean));
        // The key here is otherDrivers, while the carpool submitter sends the same value as
        // isOtherDrivers.
        params.put("otherDrivers", isOtherDrivers(bean));
        params.put("estimatedId", estimatedId(bean));
        params.put("bookingDrivers", bookingDrivers(bean));
        params.put("type", bean.getType());
        // tripCouponId is read from getCouponId(), which is separate from the car type's couponId
        // sent above.
        params.put("tripCouponId", bean.getCouponId());
        params.put("templateId", bean.getTemplateId());
        params.put("sceneId", bean.getSceneId());
        params.put("userSceneId", bean.getUserScene());
        params.put("fromApp", "1");
        params.put("designateDriver", bean.getIsDesignateDriver());
        params.put("projectNo", bean.getProjectId());

        // The loading dialog opens in onBefore and is closed in onAfter, whatever the outcome.
        PaxOk.post(url).params(params).execute(new JsonCallback<DailyOrderResponse>(mContext) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                mView.showLoadingDialog();
            }

            @Override
            public void onAfter(DailyOrderResponse dailyOrderResponse, Exception e) {
                mView.closeLoadingDialog();
            }

            @Override
            public void onSuccess(DailyOrderResponse orderResponse, Call call, Response response) {
                if (orderResponse == null) {
                    mView.showCommitError(mView.getContext().getString(R.string.home_submit_order_fail));
                    return;
                }
                // Only a returnCode of 1 counts as success. Any other code shows the server msg,
                // or the generic failure string when that msg is empty.
                if (orderResponse.returnCode != 1) {
                    //失败
                    if (TextUtils.isEmpty(orderResponse.msg)) {
                        mView.showCommitError(ResHelper.getString(R.string.home_submit_order_fail));
                    } else {
                        mView.showCommitError(orderResponse.msg);
                    }
                } else {
                    // 成功
                    PfUtil.getInstance().putString(orderResponse.mainOrderNo, finalAmount(bean));
                    // The response type differs from OrderResult, so a new result is built. The
                    // main order id and number become orderId and orderNo, and quota, cancel count
                    // and restricted hours are copied across. bussnissPay uses getPayFlag() == -1,
                    // while the request's payFlag was derived from the type.
                    OrderResult orderResult = new OrderResult();
                    orderResult.beginLocation = bean.getBeginLocation().location;
                    orderResult.bussnissPay = bean.getPayFlag() == -1;
                    orderResult.groupIds = bean.getCarType().groupId;
                    orderResult.otherDrivers = TextUtils.equals("2", isOtherDrivers(bean));
                    orderResult.returnCode = orderResponse.returnCode;
                    orderResult.authorizeQuota = orderResponse.authorizeQuota;
                    orderResult.cancelCount = orderResponse.cancelCount;
                    orderResult.serviceType = bean.getServiceType();
                    orderResult.msg = orderResponse.msg;
                    orderResult.orderId = orderResponse.mainOrderId;
                    orderResult.orderNo = orderResponse.mainOrderNo;
                    orderResult.restrictedHours = orderResponse.restrictedHours;
                    orderResult.beginLocation = bean.getBeginLocation().location;
                    orderResult.isDesignateDriver = bean.getIsDesignateDriver();
                    mView.showCommitSuccess(orderResult);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A transport or parse failure shows the generic message for code 1.
                mView.showCommitError(ErrorCodeTranslation.getErrorMsg(1));
            }
        });
    }

    @Override
    protected String estimatedAmount(OrderBaseBean baseBean) {
        String result = "";
        //预估费
        EstimateFeeResponse estimateFeeResponse = baseBean.getEstimateFee();
        for (EstimatedInfoResponse info : estimateFeeResponse.estimated) {
            if (info.groupId.equals(baseBean.getCarType().groupId)) {
                result = info.deposit;
            }
        }
        return result;
    }

    /**
     * Returns the selected car type's group id unchanged, and it is used for both the groups and
     * groupIds fields.
     */
    protected String groups(OrderDailyBean baseBean) {
        //返回当前选中车型组Id
        String result = baseBean.getCarType().groupId;
        return result;
    }


}
