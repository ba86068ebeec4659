/*
 * Runs the order submission flow and turns the fields of an order bean into request parameter
 * strings. getPostPayOrderInfo first asks the server whether the account has unpaid post-pay
 * orders; if there are none, or that request fails, it moves on to a pre-judge request, or
 * straight to submit when the order type is 1. The pre-judge response can write carpool times and
 * flight info back into the same bean before submit is called, or it can stop the flow with a
 * dialog or an error. The remaining protected helpers read the bean and return strings such as
 * addresses, times, rider details, driver lists and estimate-based amounts for the requests. The
 * context and both views are shared by every request callback.
 */
package com.valmetor.gbpassenger.home.common.submit.submitter;

import android.content.Context;
import android.text.TextUtils;

import cn.xuhao.android.lib.utils.ConvertUtils;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.driver.data.HqDriverBean;
import com.valmetor.gbpassenger.home.airport.data.AirPortResponse;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderAirPlaneBean;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderBaseBean;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderPostPayInfoBean;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderPreJudgeBean;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderSeveralBean;
import com.valmetor.gbpassenger.home.data.EstimateFeeResponse;
import com.valmetor.gbpassenger.home.data.EstimatedInfoResponse;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.paxselector.data.SelectContact;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.valmetor.gbpassenger.util.TimeUtils;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.request.GetRequest;
import com.galvalin.network.request.PostRequest;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单提交基类
 */
public abstract class AbsSubmitter<T extends OrderBaseBean> implements OrderSubmitter<T> {
    /**
     * Receives the loading-dialog and error calls from every request callback in this class.
     */
    protected OrderSubmitContract.View mView;
    /**
     * Set only by the three-argument constructor; the pre-judge step calls it for service types 65
     * and 63 when the server reports the order is not a carpool, so those orders need a submitter
     * built with this constructor.
     */
    protected OrderSubmitContract.CarPoolToNormalOrderView carPoolView;
    protected Context mContext;

    /**
     * Leaves carPoolView null, so this form suits orders that never reach the carpool branch of
     * the pre-judge step.
     */
    public AbsSubmitter(Context context, OrderSubmitContract.View view) {
        mContext = context;
        mView = view;
    }


    public AbsSubmitter(Context context, OrderSubmitContract.View view, OrderSubmitContract.CarPoolToNormalOrderView carPoolView) {
        mContext = context;
        mView = view;
        this.carPoolView = carPoolView;
    }


    /**
     * 获取后付费订单信息（判断账号下是否有应付款的订单）
     */
    public void getPostPayOrderInfo(final T orderBaseBean) {
        // The request carries only the login token; the answer decides whether the order may go on
        // to the pre-judge step.
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", Login.getToken());
        GetRequest getRequest = PaxOk.get(RequestUrl.getPostPayOrder()).params(httpParams);
        getRequest.execute(new JsonCallback<BaseResp<List<OrderPostPayInfoBean>>>(mContext) {

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // The dialog opened here stays open into postPreJudgeOrder on the paths that
                // continue, and is closed only where the flow stops.
                mView.showLoadingDialog();
            }

            // Only code 1 with a non-empty list blocks the order; a non-1 code, a null result or
            // an empty list all go on to the pre-judge step.
            @Override
            public void onSuccess(BaseResp<List<OrderPostPayInfoBean>> postPayBaseOrderResult, Call call, Response response) {
                //判断result是否有
                if (postPayBaseOrderResult != null
                        && postPayBaseOrderResult.code == 1) {
                    //判断data是否为空
                    if (postPayBaseOrderResult.data != null
                            && postPayBaseOrderResult.data.size() > 0) {
                        // The user is told about the outstanding post-pay order, and neither the
                        // pre-judge request nor submit runs.
                        mView.showAccountHasPostPayOrder();
                        mView.closeLoadingDialog();
                    } else {
                        //不存在待处理后付费订单
                        //预提交订单
                        postPreJudgeOrder(orderBaseBean);
                    }
                } else {
                    //如果接口错误 默认不影响订单提交
                    postPreJudgeOrder(orderBaseBean);
                }
            }

            // A failed lookup is treated as if there were no outstanding order, so a network error
            // here does not stop submission.
            @Override
            public void onError(Call call, Response response, Exception e) {
                //如果接口错误 默认不影响订单提交
                postPreJudgeOrder(orderBaseBean);
            }
        });
    }

    /**
     * 预提交订单
     */
    private void postPreJudgeOrder(final T orderBaseBean) {

        //类型为1时直接提交
        if (orderBaseBean.getType() == 1) {
            // Type 1 orders skip the pre-judge request and go straight to the subclass submit.
            submit(orderBaseBean);
        } else {
            //预订单
            HttpParams httpParams = new HttpParams();
            // An empty price falls back to the estimate for the chosen car group; the result is
            // written back to the bean, so submit later sees the same value that is sent here as
            // estimate.
            String amount = TextUtils.isEmpty(orderBaseBean.getPrice()) ? estimatedAmount(orderBaseBean) : orderBaseBean.getPrice();
            // Same fallback for the estimate id, which is also stored on the bean for submit.
            String estimatedId = TextUtils.isEmpty(orderBaseBean.getPriceId()) ? estimatedId(orderBaseBean) : orderBaseBean.getPriceId();
            orderBaseBean.setPrice(amount);
            orderBaseBean.setPriceId(estimatedId);
            httpParams.put("token", Login.getToken());
            httpParams.put("sceneId", orderBaseBean.getSceneId());
            httpParams.put("estimate", orderBaseBean.getPrice());
            httpParams.put("companyApplyInfoId", orderBaseBean.getCompanyApplyInfoId());
            // bookingStartAddr and bookingEndAddr can set the short-address flag on the bean as a
            // side effect while these parameters are built.
            httpParams.put("startAddress", bookingStartAddr(orderBaseBean));
            httpParams.put("endAddress", bookingEndAddr(orderBaseBean));

            // The begin location and its coordinates are read without a null check, so they must
            // be set; the end point is sent only when an end location with coordinates exists.
            httpParams.put("bookingStartPoint", orderBaseBean.getBeginLocation().location.mLongitude + "," + orderBaseBean.getBeginLocation().location.mLatitude);
            if (orderBaseBean.getEndLocation() != null && orderBaseBean.getEndLocation().location != null) {
                httpParams.put("bookingEndPoint", orderBaseBean.getEndLocation().location.mLongitude + "," + orderBaseBean.getEndLocation().location.mLatitude);
            }
            httpParams.put("startCityId", orderBaseBean.getCityId());
            httpParams.put("endCityId", orderBaseBean.getEndCityId());
            httpParams.put("serviceTypeId", orderBaseBean.getServiceType());
            // The car type is read without a null check here, unlike in the estimate helpers.
            httpParams.put("carGroupId", orderBaseBean.getCarType().groupId);
            httpParams.put("couponId", orderBaseBean.getCouponId());
            // The pre-judge request takes milliseconds, while bookingDate below gives seconds.
            httpParams.put("bookingDate", judgeGetBookingDate(orderBaseBean));

            // For service types 65 and 63 the bean is cast to OrderAirPlaneBean, so those orders
            // must use that subclass or the cast throws ClassCastException.
            if (orderBaseBean.getServiceType() == 65 ||
                    orderBaseBean.getServiceType() == 63) {
                OrderAirPlaneBean orderAirPlaneBean = (OrderAirPlaneBean) orderBaseBean;
                AirPortResponse.AirPlaneEntity airPlaneEntity = orderAirPlaneBean.getAirPlaneInfo();
                // Carpooling is always sent as agreed for these two service types; flight fields
                // are added only when flight info is present.
                httpParams.put("isCarPooling", "1"); //是否同意拼车,提交时直接同意拼车
                if (airPlaneEntity != null) {
                    httpParams.put("flightNo", airPlaneEntity.planeNumber);
                    httpParams.put("flightDate", airPlaneEntity.planDate);
                    httpParams.put("flightDepCode", airPlaneEntity.depCode);
                    httpParams.put("flightArrCode", airPlaneEntity.arrCode);
                }
            }

            PostRequest postRequest = PaxOk.post(RequestUrl.getPostPreJudgeOrder()).params(httpParams);
            postRequest.execute(new JsonCallback<BaseResp<OrderPreJudgeBean>>(mContext) {
                @Override
                public void onBefore(BaseRequest request) {
                    super.onBefore(request);
                    mView.showLoadingDialog();
                }

                // Only delegates to the superclass, so it adds no handling after the request.
                @Override
                public void onAfter(BaseResp<OrderPreJudgeBean> preJudgeBaseOrderResult, Exception e) {
                    super.onAfter(preJudgeBaseOrderResult, e);
                }

                @Override
                public void onSuccess(BaseResp<OrderPreJudgeBean> resultPreJudgeData, Call call, Response response) {
                    if (resultPreJudgeData != null) {
                        int resultCode = resultPreJudgeData.code;
                        String resultMessage = resultPreJudgeData.msg;
                        // Only code 1 can lead to submit; any other code shows an error and closes
                        // the dialog.
                        if (resultCode == 1) {
                            OrderPreJudgeBean mOrderPreJudgeBean = resultPreJudgeData.data;
                            if (mOrderPreJudgeBean != null) {
                                // For types 65 and 63 the server's booking date and latest
                                // pool-entry time are stored on the bean; if isCarpool is anything
                                // but 1, the change dialog is shown and the method returns without
                                // submitting.
                                if (orderBaseBean.getServiceType() == 65 ||
                                        orderBaseBean.getServiceType() == 63) {
                                    orderBaseBean.setCarPoolBookingDate(mOrderPreJudgeBean.bookingDate);
                                    orderBaseBean.setCarPoolLatestEnterPoolTime(mOrderPreJudgeBean.latestEnterPoolTime);
                                    if (mOrderPreJudgeBean.isCarpool != 1) {
                                        carPoolView.showCarPoolChangeDialog(orderBaseBean);
                                        mView.closeLoadingDialog();
                                        return;
                                    }
                                }


                                // A returned serviceTypeId means the server judged the service:
                                // its description, if any, is shown through showCommitError, but
                                // the flow still goes on to submit.
                                if (!TextUtils.isEmpty(mOrderPreJudgeBean.serviceTypeId)) {
                                    if (!TextUtils.isEmpty(mOrderPreJudgeBean.serviceJudgeDesc)) {
                                        mView.showCommitError(mOrderPreJudgeBean.serviceJudgeDesc);
                                    }

                                    OrderPreJudgeBean.OrderPreJudgeFlightInfo preJudgeFlightInfo = mOrderPreJudgeBean.flightInfo;
                                    if (preJudgeFlightInfo != null) {
                                        // Copies the server's service type into the flight info
                                        // before it is attached to the bean, so submit can read
                                        // both together.
                                        preJudgeFlightInfo.serviceTypeId = mOrderPreJudgeBean.serviceTypeId;
                                        orderBaseBean.setJudgeFlightInfo(preJudgeFlightInfo);
                                    }
                                }
                            }
                            // Reached with code 1 whether or not data was present, and after any
                            // changes to the bean made above.
                            submit(orderBaseBean);
                        } else {
                            // The server message is preferred; only when it is empty is the code
                            // translated through ErrorCodeTranslation.
                            if (!TextUtils.isEmpty(resultMessage)) {
                                mView.showCommitError(resultMessage);
                            } else {
                                mView.showCommitError(ErrorCodeTranslation.getErrorMsg(resultCode));
                            }
                            mView.closeLoadingDialog();
                        }
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // A network failure is reported with the message translated from code 1, not
                    // with the exception.
                    mView.showCommitError(ErrorCodeTranslation.getErrorMsg(1));
                    mView.closeLoadingDialog();
                }
            });
        }
    }

    /**
     * 预判接口使用的日期时间（毫秒）
     */
    protected String judgeGetBookingDate(OrderBaseBean orderBaseBean) {
        // Gives the order time as epoch milliseconds in a string, or the current time when no
        // order date is set.
        Date date = orderBaseBean.getOrderDate();
        // The current default zone id is saved first so resetTimeZone can restore it after
        // TimeUtils.setTimeZone changes it.
        String localTimeZone = TimeZone.getDefault().getID();
        TimeUtils.setTimeZone();
        String bookingDate = "";
        if (date == null) {
            bookingDate = bookingDate + Calendar.getInstance(Locale.CHINA).getTimeInMillis();
        } else {
            bookingDate = bookingDate + (date.getTime());
        }
        TimeUtils.resetTimeZone(localTimeZone);
        return bookingDate;
    }


    /**
     * Builds the start address by putting the address first and then the name; for example address
     * "A Rd" and name "B Mall" give "A RdB Mall".
     */
    protected String bookingStartAddr(OrderBaseBean orderBaseBean) {
        PoiInfoBean beginLocation = orderBaseBean.getBeginLocation();
        String address = "";
        if (beginLocation != null) {
            if (!TextUtils.isEmpty(beginLocation.address)) {
                address = address + beginLocation.address;
            }
            // When name equals address, only the address is used and the bean is flagged as a
            // short address; this branch also runs when both are null.
            if (TextUtils.equals(beginLocation.name, beginLocation.address)) {
                //名称与地址相同时标记为短地址
                orderBaseBean.setShortAddr(1);
            } else if (!TextUtils.isEmpty(beginLocation.name)) {
                // For LBS locations the name is not added, so the result is just the address.
                if (!beginLocation.isLBS) {
                    address = address + beginLocation.name;
                }
            }
        }
        return address;
    }

    /**
     * Prefers the name over the address and returns an empty string when the location or both
     * fields are missing.
     */
    protected String bookingStartShortAddr(OrderBaseBean orderBaseBean) {
        String bookingStartShortAddr = "";
        PoiInfoBean beginLocation = orderBaseBean.getBeginLocation();
        if (beginLocation != null) {
            if (!TextUtils.isEmpty(beginLocation.name)) {
                bookingStartShortAddr = beginLocation.name;
            } else if (!TextUtils.isEmpty(beginLocation.address)) {
                bookingStartShortAddr = beginLocation.address;
            }
        }
        return bookingStartShortAddr;
    }


    /**
     * Same joining as the start address, but the name is added without any LBS check; a missing
     * end location gives an empty string.
     */
    protected String bookingEndAddr(OrderBaseBean orderBaseBean) {
        String address = "";
        PoiInfoBean endLocation = orderBaseBean.getEndLocation();
        if (endLocation != null) {
            if (!TextUtils.isEmpty(endLocation.address)) {
                address = address + endLocation.address;
            }
            // As with the start, matching name and address set the short-address flag; it is never
            // set back to 0 here.
            if (TextUtils.equals(endLocation.address, endLocation.name)) {
                //名称与地址相同时标记为短地址
                orderBaseBean.setShortAddr(1);
            } else if (!TextUtils.isEmpty(endLocation.name)) {
                address = address + endLocation.name;
            }
        }
        return address;
    }

    /**
     * Like bookingStartShortAddr, the name wins over the address, and an empty string is returned
     * when neither is set.
     */
    protected String bookingEndShortAddr(OrderBaseBean orderBaseBean) {
        String address = "";
        PoiInfoBean endLocation = orderBaseBean.getEndLocation();
        if (endLocation != null) {
            if (!TextUtils.isEmpty(endLocation.name)) {
                address = endLocation.name;
            } else if (!TextUtils.isEmpty(endLocation.address)) {
                address = endLocation.address;
            }
        }
        return address;
    }


    /**
     * 提交日期时间（秒）
     */
    protected String bookingDate(OrderBaseBean orderBaseBean) {
        // Same as judgeGetBookingDate but divided down to whole seconds, for example 90500 ms
        // gives "90".
        Date date = orderBaseBean.getOrderDate();
        String localTimeZone = TimeZone.getDefault().getID();
        TimeUtils.setTimeZone();
        String bookingDate = "";
        if (date == null) {
            bookingDate = bookingDate + Calendar.getInstance(Locale.CHINA).getTimeInMillis() / 1000;
        } else {
            bookingDate = bookingDate + (date.getTime() / 1000);
        }
        TimeUtils.resetTimeZone(localTimeZone);
        return bookingDate;
    }

    protected String riderPhone(OrderBaseBean orderBaseBean) {
        // A selected contact supplies the phone; otherwise the logged-in user's phone is used.
        SelectContact selectContact = orderBaseBean.getSelectContact();
        String phone;
        if (selectContact != null) {
            phone = selectContact.phone;
        } else {
            phone = Login.getPhone();
        }
        return phone;
    }

    protected String riderName(OrderBaseBean orderBaseBean) {
        SelectContact selectContact = orderBaseBean.getSelectContact();
        String riderName;
        // The contact's name is used only when its phone differs from the login phone;
        // contact.phone must not be null, as equals is called on it.
        if ((selectContact != null) && !selectContact.phone.equals(Login.getPhone())) {
            riderName = selectContact.name;
        } else {
            riderName = PaxApplication.PF.getLoginHqUserName();
        }
        return riderName;
    }

    protected String isOtherDrivers(OrderBaseBean orderBaseBean) {
        List<HqDriverBean> driverList = orderBaseBean.getSelectDriverList();
        String isOtherDrivers;
        // A null or empty driver list gives "1" and any chosen driver gives "2".
        if (driverList == null || driverList.isEmpty()) {
            isOtherDrivers = "1";
        } else {
            isOtherDrivers = "2";
        }
        return isOtherDrivers;
    }

    protected String isOrderOthers(OrderBaseBean orderBaseBean) {
        SelectContact selectContact = orderBaseBean.getSelectContact();
        // "1" only when a contact is selected and is not the user; no contact counts as ordering
        // for oneself.
        String isOrderOthers = "0";
        if (selectContact != null) {
            if (!selectContact.isMe) {
                //非本人
                isOrderOthers = "1";
            } else {
                //本人
                isOrderOthers = "0";
            }
        }
        return isOrderOthers;
    }


    /**
     * Same rule as isOrderOthers, except that a doorman login always gives "1".
     */
    protected String isDoorManOrderOthers(OrderBaseBean OrderBaseBean) {
        SelectContact selectContact = OrderBaseBean.getSelectContact();
        String isOrderOthers = "0";
        if (selectContact != null) {
            if (!selectContact.isMe) {
                //非本人
                isOrderOthers = "1";
            } else {
                //本人
                isOrderOthers = "0";
            }
        }
        if (Login.isDoorman()) {
            isOrderOthers = "1";
        }
        return isOrderOthers;
    }

    protected String type(OrderBaseBean orderBaseBean) {
        // A pay flag of -1 maps to "2"; every other value maps to "1".
        return orderBaseBean.getPayFlag() == -1 ? "2" : "1";
    }

    /**
     * Joins driver ids with commas and trims the last comma, for example ids 7 and 9 give "7,9";
     * no drivers give an empty string.
     */
    protected String bookingDrivers(OrderBaseBean orderBaseBean) {
        String drivers = "";
        List<HqDriverBean> driverBeanList = orderBaseBean.getSelectDriverList();
        if (driverBeanList != null && !driverBeanList.isEmpty()) {
            for (HqDriverBean bean : driverBeanList) {
                drivers = drivers + bean.driverId + ",";
            }
            drivers = drivers.substring(0, drivers.length() - 1);
        }
        return drivers;
    }


    /**
     * Builds a JSON array with one object per chosen driver; a null list gives "[]", and a driver
     * whose fields fail to serialize is left out.
     */
    protected String drivers(OrderBaseBean orderBaseBean) {
        JSONArray array = new JSONArray();
        //指定司机
        List<HqDriverBean> driverBeanList = orderBaseBean.getSelectDriverList();
        if (driverBeanList != null) {
            for (int i = 0; i < driverBeanList.size(); i++) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("driverId", driverBeanList.get(i).driverId);
                    object.put("driverName", driverBeanList.get(i).name);
                    object.put("licensePlates", driverBeanList.get(i).licensePlates);
                    object.put("driverGroupId", driverBeanList.get(i).groupId);
                    object.put("driverGroupName", driverBeanList.get(i).groupName);
                    array.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return array.toString();
    }

    /**
     * Returns the coupon amount of the estimate for the chosen car group; the loop does not stop,
     * so the last matching entry wins, and the estimate and car type must be non-null.
     */
    protected String couponAmount(OrderBaseBean orderBaseBean) {
        String amount = "";
        EstimateFeeResponse estimateFee = orderBaseBean.getEstimateFee();
        for (EstimatedInfoResponse model : estimateFee.estimated) {
            if (model.groupId.equals(orderBaseBean.getCarType().groupId)) {
                amount = model.couponAmount;
            }
        }
        return amount;
    }


    protected String finalAmount(OrderBaseBean orderBaseBean) {
        String amount = "";
        EstimateFeeResponse estimateFee = orderBaseBean.getEstimateFee();
        for (EstimatedInfoResponse model : estimateFee.estimated) {
            if (model.groupId.equals(orderBaseBean.getCarType().groupId)) {
                // Price after coupon as a double string, for example amount "50" and coupon "10"
                // give "40.0".
                amount = String.valueOf(ConvertUtils.convert2Double(model.amount) - ConvertUtils.convert2Double(model.couponAmount));
            }
        }
        return amount;
    }


    /**
     * Picks the first estimate for the chosen car group whose red flag is empty or equals the car
     * type's red flag; any null input or no match gives an empty string.
     */
    protected String estimatedId(OrderBaseBean orderBaseBean) {
        String estimatedId = "";
        if (orderBaseBean == null || orderBaseBean.getEstimateFee() == null || orderBaseBean.getEstimateFee().estimated == null || orderBaseBean.getCarType() == null){
            return estimatedId;
        }
        EstimateFeeResponse estimateFee = orderBaseBean.getEstimateFee();
        for (EstimatedInfoResponse model : estimateFee.estimated) {
            if (model.groupId.equals(orderBaseBean.getCarType().groupId)) {
                if (TextUtils.isEmpty(model.redFlag)) {
                    estimatedId = model.estimatedId;
                    return estimatedId;
                } else {
                    if (model.redFlag.equals(orderBaseBean.getCarType().redFlag)) {
                        estimatedId = model.estimatedId;
                        return estimatedId;
                    }
                }
            }
        }
        return estimatedId;
    }

    /**
     * Same selection as estimatedId, but returns the amount, with the driver fee added when
     * drivers are chosen.
     */
    protected String estimatedAmount(OrderBaseBean orderBaseBean) {
        String amount = "";
        if (orderBaseBean == null || orderBaseBean.getEstimateFee() == null || orderBaseBean.getEstimateFee().estimated == null || orderBaseBean.getCarType() == null) {
            return amount;
        }
        EstimateFeeResponse estimateFee = orderBaseBean.getEstimateFee();
        for (EstimatedInfoResponse model : estimateFee.estimated) {
            if (model.groupId.equals(orderBaseBean.getCarType().groupId)) {
                if (TextUtils.isEmpty(model.redFlag)) {
                    amount = getEstimatedAmount(orderBaseBean, model);
                    return amount;
                } else {
                    if (model.redFlag.equals(orderBaseBean.getCarType().redFlag)) {
                        amount = getEstimatedAmount(orderBaseBean, model);
                        return amount;
                    }
                }
            }
        }
        return amount;
    }

    /**
     * Without chosen drivers the raw amount string is returned as is; with drivers, for example
     * fee "5" and amount "30" give "35.0".
     */
    private String getEstimatedAmount(OrderBaseBean orderBaseBean, EstimatedInfoResponse model) {
        String amount;
        if (orderBaseBean.getSelectDriverList() == null || orderBaseBean.getSelectDriverList().isEmpty()) {
            amount = model.amount;
        } else {
            //加上指定司机费用
            amount = String.valueOf(ConvertUtils.convert2Double(model.designatedDriverFee) + ConvertUtils.convert2Double(model.amount));
        }
        return amount;
    }

    /**
     * Same selection rule as estimatedId, returning the model id instead.
     */
    protected String getModelId(OrderBaseBean orderBaseBean) {
        String modelId = "";
        if (orderBaseBean == null || orderBaseBean.getEstimateFee() == null || orderBaseBean.getEstimateFee().estimated == null || orderBaseBean.getCarType() == null) {
            return modelId;
        }
        EstimateFeeResponse estimateFee = orderBaseBean.getEstimateFee();
        for (EstimatedInfoResponse model : estimateFee.estimated) {
            if (model.groupId.equals(orderBaseBean.getCarType().groupId)) {
                if (TextUtils.isEmpty(model.redFlag)) {
                    modelId = model.modelId;
                    return modelId;
                } else {
                    if (model.redFlag.equals(orderBaseBean.getCarType().redFlag)) {
                        modelId = model.modelId;
                        return modelId;
                    }
                }
            }
        }
        return modelId;
    }

    /**
     * Like couponAmount, the last entry matching the car group wins, and the estimate must be
     * non-null.
     */
    protected String designatedDriverFee(OrderSeveralBean orderSeveralBean) {
        String amount = "";
        EstimateFeeResponse estimateFee = orderSeveralBean.getEstimateFee();
        for (EstimatedInfoResponse model : estimateFee.estimated) {
            if (model.groupId.equals(orderSeveralBean.getCarType().groupId)) {
                amount = model.designatedDriverFee;
            }
        }
        return amount;
    }


}
