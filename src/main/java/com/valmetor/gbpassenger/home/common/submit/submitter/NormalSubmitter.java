/*
 * Builds and posts a standard ride order, then reports the result to the contract view. Bean
 * fields, fallback price estimates, the device location and optional flight data are all put into
 * one HttpParams form, which is posted to an endpoint chosen by the service type. Inherited
 * helpers such as riderName, bookingStartAddr and isOtherDrivers derive single fields, and
 * bookingDate is overridden here. The bean is changed along the way (price, price id, my location)
 * and is then attached to the OrderResult, so the view receives that same object. The loading
 * dialog is shown before the request and closed after it.
 */
package com.valmetor.gbpassenger.home.common.submit.submitter;

import android.content.Context;
import android.text.TextUtils;

import cn.xuhao.android.lib.utils.PfUtil;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.citypicker.CityFormHelper;
import com.valmetor.gbpassenger.citypicker.CityHelper;
import com.valmetor.gbpassenger.common.TimeFormatUtils;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderBaseBean;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderNormalBean;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderPreJudgeBean;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.valmetor.gbpassenger.util.TimeUtils;
import com.xuhao.android.locationmap.location.sdk.OkLocation;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Response;

public class NormalSubmitter extends AbsSubmitter<OrderNormalBean> {

    public NormalSubmitter(Context context, OrderSubmitContract.View view) {
        super(context, view);
    }

    /**
     * Hands straight to privateSubmitOrder, which is protected so subclasses can replace the whole
     * request.
     */
    @Override
    public void submit(OrderNormalBean bean) {
        privateSubmitOrder(bean);
    }

    /**
     * 是否选择了司机
     */
    public boolean isDriverSelected(OrderNormalBean bean) {
        // True only when the list is non-null and has at least one entry, so a null list counts as
        // no selection.
        return bean.getSelectDriverList() != null && !bean.getSelectDriverList().isEmpty();
    }

    /**
     * Fills missing pricing, builds the full order form and posts it. The JsonCallback turns the
     * response into either showCommitSuccess or showCommitError on the view.
     */
    protected void privateSubmitOrder(final OrderNormalBean bean) {
        String price;
        String priceId;
        // An empty price or price id (null or "") falls back to the inherited estimate helpers.
        // Writing the values back into the bean matters, because the estimatedId and
        // estimatedAmount params below read them from the bean.
        if (TextUtils.isEmpty(bean.getPrice())) {
            price = estimatedAmount(bean);
        } else {
            price = bean.getPrice();
        }
        if (TextUtils.isEmpty(bean.getPriceId())) {
            priceId = estimatedId(bean);
        } else {
            priceId = bean.getPriceId();
        }
        bean.setPrice(price);
        bean.setPriceId(priceId);

        String url;
        HttpParams hp = new HttpParams();
        hp.put("cityId", bean.getCityId());
        hp.put("version", PaxApplication.PF.getVersionName());
        hp.put("clientType", RequestUrl.getClientType(false));
        hp.put("bookingDate", bookingDate(bean));                               //下单时间
        hp.put("riderName", riderName(bean));                                   //乘客姓名
        hp.put("riderPhone", riderPhone(bean));                                 //乘客电话
        hp.put("bookingStartAddr", bookingStartAddr(bean));                     //上车地址
        hp.put("shortAddr", bean.getShortAddr());                               //短地址
        // For non-user-type logins, a navigationType of 0 is left out of the form rather than
        // sent.
        if (!Login.isUserType()) {
            if (bean.getNavigationType() != 0) {
                hp.put("navigationType", bean.getNavigationType()); //上级渠道
            }
            hp.put("modelId", getModelId(bean));                    //模块id
        }  //员工下单不传modelId参数
        hp.put("bookingStartShortAddr", bookingStartShortAddr(bean));       //短地址
        hp.put("bookingEndShortAddr", bookingEndShortAddr(bean));           //短地址
        // getBeginLocation and getEndLocation must be non-null and carry a location, or these
        // lines throw NullPointerException.
        hp.put("common_bookingStartPointLa", bean.getBeginLocation().location.mLatitude); //上车地点纬度
        hp.put("common_bookingStartPointLo", bean.getBeginLocation().location.mLongitude);//上车地点经度
        hp.put("bookingEndAddr", bookingEndAddr(bean));                                         //下车地址
        hp.put("common_bookingEndPointLa", bean.getEndLocation().location.mLatitude);     //下车地点纬度
        hp.put("common_bookingEndPointLo", bean.getEndLocation().location.mLongitude);    //下车地点经度
        // When the bean has no location yet, the current one is fetched and stored on the bean. If
        // that is still null, every current-position key is sent as an empty string, so the form
        // always has the same keys.
        if (bean.getMyLocation() == null) {
            bean.setMyLocation(OkLocation.getCurrentLocation());
        }
        if (bean.getMyLocation() != null) {
            hp.put("bookingCurrentAddr", bean.getMyLocation().getAddress());                    //当前所在位置
            hp.put("common_bookingCurrentPointLo", bean.getMyLocation().getLongitude());   //当前所在位置经度
            hp.put("common_bookingCurrentPointLa", bean.getMyLocation().getLatitude());    //当前所在位置纬度
            hp.put("orderCityName", bean.getMyLocation().getCityName());
            hp.put("orderCityAreaCode", bean.getMyLocation().getCityCode());
            // The city id is looked up from the normalized form of the location's city name.
            hp.put("orderCityId  ", CityHelper.getCityId(CityFormHelper.getFormCityName(bean.getMyLocation().getCityName())));
        } else {
            hp.put("bookingCurrentAddr", "");                    //当前所在位置
            hp.put("common_bookingCurrentPointLo", "");   //当前所在位置经度
            hp.put("common_bookingCurrentPointLa", "");    //当前所在位置纬度
            hp.put("orderCityName", "");
            hp.put("orderCityAreaCode", "");                       //city_code
            hp.put("orderCityId  ", "");
        }

        if (bean.getType() == 2) {
            hp.put("payFlag", -1);//企业支付订单传-1，否则传0
        } else {
            hp.put("payFlag", 0);
        }

        // getCarType must be non-null; its groupId is also copied into the result on success.
        hp.put("groupIds", bean.getCarType().groupId);            //车型id
        hp.put("couponId", bean.getCarType().couponId);
        hp.put("bookingDriverId", "0");                        //司机id （是否指定司机，参数为0）
        hp.put("isOtherDrivers", isOtherDrivers(bean));        //1-自己下单，2-代人下单
        hp.put("estimatedId", bean.getPriceId());               //价格预估id
        hp.put("estimatedAmount", bean.getPrice());             //预估价格 没有的话就直接下发 "" 的值

        hp.put("bookingDrivers", bookingDrivers(bean));     //代驾司机（订单需求给服务方）1-不代驾，2-代驾
        hp.put("isOrderOthers", isDoorManOrderOthers(bean)); //门童的 车型咨询 时,如果选择确定抄单后,需要传1值,其他情况传0值
        hp.put("fromApp", "1");                            //统计数据 1-APP（使用叫车）， 2-微信（使用叫车）,3-app（指定司机）,4-破窗（使用叫车）,5-破窗(指定司机),6-APP抄单
        hp.put("serviceTypeId", bean.getServiceType());    // 是否是特价车,默认为0-快车 2-新特价
        hp.put("viaList", bean.getViaList()); //作为可选字段,经纬度,发请求的时间判断.
        // True only when the car type has a non-empty energyWriting and the bean is marked
        // new-energy; if either is missing, false is sent.
        if (!TextUtils.isEmpty(bean.getCarType().energyWriting) && bean.isNewEnergy()) {
            hp.put("newEnergySign", true);
        } else {
            hp.put("newEnergySign", false);
        }
        hp.put("type", bean.getType());//特殊订单类型，1：客户组订单， 2：企业支付订单

        // The endpoint is chosen from the bean's service type here, so a flight serviceTypeId put
        // further down does not change the URL.
        url = RequestUrl.getNewBusinessOrder(bean.getServiceType());
        hp.put("tripCouponId", bean.getCouponId());
        hp.put("templateId", bean.getTemplateId());
        hp.put("sceneId", bean.getSceneId());
        hp.put("userSceneId", bean.getUserScene());
        hp.put("designateDriver", bean.getIsDesignateDriver());
        hp.put("projectNo", bean.getProjectId());
        if (bean.isThirdParty()) {
            hp.put("isAcceptPartner", "true");
        } else {
            hp.put("isAcceptPartner", "false");
        }

        // With flight info present, serviceTypeId and bookingDate are put a second time from the
        // flight, after the values taken from the bean.
        OrderPreJudgeBean.OrderPreJudgeFlightInfo preJudgeFlightInfo = bean.getJudgeFlightInfo();
        if (preJudgeFlightInfo != null) {
            hp.put("serviceTypeId", preJudgeFlightInfo.serviceTypeId); //接机1， 送机2，否则不传
            hp.put("airlineNum", preJudgeFlightInfo.flightNo); //航班号
            hp.put("airlineDate", preJudgeFlightInfo.arrDate); //航班到达时间
            hp.put("planDate", preJudgeFlightInfo.depDate);//航班起飞时间
            hp.put("depCode", preJudgeFlightInfo.depCode);//起飞三字码
            hp.put("arrCode", preJudgeFlightInfo.arrCode);//到达三字码
            hp.put("airlineStatus", preJudgeFlightInfo.state);//航班状态
            hp.put("laterMinute", preJudgeFlightInfo.laterMinute);//航班延误时间(分钟)
            String date = "";
            // State "3" uses the current time in epoch seconds as the booking date.
            if ("3".equals(preJudgeFlightInfo.state)) { //航班停飞
                date = System.currentTimeMillis() / 1000 + "";
                hp.put("bookingDate", date);
            } else {
                // 到达时间加上延误分钟数作为下单时间
                Calendar calendar = Calendar.getInstance();
                // Otherwise the date is arrDate plus laterMinute: an arrival parsed as 10:00 with
                // laterMinute "25" gives 10:25, sent as epoch seconds. laterMinute must be
                // numeric, or Integer.valueOf throws.
                Date depDate = TimeFormatUtils.parseStringToDate(preJudgeFlightInfo.arrDate);
                calendar.setTime(depDate);
                calendar.add(Calendar.MINUTE, Integer.valueOf(preJudgeFlightInfo.laterMinute));
                date = +calendar.getTime().getTime() / 1000L + "";
                hp.put("bookingDate", date);
            }


        }


        // onBefore and onAfter wrap the request in the loading dialog, calling the JsonCallback
        // super methods first.
        PaxOk.post(url)
                .params(hp)
                .execute(new JsonCallback<OrderResult>(mContext) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        mView.showLoadingDialog();
                    }

                    @Override
                    public void onAfter(OrderResult orderResult, Exception e) {
                        super.onAfter(orderResult, e);
                        mView.closeLoadingDialog();
                    }

                    public void onSuccess(OrderResult orderResult, Call call, Response response) {

                        if (orderResult == null) {
                            mView.showCommitError(mView.getContext().getString(R.string.home_submit_order_fail));
                        } else {

                            // A returnCode of 0 is treated as rejection and the server's msg is
                            // shown; any other code counts as success.
                            if (orderResult.returnCode == 0) {
                                mView.showCommitError(orderResult.msg);
                            } else {
                                // Stores finalAmount under the order number in PfUtil. The result
                                // then gets the route, car group, payment and driver flags plus
                                // the bean itself before it goes to the view.
                                PfUtil.getInstance().putString(orderResult.orderNo, finalAmount(bean));
                                orderResult.beginLocation = bean.getBeginLocation().location;
                                orderResult.endLocation = bean.getEndLocation().location;
                                orderResult.bussnissPay = bean.getType() == 2;
                                orderResult.groupIds = bean.getCarType().groupId;
                                // otherDrivers is true only when isOtherDrivers yields "2".
                                orderResult.otherDrivers = TextUtils.equals("2", isOtherDrivers(bean));
                                orderResult.serviceType = bean.getServiceType();
                                orderResult.isDesignateDriver = bean.getIsDesignateDriver();
                                orderResult.orderBaseBean = bean;
                                mView.showCommitSuccess(orderResult);
                            }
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


    /**
     * Converts the order date to epoch seconds as a string. TimeUtils' time zone is set around the
     * conversion, and the previous default zone ID is restored afterwards. A null date gives "".
     * Example: 90,500 ms becomes "90", because the integer division drops the remainder.
     */
    @Override
    protected String bookingDate(OrderBaseBean bean) {
        Date date = bean.getOrderDate();
        String defualType = TimeZone.getDefault().getID();
        TimeUtils.setTimeZone();
        String time = date == null ? "" : date.getTime() / 1000 + "";
        TimeUtils.resetTimeZone(defualType);
        return time;
    }
}
