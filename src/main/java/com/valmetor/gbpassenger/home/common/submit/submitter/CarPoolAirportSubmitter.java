/*
 * Submits a carpool airport order in one or two HTTP steps and reports the outcome through the
 * inherited mView. submit() looks at the bean's selected-driver list. When a driver is chosen,
 * checkDriverAndSubmit() first posts a pre-assignment check, and only some of its statuses go on
 * to privateSubmitOrder(). When none is chosen, the bean goes straight to privateSubmitOrder().
 * That method turns the bean into request fields using inherited helpers and the flight helpers at
 * the end of the class, posts to the reception or send endpoint, and enriches the returned
 * OrderResult with bean data before handing it to the view.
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
import com.valmetor.gbpassenger.data.HttpJSONData;
import com.valmetor.gbpassenger.driver.data.HqDriverBean;
import com.valmetor.gbpassenger.home.airport.data.AirPortResponse;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderAirPlaneBean;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderPreJudgeBean;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.httpcallback.StringCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.xuhao.android.locationmap.location.sdk.OkLocation;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CarPoolAirportSubmitter extends AbsSubmitter<OrderAirPlaneBean> {
    /**
     * The extra carpool view is passed only to the base class; the methods shown here call only
     * mView and mContext.
     */
    public CarPoolAirportSubmitter(Context context, OrderSubmitContract.View view, OrderSubmitContract.CarPoolToNormalOrderView carPoolView) {
        super(context, view, carPoolView);
    }

    @Override
    public void submit(final OrderAirPlaneBean baseBean) {
        // A non-empty driver list means the pre-assignment check must pass before the order is
        // sent; otherwise the order is posted directly with no check.
        if (isDriverSelected(baseBean)) {
            checkDriverAndSubmit(baseBean);
        } else {
            privateSubmitOrder(baseBean);
        }
    }

    /**
     * A null list and an empty list both count as no driver selected, so an empty selection skips
     * the check.
     */
    public boolean isDriverSelected(OrderAirPlaneBean baseBean) {
        return baseBean.getSelectDriverList() != null && !baseBean.getSelectDriverList().isEmpty();
    }

    /**
     * 预指派校验
     */
    protected void checkDriverAndSubmit(final OrderAirPlaneBean baseBean) {
        // Only the first selected driver's id is checked, through driverId(). getCarType() is
        // dereferenced without a null check below, so the bean must carry a car type.
        HttpParams params = new HttpParams();
        params.put("token", Login.getToken());
        params.put("cityId", baseBean.getCityId());
        params.put("bookingDriverId", driverId(baseBean));
        params.put("payFlag", baseBean.getPayFlag());
        params.put("groupId", baseBean.getCarType().groupId);
        params.put("isOrderOthers", isOrderOthers(baseBean));
        params.put("riderPhone", riderPhone(baseBean));
        params.put("isOtherDrivers", isOtherDrivers(baseBean));
        PaxOk.post(RequestUrl.getcheckAssignDriver()).params(params).execute(new StringCallback(mContext) {
            @Override
            public void onSuccess(HttpJSONData httpJSONData, Call call, Response response) {
                if (httpJSONData != null) {
                    int status = httpJSONData.getStatus();
                    // msg is read once before the switch and reused by every branch. In case 0 it
                    // decides whether the user must confirm before the order is sent.
                    String msg = httpJSONData.getResult().optString("msg");
                    switch (status) {
                        // Status 0 lets the order through. A non-empty msg shows an alert, and
                        // privateSubmitOrder() runs only when the alert's Runnable is invoked. An
                        // empty msg submits immediately.
                        case 0:
                            if (!TextUtils.isEmpty(msg)) {
                                mView.showAlertDriverPay(msg, new Runnable() {
                                    @Override
                                    public void run() {
                                        privateSubmitOrder(baseBean);
                                    }
                                });
                            } else {
                                privateSubmitOrder(baseBean);
                            }
                            break;
                        // Statuses 200 and 201 stop the flow and only show msg. Any other status,
                        // or null data, ends silently with nothing shown and no order sent.
                        case 200:
                            mView.showCanNotSelectDriver(msg);
                            break;
                        case 201:
                            mView.showAccountNoMoney(msg);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A transport or parse failure shows the generic message for code 1, and the order
                // is not submitted.
                mView.showCommitError(ErrorCodeTranslation.getErrorMsg(1));
            }
        });
    }

    /**
     * Returns the first driver's id, or "0" when the bean is null or the list is null or empty.
     * For example, a list of [A, B] yields A's id, and B is ignored.
     */
    private String driverId(OrderAirPlaneBean baseBean) {
        String driverId = "0";
        if (baseBean != null) {
            List<HqDriverBean> driverList = baseBean.getSelectDriverList();
            if (driverList != null && driverList.size() > 0) {
                HqDriverBean bean = driverList.get(0);
                driverId = bean.driverId;
            }
        }
        return driverId;
    }


    /**
     * Builds every order field from the bean and posts it. The begin and end locations are
     * dereferenced without null checks, so both must be set before calling.
     */
    protected void privateSubmitOrder(final OrderAirPlaneBean bean) {
        HttpParams params = new HttpParams();
        params.put("cityId", bean.getCityId());
        params.put("version", PaxApplication.PF.getVersionName());
        params.put("clientType", RequestUrl.getClientType(false));
        // The carpool-specific booking date wins when it is non-empty. Otherwise the inherited
        // bookingDate() value is used.
        if (!TextUtils.isEmpty(bean.getCarPoolBookingDate())) {
            params.put("bookingDate", bean.getCarPoolBookingDate());
        } else {
            params.put("bookingDate", bookingDate(bean));
        }
        params.put("riderName", riderName(bean));
        params.put("riderPhone", riderPhone(bean));
        params.put("bookingStartAddr", bookingStartAddr(bean));
        params.put("shortAddr", bean.getShortAddr());
        params.put("bookingStartShortAddr", bookingStartShortAddr(bean));
        params.put("bookingEndShortAddr", bookingEndShortAddr(bean));
        params.put("common_bookingStartPointLa", bean.getBeginLocation().location.mLatitude);
        params.put("common_bookingStartPointLo", bean.getBeginLocation().location.mLongitude);
        params.put("bookingEndAddr", bookingEndAddr(bean));
        params.put("common_bookingEndPointLa", bean.getEndLocation().location.mLatitude);
        params.put("common_bookingEndPointLo", bean.getEndLocation().location.mLongitude);
        if (bean.getMyLocation() == null) {//如没有当前位置强制赋值
            bean.setMyLocation(OkLocation.getCurrentLocation());
        }
        // If no location could be obtained even after the fallback above, the same keys are still
        // sent, with empty strings.
        if (bean.getMyLocation() != null) {
            params.put("bookingCurrentAddr", bean.getMyLocation().getAddress());
            params.put("common_bookingCurrentPointLo", bean.getMyLocation().getLongitude());
            params.put("common_bookingCurrentPointLa", bean.getMyLocation().getLatitude());
            params.put("orderCityName", bean.getMyLocation().getCityName());
            params.put("orderCityAreaCode", bean.getMyLocation().getCityCode());
            // The order city id is found by normalising the location's city name with
            // CityFormHelper and then looking it up through CityHelper.
            params.put("orderCityId  ", CityHelper.getCityId(CityFormHelper.getFormCityName(bean.getMyLocation().getCityName())));
        } else {
            params.put("bookingCurrentAddr", "");
            params.put("common_bookingCurrentPointLo", "");
            params.put("common_bookingCurrentPointLa", "");
            params.put("orderCityName", "");
            params.put("orderCityAreaCode", "");
            params.put("orderCityId  ", "");
        }

        // payFlag here comes from the bean's type, not from getPayFlag(), which is the value the
        // pre-assignment check sends.
        if (bean.getType() == 2) {
            //公务支付
            params.put("payFlag", -1);
        } else {
            //非公务支付
            params.put("payFlag", 0);
        }

        // navigationType and modelId are added only when Login.isUserType() is false, and
        // navigationType is left out entirely when it is 0.
        if (!Login.isUserType()) {
            if (bean.getNavigationType() != 0) {
                params.put("navigationType", bean.getNavigationType());
            }
            params.put("modelId", getModelId(bean));
        }
        params.put("groupIds", bean.getCarType().groupId);
        params.put("couponId", bean.getCarType().couponId);
        //指派司机
        params.put("bookingDriverId", "0");
        params.put("isOtherDrivers", isOtherDrivers(bean));
        params.put("estimatedId", estimatedId(bean));
        params.put("estimatedAmount", estimatedAmount(bean));
        params.put("bookingDrivers", bookingDrivers(bean));
        params.put("isOrderOthers", isDoorManOrderOthers(bean));
        params.put("fromApp", "1");
        // Flight details from the pre-judge step take priority. Without them, the fields come from
        // getAirPlaneInfo() through the helpers below, each with its own fallback.
        if (bean.getJudgeFlightInfo() != null) {
            OrderPreJudgeBean.OrderPreJudgeFlightInfo mOrderPreJudgeFlightInfo = bean.getJudgeFlightInfo();
            params.put("airlineNum", mOrderPreJudgeFlightInfo.flightNo);
            params.put("airlineDate", mOrderPreJudgeFlightInfo.arrDate);
            params.put("planDate", mOrderPreJudgeFlightInfo.depDate);
            params.put("depCode", mOrderPreJudgeFlightInfo.depCode);
            params.put("arrCode", mOrderPreJudgeFlightInfo.arrCode);
            params.put("airlineStatus", mOrderPreJudgeFlightInfo.state);
        } else {
            params.put("airlineNum", airlineNum(bean));
            params.put("airlineDate", airlineDate(bean));
            params.put("planDate", planDate(bean));
            params.put("depCode", depCode(bean));
            params.put("arrCode", arrCode(bean));
            params.put("airlineStatus", airlineStatus(bean));
        }
        params.put("connectingFlightFlag", connectingFlightFlag(bean));
        params.put("fromApp", "1");
        params.put("tripCouponId", bean.getTripCouponId());
        params.put("templateId", bean.getTemplateId());
        params.put("sceneId", bean.getSceneId());
        params.put("userSceneId", bean.getUserScene());
        params.put("type", bean.getType());
        params.put("viaList", bean.getViaList());
        params.put("designateDriver", bean.getIsDesignateDriver());
        params.put("projectNo", bean.getProjectId());
        // A luggage count that converts to a negative number is sent as "0". For example, "-2"
        // becomes "0" and "3" stays "3".
        params.put("luggageCount", ConvertUtils.convert2Int(bean.getLuggageNum()) < 0 ? "0" : bean.getLuggageNum());
        //拼车参数
        params.put("latestEnterPoolTime", bean.getCarPoolLatestEnterPoolTime());
        params.put("carPoolingConfigId", bean.getCarType().carPoolingConfigId);

        String url;
        // Service type 63 selects the reception endpoint and adds laterMinute. Every other service
        // type uses the send endpoint. isAcceptPartner is set the same way in both branches, as
        // "true" or "false" from isThirdParty().
        if (bean.getServiceType() == 63) {
            params.put("laterMinute", bean.getLaterMinute());
            url = RequestUrl.getCarPoolReception();
            if (bean.isThirdParty()) {
                params.put("isAcceptPartner", "true");
            } else {
                params.put("isAcceptPartner", "false");
            }
        } else {
            url = RequestUrl.getCarPoolSend();
            if (bean.isThirdParty()) {
                params.put("isAcceptPartner", "true");
            } else {
                params.put("isAcceptPartner", "false");
            }
        }

        // onBefore shows the loading dialog and onAfter closes it, so the dialog brackets the
        // request on every outcome.
        PaxOk.post(url).params(params).execute(new JsonCallback<OrderResult>(mContext) {

            @Override
            public void onSuccess(OrderResult orderResult, Call call, Response response) {

                // A null parsed result is reported with the generic submit-failure string.
                if (orderResult == null) {
                    mView.showCommitError(mView.getContext().getString(R.string.home_submit_order_fail));
                    return;
                }
                // Here a returnCode of 0 means failure and the server msg is shown, while any
                // other value is treated as success.
                if (orderResult.returnCode == 0) {
                    //失败
                    mView.showCommitError(orderResult.msg);
                } else {
                    // The final amount is stored in PfUtil under the new order number as its key.
                    PfUtil.getInstance().putString(orderResult.orderNo, finalAmount(bean));
                    // Local bean data is copied onto the result before the view sees it.
                    // bussnissPay is true when the type is 2, and otherDrivers is true only when
                    // isOtherDrivers() returns "2".
                    orderResult.beginLocation = bean.getBeginLocation().location;
                    orderResult.bussnissPay = bean.getType() == 2;
                    orderResult.groupIds = bean.getCarType().groupId;
                    orderResult.otherDrivers = TextUtils.equals("2", isOtherDrivers(bean));
                    orderResult.beginLocation = bean.getBeginLocation().location;
                    orderResult.isDesignateDriver = bean.getIsDesignateDriver();
                    orderResult.serviceType = bean.getServiceType();
                    mView.showCommitSuccess(orderResult);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                mView.showCommitError(ErrorCodeTranslation.getErrorMsg(1));
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                mView.showLoadingDialog();
            }

            @Override
            public void onAfter(OrderResult orderResult, Exception e) {
                mView.closeLoadingDialog();
            }
        });
    }

    /**
     * The flight number falls back to "-1" when there is no plane info or the number is empty.
     * airlineDate follows the same rule.
     */
    private String airlineNum(OrderAirPlaneBean bean) {
        AirPortResponse.AirPlaneEntity entity = bean.getAirPlaneInfo();
        return (entity != null && !TextUtils.isEmpty(entity.planeNumber)) ? entity.planeNumber : "-1";
    }

    private String airlineDate(OrderAirPlaneBean bean) {
        AirPortResponse.AirPlaneEntity entity = bean.getAirPlaneInfo();
        return (entity != null && !TextUtils.isEmpty(entity.arrDate)) ? entity.arrDate : "-1";
    }

    /**
     * Unlike the two helpers above, planDate, depCode, arrCode and airlineStatus fall back to ""
     * only when the entity itself is null, so a null field on an existing entity is passed through
     * unchanged.
     */
    private String planDate(OrderAirPlaneBean bean) {
        AirPortResponse.AirPlaneEntity entity = bean.getAirPlaneInfo();
        return entity != null ? entity.planDate : "";
    }

    private String depCode(OrderAirPlaneBean bean) {
        AirPortResponse.AirPlaneEntity entity = bean.getAirPlaneInfo();
        return entity != null ? entity.depCode : "";
    }

    private String arrCode(OrderAirPlaneBean bean) {
        AirPortResponse.AirPlaneEntity entity = bean.getAirPlaneInfo();
        return entity != null ? entity.arrCode : "";
    }

    private String airlineStatus(OrderAirPlaneBean bean) {
        AirPortResponse.AirPlaneEntity entity = bean.getAirPlaneInfo();
        return entity != null ? entity.state : "";
    }

    /**
     * The connecting-flight flag is sent as "1" or "0".
     */
    private String connectingFlightFlag(OrderAirPlaneBean bean) {
        return bean.isConnectingFlight() ? "1" : "0";
    }

}
