/*
 * Places an airport order, first checking with the server whether a selected driver may take it.
 * submit picks the path: with a selected driver it posts to the assign-driver check, and only a
 * status 0 reply goes on to privateSubmitOrder, sometimes after the user confirms.
 * privateSubmitOrder builds the full order form from the bean, the device location and the
 * attached flight. It posts to one of two URLs chosen by service type. On success it caches the
 * final amount by order number, copies client-side choices onto the result and hands it to the
 * view.
 */
package com.valmetor.gbpassenger.home.common.submit.submitter;

import android.content.Context;
import android.text.TextUtils;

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
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.httpcallback.StringCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.xuhao.android.locationmap.location.sdk.OkLocation;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.request.PostRequest;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Binds the generic submitter to OrderAirPlaneBean, so each helper here can read flight data
 * through getAirPlaneInfo().
 */
public class AirportSubmitter extends AbsSubmitter<OrderAirPlaneBean> {

    public AirportSubmitter(Context context, OrderSubmitContract.View view) {
        super(context, view);

    }

    /**
     * With at least one selected driver the order waits on the assign-driver check, otherwise it
     * is posted at once. Example: a list of one driver goes through checkDriverAndSubmit, while a
     * null or empty list goes straight to privateSubmitOrder.
     */
    @Override
    public void submit(final OrderAirPlaneBean baseBean) {
        if (isDriverSelected(baseBean)) {
            checkDriverAndSubmit(baseBean);
        } else {
            privateSubmitOrder(baseBean);
        }
    }


    /**
     * 是否指定司机
     */
    public boolean isDriverSelected(OrderAirPlaneBean baseBean) {
        return baseBean.getSelectDriverList() != null &&
                !baseBean.getSelectDriverList().isEmpty();
    }

    /**
     * The order is posted only from the status 0 branch below, so a null body or any other status
     * ends without an order. The bean must carry a car type, since getCarType() is dereferenced
     * without a check.
     */
    protected void checkDriverAndSubmit(final OrderAirPlaneBean baseBean) {
        HttpParams params = new HttpParams();
        params.put("token", Login.getToken());
        params.put("cityId", baseBean.getCityId());
        // Only the first driver in the list is checked; see driverId.
        params.put("bookingDriverId", driverId(baseBean));
        params.put("payFlag", baseBean.getPayFlag());
        params.put("groupId", baseBean.getCarType().groupId);
        params.put("isOrderOthers", isOrderOthers(baseBean));
        params.put("riderPhone", riderPhone(baseBean));
        params.put("isOtherDrivers", isOtherDrivers(baseBean));
        PaxOk.post(RequestUrl.getcheckAssignDriver())
                .params(params)
                .execute(new StringCallback(mContext) {
                    @Override
                    public void onSuccess(HttpJSONData json, Call call, Response response) {
                        if (json != null) {
                            int status = json.getStatus();
                            // The server message is read once and reused as the text of whichever
                            // dialog the status selects; it may be empty.
                            String msg = json.getResult().optString("msg");
                            switch (status) {
                                // Statuses 200 and 201 both stop the flow: the view only shows the
                                // server message and no order is posted.
                                case 200:
                                    mView.showCanNotSelectDriver(msg);
                                    break;
                                case 201:
                                    mView.showAccountNoMoney(msg);
                                    break;
                                case 0:
                                    // A non-empty message means the user must confirm first, and
                                    // the order is posted only if the view runs the Runnable. With
                                    // no message it is posted right away.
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
                                // Any other status ends here with no view call and no order
                                // posted.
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
                        // Network or parse failures show the error text for code 1. Unlike
                        // privateSubmitOrder, this request opens no loading dialog.
                        mView.showCommitError(ErrorCodeTranslation.getErrorMsg(1));
                    }
                });

    }

    /**
     * Returns the first selected driver's id, or the string "0" when the bean is null or its list
     * is null or empty. Example: drivers [A, B] yield A's driverId, and B is never sent.
     */
    private String driverId(OrderAirPlaneBean baseBean) {
        String driverId = "0";
        if (baseBean != null) {
            List<HqDriverBean> driverBeanList = baseBean.getSelectDriverList();
            if (driverBeanList != null && driverBeanList.size() > 0) {
                HqDriverBean bean = driverBeanList.get(0);
                driverId = bean.driverId;
            }
        }
        return driverId;
    }

    /**
     * The bean must have begin and end locations with non-null location objects and a car type,
     * because these are dereferenced without checks.
     */
    protected void privateSubmitOrder(final OrderAirPlaneBean bean) {
        HttpParams params = new HttpParams();
        params.put("cityId", bean.getCityId());
        params.put("version", PaxApplication.PF.getVersionName());
        params.put("clientType", RequestUrl.getClientType(false));
        params.put("bookingDate", bookingDate(bean)); //时间
        params.put("riderName", riderName(bean)); //乘车人姓名
        params.put("riderPhone", riderPhone(bean)); //乘车人电话
        params.put("bookingStartAddr", bookingStartAddr(bean));
        params.put("shortAddr", bean.getShortAddr());
        params.put("bookingStartShortAddr", bookingStartShortAddr(bean));
        params.put("bookingEndShortAddr", bookingEndShortAddr(bean));
        params.put("common_bookingStartPointLa", bean.getBeginLocation().location.mLatitude);
        params.put("common_bookingStartPointLo", bean.getBeginLocation().location.mLongitude);
        params.put("bookingEndAddr", bookingEndAddr(bean));
        params.put("common_bookingEndPointLa", bean.getEndLocation().location.mLatitude);
        params.put("common_bookingEndPointLo", bean.getEndLocation().location.mLongitude);
        // A missing device location is filled from the current fix and stored back into the bean.
        // If that fix is also null, every location field below is sent as an empty string.
        if (bean.getMyLocation() == null) {
            bean.setMyLocation(OkLocation.getCurrentLocation());
        }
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
        // Type 2 sends payFlag -1 and is later recorded as business payment; every other type
        // sends 0.
        if (bean.getType() == 2) {
            params.put("payFlag", -1);
        } else {
            params.put("payFlag", 0);
        }
        // navigationType and modelId are added only when Login.isUserType() is false, and
        // navigationType only when it is non-zero.
        if (!Login.isUserType()) {
            if (bean.getNavigationType() != 0) {
                params.put("navigationType", bean.getNavigationType());
            }
            params.put("modelId", getModelId(bean));
        }
        params.put("groupIds", bean.getCarType().groupId); // 选择车型车组信息
        params.put("couponId", bean.getCarType().couponId);
        // The order request always sends driver id "0" here, whatever driverId returned for the
        // check request.
        params.put("bookingDriverId", "0");
        params.put("isOtherDrivers", isOtherDrivers(bean));
        params.put("estimatedId", estimatedId(bean));
        params.put("estimatedAmount", estimatedAmount(bean));
        params.put("bookingDrivers", bookingDrivers(bean));
        params.put("isOrderOthers", isDoorManOrderOthers(bean));
        params.put("fromApp", "1");

        // Flight fields come from getAirPlaneInfo(). Without a flight, number and date fall back
        // to "-1", while the other flight fields fall back to an empty string.
        params.put("airlineNum", airlineNum(bean));
        params.put("airlineDate", airlineDate(bean));
        params.put("planDate", planDate(bean));
        params.put("depCode", depCode(bean));
        params.put("arrCode", arrCode(bean));
        params.put("airlineStatus", airlineStatus(bean));
        params.put("connectingFlightFlag", connectingFlightFlag(bean));

        params.put("fromApp", "1");
        params.put("tripCouponId", bean.getTripCouponId());
        params.put("templateId", bean.getTemplateId());
        params.put("sceneId", bean.getSceneId());
        params.put("userSceneId", bean.getUserScene());
        params.put("type", bean.getType());
        params.put("viaList", bean.getViaList());
        params.put("designateDriver", bean.getIsDesignateDriver());
        params.put("projectNo", bean.getProjectId()); // 企业用户项目id

        String urlPath;
        // serviceType 3 adds laterMinute and targets the reception URL; any other value targets
        // the send URL. Both branches set isAcceptPartner the same way, "true" only for
        // third-party orders.
        if (bean.getServiceType() == 3) {
            params.put("laterMinute", bean.getLaterMinute());
            urlPath = RequestUrl.getNewBizOrderReception();
            if (bean.isThirdParty()) {
                params.put("isAcceptPartner", "true");
            } else {
                params.put("isAcceptPartner", "false");
            }
        } else {
            urlPath = RequestUrl.getNewBizOrderSend();
            if (bean.isThirdParty()) {
                params.put("isAcceptPartner", "true");
            } else {
                params.put("isAcceptPartner", "false");
            }
        }

        PostRequest request = PaxOk.post(urlPath);
        request.params(params).execute(new JsonCallback<OrderResult>(mContext) {
            @Override
            public void onSuccess(OrderResult orderResult, Call call, Response response) {
                // A null result and returnCode 0 both count as failure; any non-zero returnCode
                // counts as success.
                if (orderResult == null) {
                    mView.showCommitError(mView.getContext().getString(R.string.home_submit_order_fail));
                } else if (orderResult.returnCode == 0) {
                    mView.showCommitError(orderResult.msg);
                } else {
                    // Caches the final amount under the returned order number, so it can later be
                    // looked up by that number.
                    PfUtil.getInstance().putString(orderResult.orderNo, finalAmount(bean));
                    // Copies client-side choices from the bean onto the result before the view
                    // receives it.
                    orderResult.beginLocation = bean.getBeginLocation().location;
                    orderResult.bussnissPay = bean.getType() == 2; //是否企业支付
                    orderResult.groupIds = bean.getCarType().groupId; //车型车组信息
                    // otherDrivers is true only when isOtherDrivers returns exactly the string
                    // "2".
                    orderResult.otherDrivers = TextUtils.equals("2", isOtherDrivers(bean));
                    //起点位置
                    orderResult.beginLocation = bean.getBeginLocation().location;
                    //是否指定司机
                    orderResult.isDesignateDriver = bean.getIsDesignateDriver();
                    //类型
                    orderResult.serviceType = bean.getServiceType();
                    mView.showCommitSuccess(orderResult);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                mView.showCommitError(ErrorCodeTranslation.getErrorMsg(1));
            }

            // The loading dialog opened here is closed in onAfter below.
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
     * Returns the flight number, or "-1" when no flight is attached or its number is null or
     * empty.
     */
    private String airlineNum(OrderAirPlaneBean bean) {
        AirPortResponse.AirPlaneEntity entity = bean.getAirPlaneInfo();
        if (entity != null && !TextUtils.isEmpty(entity.planeNumber)) {
            return entity.planeNumber;
        }
        return "-1";
    }

    /**
     * Sends the flight's arrDate as airlineDate, with the same "-1" fallback as airlineNum.
     */
    private String airlineDate(OrderAirPlaneBean bean) {
        AirPortResponse.AirPlaneEntity entity = bean.getAirPlaneInfo();
        if (entity != null && !TextUtils.isEmpty(entity.arrDate)) {
            return entity.arrDate;
        }
        return "-1";
    }

    /**
     * Unlike the two helpers above, this returns the field as it stands, even null or empty, once
     * a flight is attached; only a missing flight gives an empty string.
     */
    private String planDate(OrderAirPlaneBean bean) {
        AirPortResponse.AirPlaneEntity entity = bean.getAirPlaneInfo();
        if (entity != null) {
            return entity.planDate;
        }
        return "";
    }


    /**
     * Same pattern as planDate, for the departure code.
     */
    private String depCode(OrderAirPlaneBean bean) {
        AirPortResponse.AirPlaneEntity entity = bean.getAirPlaneInfo();
        if (entity != null) {
            return entity.depCode;
        }
        return "";
    }


    /**
     * Same pattern as planDate, for the arrival code.
     */
    private String arrCode(OrderAirPlaneBean bean) {
        AirPortResponse.AirPlaneEntity entity = bean.getAirPlaneInfo();
        if (entity != null) {
            return entity.arrCode;
        }
        return "";
    }


    /**
     * Same pattern as planDate, sending the flight's state field as airlineStatus.
     */
    private String airlineStatus(OrderAirPlaneBean bean) {
        AirPortResponse.AirPlaneEntity entity = bean.getAirPlaneInfo();
        if (entity != null) {
            return entity.state;
        }
        return "";
    }

    /**
     * Encodes the connecting-flight flag as the string "1" when true and "0" otherwise.
     */
    private String connectingFlightFlag(OrderAirPlaneBean bean) {
        return bean.isConnectingFlight() ? "1" : "0";
    }
}
