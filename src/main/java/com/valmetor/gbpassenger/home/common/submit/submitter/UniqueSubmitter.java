/*
 * Builds the order request for a dedicated-line trip from an OrderUniqueLineBean, posts it, and
 * reports the outcome to the view. privateSubmit puts each order field into HttpParams, some read
 * straight from the bean and some through helpers, including estimatedAmount below. It then posts
 * to the endpoint that getOrderUrl picks from the pay flag. A loading dialog is shown before the
 * request and closed in onAfter. On success the result is filled from the bean and passed to the
 * view; errors are reported through the view as well.
 */
package com.valmetor.gbpassenger.home.common.submit.submitter;

import android.content.Context;
import android.text.TextUtils;

import cn.xuhao.android.lib.utils.ConvertUtils;
import cn.xuhao.android.lib.utils.PfUtil;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.citypicker.CityFormHelper;
import com.valmetor.gbpassenger.citypicker.CityHelper;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderBaseBean;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderUniqueLineBean;
import com.valmetor.gbpassenger.home.data.EstimateFeeResponse;
import com.valmetor.gbpassenger.home.data.EstimatedInfoResponse;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.request.PostRequest;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 专线
 */
public class UniqueSubmitter extends AbsSubmitter<OrderUniqueLineBean> {
    public UniqueSubmitter(Context context, OrderSubmitContract.View view) {
        super(context, view);
    }


    @Override
    public void submit(OrderUniqueLineBean orderUniqueLineBean) {
        privateSubmit(orderUniqueLineBean);
    }

    /**
     * The bean must already hold a begin location, an end location, a car type and an estimate,
     * because these are dereferenced with no null check.
     */
    private void privateSubmit(final OrderUniqueLineBean baseBean) {
        // Business payment (pay flag -1) and personal payment post to different endpoints; see
        // getOrderUrl.
        String url = getOrderUrl(baseBean);
        HttpParams params = new HttpParams();

        params.put("token", Login.getToken());
        params.put("cityId", baseBean.getCityId()); //城市编号
        params.put("version", PaxApplication.PF.getVersionName());//	客户端版本号版本
        params.put("clientType", "0");//客户端类型 android 0
        params.put("bookingDate", bookingDate(baseBean)); //	预约时间
        params.put("riderName", riderName(baseBean));//	乘车人姓名
        params.put("bookingStartAddr", bookingStartAddr(baseBean));//	上车点详细地址
        params.put("bookingEndAddr", bookingEndAddr(baseBean));//	目的地详细地址
        params.put("shortAddr", baseBean.getShortAddr());//上车点路边短地址
        params.put("bookingStartShortAddr", bookingStartShortAddr(baseBean));//上车点停车场短地址
        params.put("bookingEndShortAddr", bookingEndShortAddr(baseBean));//目的地停车场短地址
        params.put("bookingStartCityName", startCityName(baseBean));//出发地城市
        params.put("bookingEndCityName", endCityName(baseBean));//到达地城市
        params.put("serviceTypeId", baseBean.getServiceType()); //	服务类型id
        params.put("payFlag", baseBean.getPayFlag());//	支付方式 -1商务支付
        params.put("groupIds", baseBean.getCarType().groupId);//	车组id
        params.put("estimatedAmount", estimatedAmount(baseBean));//	预估价
        params.put("riderPhone", riderPhone(baseBean));//	用车电话
        params.put("estimatedId", estimatedId(baseBean)); //估价id
        params.put("common_bookingStartPointLa", baseBean.getBeginLocation().location.mLatitude);//	上车点纬度
        params.put("common_bookingStartPointLo", baseBean.getBeginLocation().location.mLongitude);//	上车点经度
        params.put("common_bookingEndPointLa", baseBean.getEndLocation().location.mLatitude);//	目的地点纬度
        params.put("common_bookingEndPointLo", baseBean.getEndLocation().location.mLongitude);//	目的地点经度

        // Without a device location the same six keys are still sent, as empty strings, so both
        // branches send the same set of keys.
        if (baseBean.getMyLocation() != null){
            //城市定位 获取信息
            params.put("bookingCurrentAddr", baseBean.getMyLocation().getAddress());//定位点详细地址
            params.put("common_bookingCurrentPointLo", baseBean.getMyLocation().getLongitude());// 定位点经度
            params.put("common_bookingCurrentPointLa", baseBean.getMyLocation().getLatitude());// 定位点纬度
            params.put("orderCityName",baseBean.getMyLocation().getCityName());// 定位点所在城市名称
            params.put("orderCityAreaCode",baseBean.getMyLocation().getCityCode());// 定位点所在城市区号
            // The located city name goes through CityFormHelper.getFormCityName before
            // CityHelper.getCityId looks up its id.
            params.put("orderCityId  ", CityHelper.getCityId(CityFormHelper.getFormCityName(baseBean.getMyLocation().getCityName())));// 定位点所在城市id
        }else {
            //无定位信息时传空
            params.put("bookingCurrentAddr", "");//定位点详细地址
            params.put("common_bookingCurrentPointLo", "");// 定位点经度
            params.put("common_bookingCurrentPointLa", "");// 定位点纬度
            params.put("orderCityName","");// 定位点所在城市名称
            params.put("orderCityAreaCode","");// 定位点所在城市区号
            params.put("orderCityId  ", "");// 定位点所在城市id
        }
        params.put("fromApp", "1");//来源
        PostRequest request = PaxOk.post(url).params(params);
        // JsonCallback parses the response body into an OrderResult; onBefore and onAfter show and
        // close the loading dialog.
        request.execute(new JsonCallback<OrderResult>(mContext) {
            @Override
            public void onBefore(BaseRequest request) {
                mView.showLoadingDialog();
            }

            @Override
            public void onAfter(OrderResult orderResult, Exception e) {
                mView.closeLoadingDialog();
            }

            @Override
            public void onSuccess(OrderResult orderResult, Call call, Response response) {
                // A response that yields no OrderResult is treated as a failed submit with the
                // generic failure string.
                if (orderResult == null) {
                    mView.showCommitError(mView.getContext().getString(R.string.home_submit_order_fail));
                    return;
                }
                // The amount is saved under the order number the server returned, so it can only
                // be written after a successful response.
                PfUtil.getInstance().putString(orderResult.orderNo, finalAmount(baseBean)); //保存预估价
                orderResult.beginLocation = baseBean.getBeginLocation().location;
                // This uses the same -1 test as getOrderUrl, so the result's flag matches the
                // endpoint that was used.
                orderResult.bussnissPay = baseBean.getPayFlag() == -1;
                orderResult.groupIds = baseBean.getCarType().groupId;
                orderResult.otherDrivers = false;
                orderResult.serviceType = baseBean.getServiceType();
                orderResult.beginLocation = baseBean.getBeginLocation().location;
                mView.showCommitSuccess(orderResult);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Every error path shows the message for code 1, whatever the response or
                // exception holds.
                mView.showCommitError(ErrorCodeTranslation.getErrorMsg(1));
            }
        });
    }

    /**
     * Finds the estimate entry whose groupId equals the selected car group and returns its amount
     * minus the coupon as a whole number. For example, amount "35.8" and coupon "10" give 25.8,
     * which formats to "25". If the list is null or empty, or no entry matches, it returns "".
     */
    @Override
    protected String estimatedAmount(OrderBaseBean baseBean) {
        String amount = "";//预估价
        EstimateFeeResponse estimateFeeResponse = baseBean.getEstimateFee();
        List<EstimatedInfoResponse> estimateds = estimateFeeResponse.estimated;
        if (estimateds != null && estimateds.size() > 0) {
            for (EstimatedInfoResponse ein : estimateds) {
                // The loop does not stop at a match, so if several entries share the group id, the
                // last one sets the amount.
                if (ein.groupId.equals(baseBean.getCarType().groupId)) {
                    double finalAmount = ConvertUtils.convert2Double(ein.amount) -
                            ConvertUtils.convert2Double(ein.couponAmount);
                    if (finalAmount > 0) {
                        DecimalFormat df = new DecimalFormat("0");
                        // With pattern "0" and RoundingMode.DOWN the fraction is cut off, not
                        // rounded: 25.99 gives "25".
                        df.setRoundingMode(RoundingMode.DOWN);
                        amount = df.format(finalAmount);
                    } else {
                        // When the coupon covers the fare, the result is "0" rather than a
                        // negative value; amount 20 with coupon 30 gives "0".
                        amount = "0";
                    }
                }
            }
        } else {
            amount = "";
        }
        return amount;
    }


    /**
     * TextUtils.isEmpty is true for both null and "", so a missing start city is sent as "" and
     * never as null.
     */
    public String startCityName(OrderUniqueLineBean orderUniqueLineBean) {
        String cityName = orderUniqueLineBean.getStartCityName();
        if (TextUtils.isEmpty(cityName)) {
            cityName = "";
        }
        return cityName;
    }

    /**
     * Same rule as startCityName, applied to the destination city.
     */
    public String endCityName(OrderUniqueLineBean orderUniqueLineBean) {
        String cityName = orderUniqueLineBean.getEndCityName();
        if (TextUtils.isEmpty(cityName)) {
            cityName = "";
        }
        return cityName;
    }

    public String getOrderUrl(OrderUniqueLineBean orderUniqueLineBean) {
        // Pay flag -1 selects the business-payment endpoint; any other value selects the regular
        // dedicated-line endpoint.
        return -1 == orderUniqueLineBean.getPayFlag() ? RequestUrl.getUniqueLineBussinessOrder() : RequestUrl.getUniqueLineOrder();
    }

}
