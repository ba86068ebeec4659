/*
 * Builds the endpoint and web page URLs that the passenger app requests. Each public method joins
 * one fixed path to a host. Most pass their path to one of the private or public host builders
 * (getUrl, getProxyUrl, getNewHttpUrl, getInterUrl, getIM, getNewH5Host). Each builder reads an
 * override from PfUtil under its own key on every call. If the stored value is null or empty, it
 * falls back to a built-in host. A host change therefore applies only to URLs built afterwards,
 * never to strings already returned. The class keeps no mutable state. A few methods add query
 * parameters from Login or from their arguments, and several return fixed literal URLs that no
 * override reaches.
 */
package com.valmetor.gbpassenger.config;

import android.text.TextUtils;

import cn.xuhao.android.lib.utils.PfUtil;

import com.valmetor.gbpassenger.login.sdk.Login;

/**
 * Central table of endpoint URLs, with static members only. There are four overridable host
 * groups, each read from PfUtil under its own key on every call: pax (getUrl, getH5Host), hostBus
 * (getProxyUrl), IM (getIM) and intl (getInterUrl). getNewHttpUrl, getNewH5Host and
 * getLogReportHttpUrl and getTrackReportUrl read their own keys the same way; the other literal URLs ignore PfUtil.
 */
public class RequestUrl {

	/**
	 * Private and empty, so the class cannot be instantiated and every member is reached
	 * statically.
	 */
	private RequestUrl() {
	}

	/**
	 * Public platform label held as a constant; no host override or builder in this class changes
	 * or reads it.
	 */
	public static final String APP_PF = "ANDROID";
	/**
	 * pf客户端类型
	 */
	public static String getClientType(boolean isUpdate) {
		// Maps the flag to one of exactly two strings: true gives "1" and false gives "0".
		return isUpdate ? "1" : "0";
	}


	/**
	 * These are preference keys looked up through PfUtil. HOST_PAX feeds getUrl and getH5Host,
	 * HOST_BUS feeds getProxyUrl, HOST_IM feeds getIM, HOST_INTL feeds getInterUrl, HOST_H5 feeds
	 * getNewH5Host, and HOST_PROXY feeds getNewHttpUrl. Renaming a key string leaves any value
	 * already stored under the old key unread, and the built-in host takes over.
	 */
	private static final String HOST_PAX = "hostPax";
	private static final String HOST_BUS = "hostBus";
	private static final String HOST_IM = "hostIm";
	private static final String HOST_INTL = "hostIntl";
	/**
	 * Despite its name, this key is read by getNewHttpUrl; getProxyUrl reads HOST_BUS instead, so
	 * setting this key never moves the gateway paths.
	 */
	private static final String HOST_PROXY = "hostProxy";
	private static final String HOST_H5 = "hostH5";
	/**
	 * HOST_LOG_REPORT and HOST_TRACK are each read by exactly one method near the end of the
	 * class, getLogReportHttpUrl and getTrackReportUrl.
	 */
	private static final String HOST_LOG_REPORT = "hostLogReport";
	private static final String HOST_TRACK = "hostTrack";
	/**
	 * APP_PAX_前缀
	 */
	private static String getUrl(String url) {
		// With an empty-string default, a missing key and an empty stored value reach the check
		// below in the same form. The lookup runs on every call and nothing is cached, so each URL
		// built reflects the current setting.
		String host = PfUtil.getInstance().getString(HOST_PAX, "");
		// This fallback rule is shared by every builder. Null or empty selects the built-in host,
		// and any other string is used exactly as stored, with no trimming, scheme check or
		// trailing-slash handling.
		host = TextUtils.isEmpty(host) ? "https://pax.carservice.example" : host;
		// Plain concatenation. Every path passed in starts with a slash, so a stored host that
		// ends in a slash gives a double slash. A stored host that carries a path segment keeps
		// that segment in front of the endpoint path.
		return host + url;
	}

	/**
	 * IM前缀
	 */
	private static String getIM(String url) {
		String host = PfUtil.getInstance().getString(HOST_IM, "");
		// Uses the same fallback rule as getUrl, but under HOST_IM. Inside this class only
		// getIMFileUploadHost calls it, passing a bare slash.
		host = TextUtils.isEmpty(host) ? "http://files.carservice.example":host;
		return host + url;
	}

	/**
	 * INTL_前缀
	 */
	private static String getInterUrl(String url) {
		// Uses the same fallback rule under HOST_INTL. Every international endpoint below that
		// calls getInterUrl moves together when this key is set.
		String host = PfUtil.getInstance().getString(HOST_INTL, "");
		host = TextUtils.isEmpty(host) ? "https://intl.carservice.example":host;
		return host + url;
	}


	private static String getProxyUrl(String url) {
		// Reads HOST_BUS rather than HOST_PROXY. All gateway paths starting with /gw-passenger
		// therefore follow the HOST_BUS override, with the same empty-means-default rule as
		// getUrl.
		String host = PfUtil.getInstance().getString(HOST_BUS, "");
		host = TextUtils.isEmpty(host)? "https://gateway.carservice.example":host;
		return host + url;
	}

	/**
	 * h5前缀
	 */
	public static String getH5Host() {
		String host = PfUtil.getInstance().getString(HOST_PAX, "");
		host = TextUtils.isEmpty(host) ? "https://pax.carservice.example":host;
		// Takes no argument and shares the HOST_PAX override with getUrl. Unlike the full
		// endpoints elsewhere, it returns the host plus a fixed prefix that ends in a slash.
		return host + "/car-rest/";
	}

	public static String getNewH5Host(String url) {
		// Same fallback rule as getUrl, applied to the HOST_H5 key. url needs its own leading "/".
		String host = PfUtil.getInstance().getString(HOST_H5, "");
		host = TextUtils.isEmpty(host) ? "https://h5.carservice.example" : host;
		// Every H5 page method below passes its path here, so one HOST_H5 override moves them all.
		// getNetWorkDetect and the three fixed driver-service pages are the exceptions, being
		// literals.
		return host + url;
	}

	/**
	 * 地址
	 */
	public static String getNewHttpUrl(String url) {
		// Same fallback rule as getUrl, applied to the HOST_PROXY key. url must start with "/".
		String host = PfUtil.getInstance().getString(HOST_PROXY, "");
		host = TextUtils.isEmpty(host) ? "https://proxy.carservice.example" : host;
		// Many of the newer v1, c1, order, account and coupon paths in this class go through here,
		// so one HOST_PROXY override moves all of them at once.
		return host + url;
	}
	/**
	 * 重新登陆, 检查登陆状态
	 */
	public static String getReLogin() {
		// Both this relogin path and the login path in getLogin are built on the pax host, so they
		// follow the same HOST_PAX override.
		return getUrl("/car-rest/webservice/passenger/relogin");
	}

	/**
	 * 获取城市列表
	 */
	public static String getCities() {
		// City data is served from several hosts in this class: this path and getBusCity use
		// HOST_PAX, getAllCity, getOpenCity and getAllCityData use HOST_PROXY, and
		// getInterCityList uses HOST_INTL. Changing one override moves only its own group.
		return getUrl("/car-rest/webservice/passenger/city/getAllCitys");
	}

	/**
	 * 获取当前正在执行的订单数量
	 */
	public static String getCurrentTripCount() {
		return getUrl("/car-rest/webservice/passenger/myTrip/getCurrentTripCount");
	}

	/**
	 * 获取用车次数和里程
	 */
	public static String getCarUsedInfo() {
		return getUrl("/car-rest/webservice/hadCarCountAndMils");
	}

	/**
	 * 获取用户等级
	 */
	public static String getUserLevelInfo() {
		return getUrl("/car-rest/webservice/passenger/carBizCustomerClass/getCustomerClass");
	}

	/**
	 * 个人中心消息列表
	 */
	public static String getPersonalCenterNotify() {
		return getUrl("/car-rest/webservice/passenger/querySpecialOffer");
	}

	/**
	 * app动态码
	 */
	public static String getVal() {
		// Built on the pax host. getLogin shares the HOST_PAX override, so pointing that override
		// at another server moves both paths together.
		return getUrl("/car-rest/webservice/login/getVal");
	}

	/**
	 * 登录
	 */
	public static String getLogin() {
		return getUrl("/car-rest/webservice/passenger/loginV30");
	}

	/**
	 * 推荐广告
	 */
	public static String getRecommendAd() {
		return getUrl("/car-rest/webservice/passenger/recommendADs");
	}

	/**
	 * 主页广告
	 */
	public static String getADs() {
		// The home page ads come from the gateway host through HOST_BUS, while getRecommendAd
		// above uses HOST_PAX; the two follow different overrides.
		return getProxyUrl("/gw-passenger/galvalin-passengerController/webservice/homepage/queryADs");
	}

	/**
	 * 日租包车
	 */
	public static String getDailyCharter() {
		return getUrl("/car-rest/webservice/dailycharter");
	}

	/**
	 * 公务单接机
	 */
	public static String getBizOrderReception() {
		// An older car-rest form of this business pickup path. getNewBizOrderReception builds a
		// path with the same final segment on HOST_PROXY, and the two are independent.
		return getUrl("/car-rest/webservice/businessOrder/meetingPlaneService");
	}

	/**
	 * 普通单接机
	 */
	public static String getNormalOrderReception() {
		return getUrl("/car-rest/webservice/order/meetingFlightService");
	}

	/**
	 * 公务单送机地址
	 */
	public static String getBizOrderSend() {
		// getNewBizOrderSend builds a path on HOST_PROXY with the same final segment as this one;
		// editing either leaves the other unchanged.
		return getUrl("/car-rest/webservice/businessOrder/airportPickUpService");
	}

	/**
	 * 图形验证码校验
	 */
	public static String verifyImageCode() {
		// Validates through the gateway host via HOST_BUS, while getValidateCodeImage validates
		// through HOST_PAX. The image itself comes from getValCodeImage on HOST_PAX.
		return getProxyUrl("/gw-passenger/galvalin-passengerController/passenger/validateCodeImageV2");
	}

	/**
	 * 普通单送机地址
	 */
	public static String getNormalOrderSend() {
		return getUrl("/car-rest/webservice/order/flightPickUpService");
	}

	/**
	 * 消息推送开关
	 */
	public static String getPush() {
		return getUrl("/car-rest/webservice/passenger/setting/pushOff");
	}

	/**
	 * 获取黑名单列表
	 */
	public static String getBlackList() {
		return getUrl("/car-rest/webservice/passenger/searchBanDriver");
	}

	/**
	 * 从黑名单移除
	 */
	public static String getRemoveBlack() {
		return getUrl("/car-rest/webservice/passenger/revertBanDriver");
	}

	/**
	 * 删除常用地址列表
	 */
	public static String getDeleteFreqAddressResult() {
		return getUrl("/car-rest/webservice/passenger/deleteFrequentlyUsedAddrs");
	}

	/**
	 * 查询常用地址列表
	 */
	public static String getCommonAddressResult() {
		// getUsuallyAddress builds exactly the same URL, so editing this path alone leaves that
		// method on the old endpoint.
		return getUrl("/car-rest/webservice/passenger/queryFrequentlyUsedAddrs");
	}

	/**
	 * 常用地址
	 */
	public static String getUsuallyAddress() {
		// Identical to getCommonAddressResult: same builder, same path.
		return getUrl("/car-rest/webservice/passenger/queryFrequentlyUsedAddrs");
	}

	/**
	 * 历史地址
	 */
	public static String getHistoryAddress() {
		return getUrl("/car-rest/webservice/passenger/queryHistoryAddr");
	}

	/**
	 * 在线客服
	 */
	public static String getServiceOnlineAdd() {
		return getUrl("/car-rest/webservice/passenger/getOnlineKeFuURL");
	}

	/**
	 * 提交反馈
	 */
	public static String getFeedBackResponse() {
		return getUrl("/car-rest/webservice/feedBack/saveFeedBack");
	}

	/**
	 * 注销登陆
	 */
	public static String getLogout() {
		return getUrl("/car-rest/webservice/passenger/logOut");
	}

	/**
	 * 图形验证码接口
	 */
	public static String getValCodeImage() {
		// The image path lacks the webservice segment that most car-rest paths carry, yet it still
		// uses the HOST_PAX host.
		return getUrl("/car-rest/graphValidateCode/createValidateCodeImage");
	}

	/**
	 * 图形验证码校验
	 */
	public static String getValidateCodeImage() {
		return getUrl("/car-rest/webservice/passenger/validateCodeImage");
	}


	/**
	 * 车型信息
	 */
	public static String getCarTypeInfo() {
		// The first of the v1 passenger paths, which all use getNewHttpUrl and thus the HOST_PROXY
		// override rather than HOST_PAX.
		return getNewHttpUrl("/v1/passenger/group/normal");
	}

	/**
	 * 企业额度限制
	 */
	public static String getCompanyQuotaLimit() {
		return getNewHttpUrl("/v1/passenger/quota/getLimit");
	}

	/**
	 * 获取预估费用
	 */
	public static String getFeeEstimate() {
		// The estimate paths here have no v1 segment, unlike the v1 passenger paths nearby, but
		// they still share the HOST_PROXY host.
		return getNewHttpUrl("/passenger/estimated/order");
	}

	/**
	 * 包车预估费用
	 */
	public static String getFeeEstimateForDaily() {
		return getNewHttpUrl("/passenger/estimated/chartered");
	}

	/**
	 * 申请单预估费用
	 */
	public static String getApprovalEstimateInfo() {
		return getNewHttpUrl("/passenger/estimated/apply");
	}

	/**
	 * 查询费率
	 */
	public static String getDiscountAmount() {
		return getUrl("/car-rest/webservice/passenger/parameter/queryRate");
	}

	/**
	 * 添加常用地址
	 */
	public static String getAddFreqAddressResult() {
		return getUrl("/car-rest/webservice/passenger/addFrequentlyUsedAddrs");
	}

	/**
	 * 增加搜索结果历史地址
	 */
	public static String getAddHistoryAddr() {
		return getUrl("/car-rest/webservice/passenger/addHistoryAddr");
	}

	/**
	 * 更改常用地址列表
	 */
	public static String getModifyFreqAddressResult() {
		return getUrl("/car-rest/webservice/passenger/modifyFrequentlyUsedAddrs");
	}

	/**
	 * 城市列表
	 */
	public static String getBusCity() {
		return getUrl("/car-rest/webservice/passenger/cities");
	}

	/**
	 * 查询常用城市
	 */
	public static String getCommonCity() {
		return getUrl("/car-rest/webservice/passenger/getCommonCity");
	}

	/**
	 * 修改用户信息
	 */
	public static String getSaveUserInfoV30() {
		return getUrl("/car-rest/webservice/passenger/saveUserInfoV30");
	}

	/**
	 * 查询外部广告标识
	 */
	public static String getExternalAd() {
		return getUrl("/car-rest/webservice/passenger/accountV40");
	}

	/**
	 * 获取充值选项数据
	 */
	public static String getChargeData() {
		// The wallet top-up paths in this class (amount options, reminders, prepay, review and
		// guide link) all go through the gateway host via HOST_BUS.
		return getProxyUrl("/gw-passenger/galvalin-passengerController/walletTopUp/amountWayConfiguration");
	}

	/**
	 * 用户支付方式
	 */
	public static String getPaymentType() {
		return getUrl("/car-rest/webservice/passenger/getPaymentType");
	}

	/**
	 * 历史乘车人
	 */
	public static String gethistoryPassenger() {
		// The rider contact list, delete and add methods share the contacts/rider prefix on
		// HOST_PROXY and differ only in their last segment.
		return getNewHttpUrl("/v1/passenger/contacts/rider/list");
	}

	/**
	 * 秘书列表
	 */
	public static String getSecretaryList() {
		return getNewHttpUrl("/v1/passenger/secretary/getSecretaryList");
	}

	/**
	 * 删除历史乘车人
	 */
	public static String getDeleteHistoryPassenger() {
		return getNewHttpUrl("/v1/passenger/contacts/rider/delete");
	}

	/**
	 * 添加乘车人
	 */
	public static String getAddHistoryPassenger() {
		return getNewHttpUrl("/v1/passenger/contacts/rider/add");
	}

	/**
	 * 修改紧急联系人
	 */
	public static String getModifiedEmergencyContacts() {
		return getNewHttpUrl("/v1/passenger/emergency/normalContacts");
	}

	/**
	 * 获取紧急联系人
	 */
	public static String getHistoryEmergencyContacts() {
		return getNewHttpUrl("/v1/passenger/emergency/getContacts");
	}

	/**
	 * 获取全部城市数据
	 */
	public static String getAllCity() {
		return getNewHttpUrl("/v1/passenger/city/allCity");
	}

	/**
	 * 获取已开放城市列表数据
	 */
	public static String getOpenCity() {
		return getNewHttpUrl("/v1/passenger/city/openCity");
	}
	
	/**
	 * 支付方式hint
	 */
	public static String getPayTypeHint() {
		return getUrl("/car-rest/webservice/passenger/placeAnOrderPayTips");
	}

	/**
	 * 途经点编辑增加删除
	 */
	public static String getWayPointAddDelUrl(int type) {
		 // Type 3 selects delete and type 2 selects edit. Any other value, including 1, 0 or a
		 // negative number, falls through to add, so an unrecognised type builds the add URL.
		 if (type == 3) {
			return getNewHttpUrl("/v1/passenger/via/delete");
		} else if (type == 2) {
			return getNewHttpUrl("/v1/passenger/via/edit");
		} else {
			return getNewHttpUrl("/v1/passenger/via/add");
		}
	}

	/**
	 * 储值卡充值
	 */
	public static String getCardRecharge() {
		return getUrl("/car-rest/webservice/passenger/batchRechargeCard/recharge");
	}

	/**
	 * 充值提示语
	 */
	public static String getRechargeMarkedWords() {
		return getProxyUrl("/gw-passenger/galvalin-passengerController/walletTopUp/givingRemind");
	}

	/**
	 * 支付宝充值接口
	 */
	public static String getAlipayRecharge() {
		// This recharge path goes through the gateway host, while getWxRecharge just below goes
		// through HOST_PAX. The two payment routes follow different overrides.
		return getProxyUrl("/gw-passenger/galvalin-passengerController/common/pay");
	}

	/**
	 * 微信充值预支付单号获取
	 */
	public static String getWxRecharge() {
		return getUrl("/car-rest/webservice/wxpay/galvalin/recharge");
	}

	/**
	 * 获取支付订单号
	 */
	public static String getPayOrderNo() {
		return getUrl("/car-rest/webservice/passenger/pay/getPayOrderNo");
	}


	/**
	 * 充值结果查询
	 */
	public static String getRechargeResult() {
		// The recharge result and detail paths keep the spelling ammount in the path itself. That
		// spelling is part of the server endpoint and must stay as it is.
		return getUrl("/car-rest/webservice/passenger/ammount/queryRechargeResult");
	}

	/**
	 * 充值结果详情
	 */
	public static String getRechargeSuccess() {
		return getUrl("/car-rest/webservice/passenger/ammount/queryRechargeResultDetail");
	}

	/**
	 * 获取充值页面广告
	 */
	public static String getRechargeAd() {
		return getUrl("/car-rest/webservice/passenger/ad/getAdInfo");
	}

	/**
	 * 消费记录
	 */
	public static String getConsumeResult() {
		// The path segments Detil here and in getChargeResult are literal server paths, so they
		// must not be respelt.
		return getUrl("/car-rest/webservice/getConsumptionDetil");
	}

	/**
	 * 充值记录
	 */
	public static String getChargeResult() {
		return getUrl("/car-rest/webservice/getAccountDetil");
	}

	/**
	 * 获取可开票金额
	 */
	public static String getInvoiceAmount() {
		// The trailing segment is part of the path, not a version parameter, and goes through
		// unchanged.
		return getUrl("/car-rest/webservice/invoiceAmountStrV_4_0");
	}

	/**
	 * 获取开票历史
	 */
	public static String getQueryInvoiceList() {
		return getUrl("/car-rest/webservice/passenger/queryInvoice");
	}

	/**
	 * 开票内容查询
	 */
	public static String getInvoiceContentResult() {
		return getUrl("/car-rest/webservice/getInvoiceType");
	}

	/**
	 * 开票申请提交
	 */
	public static String getPostInvoice() {
		return getUrl("/car-rest/webservice/passenger/applyInvoice");
	}

	/**
	 * 开票申请提示信息
	 */
	public static String getInvoiceMsg() {
		return getUrl("/car-rest/webservice/passenger/applyInvoiceMsg");
	}

	/**
	 * 取消开票申请
	 */
	public static String getCancelInvoiceApply() {
		return getUrl("/car-rest/webservice/passenger/updateInvoice");
	}

	/**
	 * 获取开票提示
	 */
	public static String getInvoicePrompt() {
		return getUrl("/car-rest/webservice/passenger/proxyLevel/invoice/prompt");
	}

	/**
	 * 请求可用优惠券列表
	 */
	public static String getQueryCoupons() {
		// Coupon paths are split across hosts. This general list uses HOST_PAX, while order-time
		// listing and selection in the next two methods use HOST_PROXY.
		return getUrl("/car-rest/webservice/coupons/queryCouponsList");
	}

	/**
	 * 呼叫订单获取可用优惠券列表
	 */
	public static String getQueryCouponsByOrder() {
		return getNewHttpUrl("/coupon/change/list");
	}

	/**
	 * 呼叫订单获选择优惠券
	 */
	public static String getChooseCoupons() {
		return getNewHttpUrl("/coupon/selected");
	}

	/**
	 * 优惠券码兑换
	 */
	public static String getCouponskey() {
		return getUrl("/car-rest/webservice/passenger/couponskey/couponskeyFromPost");
	}

	/**
	 * 银行卡解绑
	 */
	public static String getUnwrapCreditCard() {
		return getUrl("/car-rest/webservice/passenger/pay/unbindCreditCard_V3_2");
	}

	/**
	 * 信用卡信息
	 */
	public static String getCreditCardInfo() {
		return getUrl("/car-rest/webservice/passenger/getCreditCardInfoV40");
	}

	/**
	 * 校验信用卡号
	 */
	public static String getCreditBindCount() {
		return getUrl("/car-rest/webservice/passenger/pay/checkCreditCardNo");
	}

	/**
	 * 注册新的信用卡
	 */
	public static String getRegisterCreditCard() {
		return getUrl("/car-rest/webservice/passenger/pay/bindCreditCard");
	}

	/**
	 * 绑卡 获取验证码
	 */
	public static String getCreditCode() {
		return getUrl("/car-rest/webservice/getDynCodePost");
	}

	/**
	 * 费用问题列表
	 */
	public static String getFeeQuestion() {
		// The fee objection list, submit, existence check and progress paths all share the
		// objection prefix on the gateway host.
		return getProxyUrl("/gw-passenger/galvalin-passengerController/objection/getObjectionReasonList");
	}

	/**
	 * 费用问题提交
	 */
	public static String getPostFeeQuestion() {
		return getProxyUrl("/gw-passenger/galvalin-passengerController/objection/saveObjection");
	}

	/**
	 * 查询有无费用异议
	 */
	public static String getDissentState() {
		return getProxyUrl("/gw-passenger/galvalin-passengerController/objection/isExistObjection");
	}

	/**
	 * 费用详情链接地址
	 */
	public static String getBillDetailUrl() {
		return getProxyUrl("/gw-passenger/galvalin-passengerController/settlement/costDetailUrl");
	}

	/**
	 * 费用异议处理结果
	 */
	public static String getObjectionsProcessingResult() {
		return getProxyUrl("/gw-passenger/galvalin-passengerController/objection/getObjectionProgress");
	}

	/**
	 * 公务单下单
	 */
	public static String getBusinessOrder() {
		return getUrl("/car-rest/webservice/businessOrder/proxyService");
	}

	/**
	 * 代人叫车接口
	 */
	public static String getPostOrderForOthers() {
		return getUrl("/car-rest/webservice/order/proxyServicePost");
	}

	/**
	 * 即时单下单
	 */
	public static String getPostOrder() {
		return getUrl("/car-rest/webservice/order/instant");
	}

	/**
	 * 撤销订单
	 */
	public static String getCancelOrder() {
		// This is one of several cancel endpoints on different hosts. getOrderCancelUrl and
		// orderPoolCancel use HOST_PROXY, getCancelOrderStatus and getPreCancelOrder use HOST_PAX,
		// and syncCancelOrder uses HOST_BUS.
		return getNewHttpUrl("/v1/passenger/dispatcher/asynCancelOrder");
	}

	/**
	 * 取消拼车派单
	 */
	public static String getCancelDispatcherOrder() {
		 return getProxyUrl("/gw-passenger/galvalin-passengerController/carpooling/cancelDispatcherOrder");
	}

	public static String getDoormanPayMethod() {
		return getUrl("/car-rest/webservice/passenger/order/doormanPayMethod");
	}

	/**
	 * 是否可以指定司机
	 */
	public static String getcheckAssignDriver() {
		return getUrl("/car-rest/webservice/passenger/desinateDriverLimit");
	}

	/**
	 * 获取历史指定司机
	 */
	public static String getHistoryDriver() {
		// The historical driver list uses the gateway host, while the designate list, driver
		// status and selection paths just below use HOST_PROXY.
		return getProxyUrl("/gw-passenger/galvalin-passengerController/api/v1/driver/findHistoryDriver");
	}

	/**
	 * 指定司机列表
	 */
	public static String getDesignateDriver() {
		return getNewHttpUrl("/v1/passenger/designate/list");
	}

	/**
	 * 屏蔽司机
	 */
	public static String getBanDriver() {
		return getUrl("/car-rest/webservice/passenger/banDriver");
	}

	/**
	 * 查询司机的状态
	 */
	public static String getDriverStatus() {
		return getNewHttpUrl("/v1/passenger/designate/getDriverMongoByIds");
	}

	/**
	 *  指定司机
	 */
	public static String getSelectDriver() {
		return getNewHttpUrl("/v1/passenger/designate/license");
	}

	/**
	 *  获取航班信息
	 */
	public static String getflightInfo() {
		return getNewHttpUrl("/v1/passenger/flight/queryFlightInfo");
	}

	/**
	 *  校验拼车时间
	 */
	public static String getCheckCarpoolFlightTime() {
		// Carpool checks and details under v1/carpooling use HOST_PROXY. The carpool order,
		// estimate and cancel paths further down use the gateway host instead.
		return getNewHttpUrl("/v1/carpooling/checkEnterCarpoolTime");
	}


	/**
	 * 历史行程列表
	 */
	public static String getHistoryTripList() {
		return getUrl("/car-rest/webservice/passenger/myTrip/getHistoryTripList_V3_0");
	}

	/**
	 * 进行中行程列表
	 */
	public static String getCurrentTripList() {
		return getUrl("/car-rest/webservice/passenger/myTrip/getCurrentTripList_V3_0");
	}

	/**
	 * 包车订单列表
	 */
	public static String getDailyOrderList() {
		return getUrl("/car-rest/webservice/passenger/chartered/getCharteredOrderList_V3_0");
	}

	/**
	 * 多订单查询溢价倍数等信息
	 */
	public static String getSeveralOrderRateAndPrompt() {
		return getUrl("/car-rest/webservice/multiReservationOrder/getmultiOrderRateAndPrompt");
	}

	/**
	 * 多订单
	 */
	public static String getSeveralOrder() {
		return getUrl("/car-rest/webservice/passenger/multiReservationOrder/placeAnOrder");
	}

	/**
	 * 获取可选多订单日期
	 */
	public static String getSeveralOrderLimit() {
		return getUrl("/car-rest/webservice/multiReservationOrder/multiOrderSelectDate");
	}

	/**
	 * 包车下单时间限制
	 */
	public static String getDailyPreTime() {
		return getUrl("/car-rest/webservice/passenger/chartered/getCharteredOrderTimeLimit");
	}

	/**
	 * 包车提交订单
	 */
	public static String getDailyOrder() {
		// Daily charter order placement moved to HOST_PROXY here, while the charter list, time
		// limit, meal and cancel paths nearby still use HOST_PAX.
		return getNewHttpUrl("/order/businessOrder/chartered");
	}

	/**
	 * 邀请好友分享链接
	 */
	public static String getInviteFriend() {
		return getUrl("/car-rest/webservice/passenger/linkOfShare");
	}

	/**
	 * 包车套餐
	 */
	public static String geDailyMealCombo() {
		return getUrl("/car-rest/webservice/passenger/chartered/setMeal");
	}

	/**
	 * 取消原因列表
	 */
	public static String getDailyCancelReason() {
		return getUrl("/car-rest/webservice/passenger/cancelReason/queryList");
	}

	/**
	 * 取消订单的原因
	 */
	public static String getCancelReason() {
		return getNewHttpUrl("/v1/passenger/cancel/reason");
	}


	/**
	 * 取消包车订单
	 */
	public static String getDailyCancelOrder() {
		return getUrl("/car-rest/webservice/passenger/chartered/cancelOrder");
	}

	/**
	 * 取消普通订单
	 */
	public static String getOrderCancelUrl() {
		return getNewHttpUrl("/v1/passenger/cancel/normal");
	}

	/**
	 * 更新信用卡信息
	 */
	public static String getUpdateCreditCardInfo() {
		return getUrl("/car-rest/webservice/passenger/pay/updateCreditCard");
	}

	/**
	 * 预约订单信息
	 */
	public static String getOrderReservationInfo() {
		return getUrl("/car-rest/webservice/passenger/goodOrderReservationInfo");
	}


	/**
	 * 我的钱包
	 */
	public static String getMyWallet() {
		return getProxyUrl("/gw-passenger/galvalin-passengerController/webservice/passenger/mywallet");
	}

	/**
	 * 多订单列表
	 */
	public static String getSeveralTripList() {
		return getUrl("/car-rest/webservice/passenger/myTrip/subOfMultipleOrders");
	}

	/**
	 * 获取历史行程数据
	 */
	public static String getHistoryTripInfo() {
		return getNewHttpUrl("/passenger/history/order/detail");
	}

	/**
	 * 是否可以发起异议申请
	 */
	public static String getDissentConfirm() {
		return getNewHttpUrl("/v1/passenger/order/getDissentConfirm");
	}

	/**
	 * 提交订单异议
	 */
	public static String updateDissentConfirm() {
		return getNewHttpUrl("/v1/passenger/order/insertOrderDissent");
	}

	/**
	 * 包车行程详情
	 */
	public static String getHistoryDailyTripInfo() {
		return getUrl("/car-rest/webservice/passenger/myTrip/getCharteredTripInfo_V3_0");
	}

	/**
	 * 包车取消预判
	 */
	public static String getCancelDailyOrder() {
		// Returns the same URL as getCurrentTripCancelOrder and getDailyCancel, since all three
		// pass one path to getUrl.
		return getUrl("/car-rest/webservice/passenger/chartered/cancelOrderApticipation");
	}


	/**
	 * 司机信息
	 */
	public static String getDriverInfo() {
		return getUrl("/car-rest/webservice/passenger/myTrip/driverInfo");
	}

	/**
	 * 包车预付款
	 */
	public static String getDailyPayAdvance() {
		return getUrl("/car-rest/webservice/passenger/chartered/charteredPayAdvance");
	}

	/**
	 * 内容评价
	 */
	public static String getContentEvaluation() {
		return getUrl("/car-rest/webservice/passenger/contentEvaluation");
	}

	/**
	 * 服务评级
	 */
	public static String getDriverRate() {
		return getUrl("/car-rest/webservice/customerAppraisalV301");
	}

	/**
	 * H5链接
	 */
	public static String getCompanyAndTaxi() {
		return getUrl("/car-rest/webservice/h5link");
	}
	/**
	 * 开票提示
	 */
	public static String getInvoiceTip() {
		return getUrl("/car-rest/webservice/invoice/queryTipInvoice");
	}


	/**
	 * 充值开关
	 */
	public static String getRechargeSwitch() {
		return getUrl("/car-rest/webservice/rechargeSwitch");
	}


	/**
	 * 新版费用明细
	 */
	public static String getToPayOrderData() {
		return getUrl("/car-rest/webservice/passenger/costDetails");
	}


	/**
	 * 地址推荐点
	 */
	public static String getRecommendAddrPoint() {
		// Although the path mentions a map provider segment, it is served from the pax host like
		// the other car-rest paths.
		return getUrl("/car-rest/webservice/passenger/gaode/recommendBoardingPoint");
	}

	/**
	 * 获取城市导航
	 */
	public static String getNewNavigation() {
		return getUrl("/car-rest/webservice/passenger/city/getNavigation");
	}

	/**
	 * 公务单当前订单
	 */
	public static String getCurrentTripData() {
		return getNewHttpUrl("/v1/business/order/businessCurrentOrder");
	}

	/**
	 * 拼车行程节点
	 */
	public static String getTripNode() {
		return getNewHttpUrl("/v1/carpooling/getTripNode");
	}

	/**
	 * 司机位置
	 */
	public static String getCurrentTripDriverAddr() {
		return getUrl("/car-rest/webservice/driverCurrentAddr");
	}

	/**
	 * 判断当前订单状态
	 */
	public static String getCurrentTripOrderStatus() {
		return getNewHttpUrl("/v1/passenger/travel/customerOrderStatus");
	}

	/**
	 * 行程分享
	 */
	public static String getCurrentTripShareData() {
		return getUrl("/car-rest/webservice/passenger/tripShare");
	}

	/**
	 * 取消订单预判
	 */
	public static String getCurrentTripCancelOrder() {
		// Same URL as getCancelDailyOrder and getDailyCancel.
		return getUrl("/car-rest/webservice/passenger/chartered/cancelOrderApticipation");
	}

	/**
	 * 后付费接口
	 */
	public static String getPostPay() {
		return getUrl("/car-rest/webservice/postpay");
	}

	/**
	 * 后付费获取详情
	 */
	public static String getPostPayDetail() {
		return getNewHttpUrl("/v1/passenger/payment/order/getDetail");
	}

	/**
	 * 获取支付方式列表
	 */
	public static String getHqPayInfo() {
		// The payment type list path ends in a V8 segment that is part of the endpoint name and is
		// sent unchanged.
		return getNewHttpUrl("/v1/passenger/payment/payType/getListV8");
	}

	/**
	 * 获取B2P详情
	 */
	public static String getB2PDetail() {
		return getNewHttpUrl("/v1/passenger/b2p/detail");
	}

	/**
	 * 提交B2P信息
	 */
	public static String getB2PSubmit() {
		return getNewHttpUrl("/v1/passenger/b2p/submit");
	}

	/**
	 * B2P余额支付
	 */
	public static String getBalanceB2P() {
		return getNewHttpUrl("/v1/passenger/payment/balanceB2P");
	}

	/**
	 * B2P支付
	 */
	public static String getPayB2P() {
		return getNewHttpUrl("/v1/passenger/payment/payB2P");
	}


	/**
	 * 查询B2P订单号
	 */
	public static String getB2PSeq() {
		return getNewHttpUrl("/v1/passenger/b2p/seq");
	}

	/**
	 * 支付宝预支付单号
	 */
	public static String getAliPayForDelayInpayment() {
		return getUrl("/car-rest/webservice/passenger/pay/aliPayForDelayInpayment");
	}

	/**
	 * 微信预支付单号
	 */
	public static String getWechatForDelayInpayment() {
		return getUrl("/car-rest/webservice/passenger/pay/wechatForDelayInpayment");
	}

	/**
	 * 支付接口
	 */
	public static String getPaymentUrl() {
		return getNewHttpUrl("/v1/passenger/payment/pay");
	}

	/**
	 * 余额支付接口
	 */
	public static String getPayBalanceUrl() {
		return getNewHttpUrl("/v1/passenger/payment/balance");
	}

	/**
	 * 是否需要支付 0元确认
	 */
	public static String getFeePayZeroUrl() {
		return getNewHttpUrl("/v1/passenger/payment/checkZero");
	}

	/**
	 * 欠费订单信息
	 */
	public static String getDueInRecheck() {
		return getUrl("/car-rest/webservice/dueInRecheck");
	}

	/**
	 * 异步选车
	 */
	public static String getAsynSelectCar() {
		return getNewHttpUrl("/v1/passenger/dispatcher/asynSelect");
	}

	/**
	 * 轮询订单接单状态
	 */
	public static String getPollServicePost() {
		// The polling paths are spread over hosts. This one uses HOST_PROXY, getNewOrderStatus
		// uses the gateway host, and getMultiPollServicePost and getDailyPollServicePost use
		// HOST_PAX.
		return getNewHttpUrl("/v1/passenger/order/pollServicePost");
	}

	/**
	 * 轮询订单状态
	 */
	public static String getNewOrderStatus() {
		// Builds exactly the same URL as getCarpoolOrderStatus.
		return getProxyUrl("/gw-passenger/galvalin-order/order/orderStatus");
	}

	/**
	 * 轮询多订单订单状态
	 */
	public static String getMultiPollServicePost() {
		return getUrl("/car-rest/webservice/multiReservationOrder/queryMultiOrderStatus");
	}

	/**
	 * 查询最新版本的版本号
	 */
	public static String getMobileVersion() {
		return getUrl("/car-rest/webservice/mobileVersion");
	}

	/**
	 * 查询隐私协议授权CheckState
	 */
	public static String checkState() {
		// The privacy paths spell the segment privacyAgreemen, and checkState and agreePrivacy
		// must keep that spelling to hit the same server path.
		return getNewHttpUrl("/v1/passenger/privacyAgreemen/checkState");
	}

	/**
	 * 隐私授权
	 */
	public static String agreePrivacy() {
		return getNewHttpUrl("/v1/passenger/privacyAgreemen/agree");
	}

	/**
	 * 多订单支付成功查询
	 */
	public static String getMultiOrderSuccess() {
		return getUrl("/car-rest/webservice/passenger/multiReservationOrder/orderSuccess");
	}

	/**
	 * 轮询包车订单状态
	 */
	public static String getDailyPollServicePost() {
		return getUrl("/car-rest/webservice/passenger/chartered/pollOrderStatus");
	}

	/**
	 * 包车取消预判
	 */
	public static String getDailyCancel() {
		// Same URL as getCancelDailyOrder and getCurrentTripCancelOrder.
		return getUrl("/car-rest/webservice/passenger/chartered/cancelOrderApticipation");
	}


	/**
	 * 继续找车
	 */
	public static String getContinueFindDriver() {
		return getUrl("/car-rest/webservice/passenger/chartered/continueFindDriver");
	}

	/**
	 * 包车接单状态
	 */
	public static String getDailyAcceptingOrder() {
		return getNewHttpUrl("/v1/passenger/dispatcher/charteredAccept");
	}

	/**
	 * 司机收藏、取消司机收藏
	 */
	public static String getDriverCollectAndDel(boolean isFav) {
		// The flag picks the last segment: true appends save and false appends delete, on the
		// designate prefix under HOST_PROXY.
		return getNewHttpUrl("/v1/passenger/designate/" + (isFav ? "save" : "delete"));
	}

	/**
	 * 更新虚拟手机号信息
	 */
	public static String updateVirtualPhone() {
		return getNewHttpUrl("/virtual/update");
	}

	/**
	 * 轮询订单接口
	 */
	public static String getOrderStatus() {
		return getUrl("/car-rest/webservice/passenger/queryQualityOrderstastus");
	}

	/**
	 * 异步取消订单
	 */
	public static String getCancelOrderStatus() {
		return getUrl("/car-rest/webservice/passenger/asynCancelQualityOrder");
	}

	/**
	 * 同步取消订单
	 */
	public static String syncCancelOrder() {
		// This synchronous cancel goes through the gateway host, while the asynchronous cancel
		// just above goes through HOST_PAX.
		return getProxyUrl("/gw-passenger/galvalin-order/orderCancel/sync");
	}

	/**
	 * 会议订单取消
	 */
	public static String orderPoolCancel() {
		return getNewHttpUrl("/v1/passenger/order/meeting/cancel");
	}


	/**
	 * 展示订单
	 */
	public static String getDisplayOrder() {
		return getUrl("/car-rest/webservice/passenger/displayOrder");
	}

	/**
	 * 查询特色线路溢价 ,以及提示信息
	 */
	public static String getUniqueLineOrderRateAndPrompt() {
		// The special-line paths in this group share one car-rest passenger prefix on HOST_PAX.
		// Cancel anticipation and cancel use a sibling prefix with an order suffix.
		return getUrl("/car-rest/webservice/passenger/szhk/parameterConfigure");
	}


	/**
	 * 查询预约单时间
	 */
	public static String getUniqueLineAppointment() {
		return getUrl("/car-rest/webservice/passenger/szhk/AppointmentTime");
	}

	/**
	 * 特色单费用预估
	 */
	public static String getUniqueLineFeeEstimate() {
		return getUrl("/car-rest/webservice/passenger/szhk/orderEstimatedAmount");
	}

	/**
	 * 特色公务单
	 */
	public static String getUniqueLineBussinessOrder() {
		return getUrl("/car-rest/webservice/passenger/szhk/businessOrder");
	}

	/**
	 * 特色 预约单 或 即时单
	 */
	public static String getUniqueLineOrder() {
		return getUrl("/car-rest/webservice/passenger/szhk/order");
	}

	/**
	 * 获取中心点
	 */
	public static String getUniqueLineDownCityCenter() {
		return getUrl("/car-rest/webservice/passenger/szhk/hkCentrePoint");
	}

	/**
	 * 获取两点之间的距离，以及时间
	 */
	public static String getDistanceAndTime() {
		// This path lacks the car-rest prefix its neighbours have, but it is still joined to the
		// HOST_PAX host.
		return getUrl("/estimate/driving");
	}

	/**
	 * 特色线路结算
	 */
	public static String getUniqueLineOrderSuc() {
		return getUrl("/car-rest/webservice/passenger/szhk/balance");
	}

	/**
	 * 特色线路取消预判
	 */
	public static String getUniqueCancelOrderApticipation() {
		return getUrl("/car-rest/webservice/passenger/szhkorder/cancelOrderApticipation");
	}

	/**
	 * 特色线路支付
	 */
	public static String getUniqueCharteredPayAdvance() {
		return getUrl("/car-rest/webservice/passenger/szhk/payment");
	}

	/**
	 * 预订成功
	 */
	public static String getUniquePaySus() {
		return getUrl("/car-rest/webservice/passenger/szhk/bookingSuccess");
	}

	/**
	 * 查询国际航班
	 */
	public static String getInterAirLine() {
		// The international endpoints in this block pass customer paths to getInterUrl, so the
		// single HOST_INTL override moves all of them.
		return getInterUrl("/customer/pick/flight/query");
	}

	/**
	 * 国际初始化接口
	 */
	public static String getInitInterData() {
		return getInterUrl("/customer/index/tip");
	}

	/**
	 * 国际首页广告数据接口
	 */
	public static String getIntlAdData() {
		// Although it sits among the international endpoints, this uses getProxyUrl, so setting
		// HOST_INTL does not move it.
		return getProxyUrl("/gw-passenger/config/api/v1/config/carAdConfig/info");
	}

	/**
	 * 送机机场列表
	 */
	public static String getArrAirPortData() {
		return getInterUrl("/customer/delivery/airports");
	}

	/**
	 * 查询租车范围
	 */
	public static String getRentRange() {
		return getInterUrl("/customer/rent/car/area");
	}

	/**
	 * 查询租用天数
	 */
	public static String getRentDays() {
		return getInterUrl("/customer/service/index/day");
	}

	/**
	 * 查询国际服务是否可用
	 */
	public static String getInterServiceStatus() {
		return getInterUrl("/customer/index/enable/type");
	}

	/**
	 * 查询租车地址
	 */
	public static String getInterAddress() {
		return getInterUrl("/customer/city/area");
	}

	/**
	 * 查询国际城市列表
	 */
	public static String getInterCityList() {
		return getInterUrl("/customer/city/all");
	}

	/**
	 * 查询车型列表
	 */
	public static String getInterCarType() {
		return getInterUrl("/customer/v2/car/query");
	}

	/**
	 * 分享内容
	 */
	public static String getRedPacket() {
		return getNewHttpUrl("/v1/passenger/share/content");
	}

	/**
	 * 外部分享
	 */
	public static String getCurrentShareData() {
		return getNewHttpUrl("/v1/passenger/share/operation");
	}
	/**
	 * 接机价格
	 */
	public static String getBuyItNowPrice() {
		return getInterUrl("/customer/pick/price");
	}

	/**
	 * 查询区号列表
	 */
	public static String getNumberList() {
		return getInterUrl("/customer/query/area/code");
	}

	/**
	 * 获取默认区号
	 */
	public static String getDefaultNumber() {
		return getInterUrl("/customer/query/area/defaultCode");
	}

	/**
	 * 下单接口
	 */
	public static String getPlaceOrder() {
		return getInterUrl("/customer/order/place/order");
	}

	/**
	 * 国际订单详情接口
	 */
	public static String getOrderDetail() {
		return getInterUrl("/customer/order/detail/order");
	}

	/**
	 * 国际乘车规则地址
	 */
	public static String getRidingRules() {
		return getInterUrl("/customer/query/ruleurl");
	}


	/**
	 * 儿童座椅 行李 提示
	 */
	public static String getChildAndluggageTip() {
		return getInterUrl("/customer/index/tipByOrder");
	}

	/**
	 * 国际支付方式
	 */
	public static String getPaymentMode() {
		// The trailing dotted segment is part of the endpoint path, not a query, and is sent
		// exactly as written.
		return getInterUrl("/customer/order/pay/list/6.0.1");
	}

	/**
	 *  企业支付
	 */
	public static String getCompanyPay() {
		return getInterUrl("/customer/order/pay/business");
	}

	/**
	 *  支付宝支付订单
	 */
	public static String getAliPayOrder() {
		return getInterUrl("/customer/order/pay/alipay");
	}

	/**
	 *  微信支付订单
	 */
	public static String getWxPayOrder() {
		return getInterUrl("/customer/order/pay/wechat");
	}

	/**
	 *  取消订单预判
	 */
	public static String getCancelOrderPre() {
		return getInterUrl("/customer/order/cancel/prejudge/order");
	}

	/**
	 * 国际取消订单
	 */
	public static String getIntlCancelOrder() {
		return getInterUrl("/customer/order/cancel/order");
	}

	/**
	 *  特色线路列表
	 */
	public static String getCharacteristicList() {
		return getUrl("/car-rest/webservice/passenger/szhk/characteristicLineList");
	}

	/**
	 *  取消订单  特色线路
	 */
	public static String getUniqueLineCancelOrder() {
		return getUrl("/car-rest/webservice/passenger/szhkorder/cancelOrder");
	}


	/**
	 * 虚拟号消息不再提示
	 */
	public static String notNotifyVirtualMsg() {
		return getUrl("/car-rest/webservice/passenger/hidePhone/noMsg");
	}

	/**
	 * 逆地理编码
	 */
	public static String getRegeo() {
		return getUrl("/car-rest/webservice/passenger/lbs/regeo");
	}

	/**
	 * 取消订单
	 */
	public static String getPreCancelOrder() {
		return getUrl("/car-rest/webservice/passenger/order/cancelOrder");
	}

	/**
	 * 当前行程或红包
	 */
	public static String getNormalExtendData() {
		return getUrl("/car-rest/webservice/passenger/mycat/getCurrentTripOrRedPackage");
	}

	/**
	 * 红包分享
	 */
	public static String fetchPacketShare() {
		return getUrl("/car-rest/redpacket/share");
	}

	/**
	 * 提交分享
	 */
	public static String submitShare() {
		return getNewHttpUrl("/v1/passenger/share/add");
	}


	/**
	 * 查询银行名字
	 */
	public static String getCreditCardBandName() {
		// The gateway paths from here down to the travel-around block use the gateway host through
		// HOST_BUS. The agency-controller, businessGroup, settlementGroup and payGroup prefixes
		// are only path segments under that one host.
		return getProxyUrl("/gw-passenger/card-bin/info");
	}

	/**
	 * 送机时间
	 */
	public static String getBusPlaneTime() {
		return getProxyUrl("/gw-passenger/passenger-agencyController/businessGroup/sendPlaneTime");
	}

	/**
	 * 获取预估等信息
	 */
	public static String getBusSettlementGroup() {
		return getProxyUrl("/gw-passenger/passenger-settlementGroup/buss/detail");
	}

	/**
	 * 获取特色线路预估等信息
	 */
	public static String getBusUniqueSettlementGroup() {
		return getProxyUrl("/gw-passenger/passenger-agencyController/settlementGroup/specialLineEstimate");
	}

	/**
	 * 车型列表
	 */
	public static String getBusListenOrder() {
		return getProxyUrl("/gw-passenger/passenger-businessGroup/car/type/list");
	}

	/**
	 * 获取支付方式
	 */
	public static String getBusPayGroup() {
		return getProxyUrl("/gw-passenger/passenger-payGroup/pay/bus/paymethod");
	}

	/**
	 * 下单
	 */
	public static String getBusPlaceOrder() {
		return getProxyUrl("/gw-passenger/passenger-agencyController/orderGroup/placeOrder");
	}

	/**
	 * 全部取消原因
	 */
	public static String getBusCancelReason() {
		return getProxyUrl("/gw-passenger/passenger-agencyController/orderGroup/cancelReason");
	}

	/**
	 * 获取取消订单违约信息
	 */
	public static String getBusOrderDamageInfo() {
		return getProxyUrl("/gw-passenger/passenger-agencyController/settlementGroup/cancelOrderDamageInfo");
	}

	/**
	 * 支付结果查询
	 */
	public static String getBusPayResult() {
		return getProxyUrl("/gw-passenger/passenger-payGroup/pay/bus/paycheck");
	}


	/**
	 * 获取支付url
	 */
	public static String getBusPayUrl() {
		return getProxyUrl("/gw-passenger/passenger-payGroup/pay/bus/prepay");
	}

	/**
	 * 取消订单
	 */
	public static String getBusCancelOrder() {
		return getProxyUrl("/gw-passenger/passenger-agencyController/settlementGroup/cancelOrder");
	}

	/**
	 * 行程详情
	 */
	public static String getBusTripInfo() {
		return getProxyUrl("/gw-passenger/passenger-agencyController/orderGroup/tripDetails");
	}

	/**
	 * 账户预付校验
	 */
	public static String getAccountPrepayCheck() {
		return getProxyUrl("/gw-passenger/passenger-agencyController/payGroup/accountPrepayCheck");
	}


	/**
	 * 消费详情H5地址
	 */
	public static String getBusH5Addr() {
		return getProxyUrl("/gw-passenger/passenger-agencyController/businessGroup/consumptionH5Addr");
	}

	/**
	 * 获取司机详情
	 */
	public static String getBusDriverDetails() {
		return getProxyUrl("/gw-passenger/passenger-agencyController/businessGroup/driverDetails");
	}


	/**
	 * 线路信息
	 */
	public static String getBusUniqueLine() {
		return getProxyUrl("/gw-passenger/passenger-agencyController/config/line/info");
	}

	/**
	 * 线路路径
	 */
	public static String getBusUniqueLineEndLocation() {
		return getProxyUrl("/gw-passenger/passenger-agencyController/config/line/path");
	}


	/**
	 * 拉取当前最大载客数量
	 */
	public static String getBusUniqueMaxPassagerNum() {
		return getProxyUrl("/gw-passenger/passenger-agencyController/businessGroup/pullMaxSeatNum");
	}


	/**
	 * 联系我们接口
	 */
	public static String getContactUsUrl() {
		return getProxyUrl("/gw-passenger/passenger-businessGroup/common/config/get");
	}


	/**
	 * 获取活动中心链接
	 */
	public static String getActivityCenterUrl() {
		// The activity centre and flight switch paths just below reach HOST_PAX despite the
		// proxyLevel segment, which is only part of the path.
		return getUrl("/car-rest/webservice/passenger/proxyLevel/activityCore/url");
	}

	/**
	 * 更换车型组
	 */
	public static String getChangeDispatch() {
		return getProxyUrl("/gw-passenger/galvalin-passengerController/dispatch/changeCarGroup");
	}

	/**
	 * 获取调度的最长时间
	 */
	public static String getMaxDispatchTime() {
		// The query string is already part of the returned URL, so a caller adding parameters must
		// join with an ampersand, not a second question mark. getIMSwitch has the same shape.
		return getProxyUrl("/gw-passenger/config/api/v1/config/list?code=dispatch_order&key=maxReleaseTime");
	}

	/**
	 * 航班服务开关
	 */
	public static String getAirlineStatus() {
		return getUrl("/car-rest/webservice/passenger/proxyLevel/Fight/isopen");
	}

	/**
	 * 配置列表
	 */
	public static String getRentInfo() {
		// This is the same config list endpoint as getMaxDispatchTime and getIMSwitch, but with no
		// query. The caller supplies code and key itself.
		return getProxyUrl("/gw-passenger/config/api/v1/config/list");
	}

	/**
	 * 清除未读消息红点
	 */
	public static String clearUnReadMsgRedPoint() {
		// The IM message paths here use the gateway host. The IM file host comes from HOST_IM
		// through getIMFileUploadHost.
		return getProxyUrl("/gw-passenger/mc-im/message/recent/clear");
	}

	/**
	 * 是否有新的未读消息
	 */
	public static String getIsUnReadMsg() {
		return getProxyUrl("/gw-passenger/mc-im/message/recent/get.json");
	}


	/**
	 * 获取IM开关
	 */
	public static String getIMSwitch() {
		// This carries only a code query. getRentInfo gives the same config list path with no
		// query, and getMaxDispatchTime adds both code and key.
		return getProxyUrl("/gw-passenger/config/api/v1/config/list?code=imSwitch");
	}

	/**
	 * 会议订单详情
	 */
	public static String getOrderPoolDetail() {
		return getNewHttpUrl("/v1/passenger/travel/meeting/detail");
	}


	/**
	 * 修改终点
	 */
	public static String changeCurrentTripEndAddr() {
		return getNewHttpUrl("/v1/passenger/destination/update");
	}

	/**
	 * 充值预支付
	 */
	public static String getTripAccount() {
		return getProxyUrl("/gw-passenger/galvalin-passengerController/walletTopUp/payAnticipation");
	}



	/**
	 * 广告落地页
	 */
	public static String getAdvertisingGuideLink() {
		return getProxyUrl("/gw-passenger/galvalin-passengerController/walletTopUp/advertisingGuideLink");
	}

	/**
	 * 预约时间
	 */
	public static String getAppointmentTime() {
		return getProxyUrl("/gw-passenger/galvalin-order/welcab/appointment");
	}

	/**
	 * 查询充值审核结果
	 */
	public static String getRechargeReview() {
		return getProxyUrl("/gw-passenger/galvalin-passengerController/walletTopUp/rechargeReview");
	}

	/**
	 * 登录数据上报
	 */
	public static String getAppDataLogin() {
		// This is a fixed literal, so no override reaches it, including HOST_TRACK, even though
		// getTrackReportUrl shares its path prefix.
		return "https://track.carservice.example/gw-track-passenger/appDataLogin";
	}

	/**
	 * 服务类型套餐
	 */
	public static String getBusDailyMealCombo() {
		return getProxyUrl("/gw-passenger/passenger-agencyController/businessGroup/serviceTypeSetMeal");
	}

	/**
	 * 电子行程单列表
	 */
	public static String getElectroinTripData() {
		return getProxyUrl("/gw-passenger/galvalin-passengerController/electronic-order/list");
	}

	/**
	 * 申请电子行程单
	 */
	public static String pointElectrion() {
		return getProxyUrl("/gw-passenger/galvalin-passengerController/electronic-order/apply");
	}

	/**
	 * 地点输入提示
	 */
	public static String getLBSAddr() {
		return getProxyUrl("/gw-passenger/galvalin-passengerController/assistant/inputtips");
	}


	/**
	 * 回传
	 */
	public static String getPassBack() {
		return getProxyUrl("/gw-passenger/galvalin-passengerController/assistant/passback");
	}

	/**
	 * IMhost
	 */
	public static String getIMHost() {
		// Returns the gateway host plus a prefix ending in a slash, rather than a complete
		// endpoint.
		return getProxyUrl("/gw-passenger-im/");
	}

	/**
	 * IM文件上传的host
	 */
	public static final String getIMFileUploadHost() {
		// Passing a single slash yields the HOST_IM host, or its built-in fallback, followed by
		// one slash.
		return getIM("/");
	}

	/**
	 * CIP特权
	 */
	public static String getCipTips() {
		return getProxyUrl("/gw-passenger/galvalin-passengerController/cip/isPrivilegeCIP");
	}

	/**
	 * 车辆列表
	 */
	public static String getBoardService() {
		return getProxyUrl("/gw-passenger/galvalin-passengerController/vehicle/list");
	}

	/**
	 * 猜你要去的地点
	 */
	public static String getGuessYouTo() {
		return getProxyUrl("/gw-passenger/galvalin-passengerController/guess/gowhere");
	}

	/**
	 * 下单提示
	 */
	public static String getOrderHint() {
		return getProxyUrl("/gw-passenger/galvalin-passengerController/order/hint");
	}

	//拼车
	/**
	 * 派单下单
	 */
	public static String getNewPlaceOrder(){
		// Dispatcher and carpool order placement both use the gateway host but different
		// controller prefixes. getPostOrder and getBusPlaceOrder are separate paths for the same
		// action on other prefixes.
		return getProxyUrl("/gw-passenger/galvalin-passengerController/common/placeOrder/dispatcherOrder");
	}

	/**
	 * 拼车下单
	 */
	public static String getCarpoolUrl(){
		return getProxyUrl("/gw-passenger/galvalin-order/order/placeOrder");
	}

	/**
	 * 获取拼车车型组
	 */
	public static String getCarGroup(){
		return getProxyUrl("/gw-passenger/galvalin-passengerController/carpooling/carGroupIds");
	}

	/**
	 * 拼车预估
	 */
	public static String getEstimate(){
		return getProxyUrl("/gw-passenger/galvalin-passengerController/carpooling/fareEstimate");
	}

	/**
	 * 拼车取消预判
	 */
	public static String getCurrentTripCancelOrderCarpool() {
		return getProxyUrl("/gw-passenger/galvalin-passengerController/carpooling/cancelOrderApticipation");
	}

	/**
	 * 取消拼车订单
	 */
	public static String getCancelOrderCarpool() {
		return getProxyUrl("/gw-passenger/galvalin-passengerController/carpooling/cancelOrder");
	}

	/**
	 * 拼车轮询的接口
	 */
	public static String getCarpoolOrderStatus(){
		return getProxyUrl("/gw-passenger/galvalin-order/order/orderStatus");
	}

	//易代驾

	/**
	 *易代驾优惠券
	 */
	public static String getRpDriverQueryCoupons() {
		// Every endpoint in this block goes through getProxyUrl and moves with the hostBus
		// override. The H5 pages getRpDriverH5Host, getRpDriverFeeDetails and
		// getRpDriverProtocolH5Host stay fixed.
		return getProxyUrl("/gw-passenger/passenger-agencyController/edaijia/customer/coupon/list");
	}

	/**
	 *易代驾历史订单
	 */
	public static String getHistoryRpDriverTripList() {
		return getProxyUrl("/gw-passenger/passenger-agencyController/edaijia/order/list");
	}
	/**
	 *易代驾当前订单
	 */
	public static String getCurentRpDriverTripList() {
		return getProxyUrl("/gw-passenger/passenger-agencyController/edai/customer/info/drivers");
	}

	/**
	 *易代驾历史订单详情
	 */
	public static String getRpDriverHistoryTripInfo() {
		return getProxyUrl("/gw-passenger/passenger-agencyController/edai/order/detail");
	}

	/**
	 *易代驾内容评价
	 */
	public static String getRpDriverContentEvaluation() {
		return getProxyUrl("/gw-passenger/passenger-agencyController/edai/driver/remarks");
	}

	/**
	 *易代驾服务评级
	 */
	public static String getRpDriverRate() {
		return getProxyUrl("/gw-passenger/passenger-agencyController/edaijia/customer/comment/add");
	}

	/**
	 *易代驾后付费通知
	 */
	public static String getPostPayNotifyUrl() {
		return getProxyUrl("/gw-passenger/passenger-agencyController/edai/order/payNotify");
	}

	/**
	 *易代驾查询费用预估
	 */
	public static String getReplaceDriverCostEstimate() {
		return getProxyUrl("/gw-passenger/passenger-agencyController/edai/order/costestimate");
	}

	/**
	 * 易代驾下单
	 */
	public static String getRpDriverOrder() {
		return getProxyUrl("/gw-passenger/passenger-agencyController/edai/order/commit");
	}

	/**
	 *易代驾轮询
	 */
	public static String getRpDriverPollServicePost() {
		return getProxyUrl("/gw-passenger/passenger-agencyController/edaijia/order/polling");
	}
	/**
	 *易代驾取消订单原因
	 */
	public static String getRpDriverCancelReasonPost() {
		return getProxyUrl("/gw-passenger/passenger-agencyController/edai/cancel/reasonList");
	}
	/**
	 *易代驾取消订单
	 */
	public static String getRpDriverCancelOrder() {
		return getProxyUrl("/gw-passenger/passenger-agencyController/edaijia/order/cancel");
	}
	/**
	 *易代驾轮询查询订单支付状态
	 */
	public static String getRpDriverOrderPayState() {
		return getProxyUrl("/gw-passenger/passenger-agencyController/edaijia/order/payState");
	}

	/**
	 * 易代驾 webview host
	 */
	public static String getRpDriverH5Host() {
		// A fixed literal: none of the host keys reaches it, unlike the gateway endpoints around
		// it.
		return "http://h5.edaijia.cn/app/price.html";
	}

	/**
	 * 易代驾绑定优惠券
	 */
	public static String getBindCounpus() {
		return getProxyUrl("/gw-passenger/passenger-agencyController/edaijia/customer/coupon/binding");
	}

	/**
	 * 易代驾支付提示语
	 */
	public static String getpayHint() {
		return getProxyUrl("/gw-passenger/passenger-agencyController/edai/alertmessage");
	}


	/**
	 * 易代驾，当前行程以及司机信息
	 */
	public static String getRpDriverCurrentTripData() {
		return getProxyUrl("/gw-passenger/passenger-agencyController/edaijia/order/impInfo");
	}

	/**
	 * 易代驾，当前行程司机位置
	 */
	public static String getRpDriverCurrentDriverData() {
		return getProxyUrl("/gw-passenger/passenger-agencyController/edai/driver/position");
	}

	/**
	 * 易代驾，当前行程司机信息
	 */
	public static String getRpDriverInfo() {
		return getProxyUrl("/gw-passenger/passenger-agencyController/edai/driver/info/get");
	}

	/**
	 * 易代驾，费用明细
	 */
	public static String getRpDriverFeeDetails() {
		// This and getRpDriverProtocolH5Host are fixed literals on a host no override changes, so
		// both stay the same when HOST_H5 or HOST_BUS is set.
		return "https://m.carservice.example/orderCost/costDetail.html";
	}

	/**
	 * 易代驾城市名称
	 */
	public static String getRpDriverCityName() {
		return getProxyUrl("/gw-passenger/passenger-agencyController/edai/city/open/list");
	}

	/**
	 * 易代驾服务协议
	 */
	public static String getRpDriverProtocolH5Host() {
		return "https://m.carservice.example/H5protocol/designatedDriver/protocol.html";
	}

	/**
	 * 畅游包车查询线路
	 */
	public static String getTravelAroundLines() {
		return getProxyUrl("/gw-passenger/galvalin-passengerController/travel/around/selectRouteLine");
	}

	/**
	 * 畅游包车 下车点
	 */
	public static String getTravelAroundGetOff() {
		return getProxyUrl("/gw-passenger/galvalin-passengerController/travel/around/getOffAddr");
	}

	/**
	 * 畅游包车 获取取消订单信息
	 */
	public static String getTravelAroundCancelConfirm() {
		return getProxyUrl("/gw-passenger/galvalin-passengerController/order/cancelOrderConfirm");
	}

	/**
	 * 畅游包车 取消订单
	 */
	public static String getTravelAroundCancelOrder() {
		return getProxyUrl("/gw-passenger/galvalin-passengerController/order/cancelOrder");
	}

	/**
	 * 畅游包车 用车时间
	 */
	public static String getTravelAroundUseCarTime() {
		return getProxyUrl("/gw-passenger/galvalin-passengerController/travel/around/getUseCarTime");
	}
	/**
	 * 用车首页
	 */
	public static String getNewHqUserCar() {
		// The home, travel and apply list paths from here on use HOST_PROXY through getNewHttpUrl.
		return getNewHttpUrl("/v1/home/show");

	}

	/**
	 * 行程列表
	 */
	public static String getNewHqTravelList() {
		return getNewHttpUrl("/v1/travel/list");

	}
	/**
	 * 申请用车列表
	 */
	public static String getNewApplyList(){
		return getNewHttpUrl("/v1/trip/apply/list");
	}

	/**
	 * 申请用车单详情
	 */
	public static String getNewApplyListDetails(){
		return getNewHttpUrl("/v1/trip/apply/detail");
	}
	/**
	 * 个人信息
	 */
	public static String getNewPersonalInfo(){
		return getNewHttpUrl("/personal/info");
	}

	/**
	 * 公务单下单
	 */
	public static String getNewBusinessOrder(int serviceType){
		// serviceType 2 selects the proxyService path. Any other value, such as 1 or 0, selects
		// inTimeService.
		return serviceType==2?
				getNewHttpUrl("/order/businessOrder/proxyService")
				:getNewHttpUrl("/order/businessOrder/inTimeService");
	}

	/**
	 * 公务单送机地址
	 */
	public static String getNewBizOrderSend() {
		return getNewHttpUrl("/order/businessOrder/airportPickUpService");
	}

	/**
	 * 公务单拼车送机地址
	 */
	public static String getCarPoolSend() {
		return getNewHttpUrl("/order/businessOrder/carpoolAirportPickUp");
	}

	/**
	 * 公务单接机
	 */
	public static String getNewBizOrderReception() {
		return getNewHttpUrl("/order/businessOrder/meetingPlaneService");
	}

	/**
	 * 公务单拼车接机地址
	 */
	public static String getCarPoolReception(){
		return getNewHttpUrl("/order/businessOrder/carpoolMeetingPlane");
	}
	/**
	 * 航班信息
	 */
	public static String getNewFlightInfo(){
		return getNewHttpUrl("/v1/passenger/flight/list");
	}
	/**
	 * 个人中心接口
	 */
	public static String getPersonalCenterData(boolean isBusiness) {
		// The flag picks only the prefix: true gives v1 and false gives c1, with the same rest of
		// the path. getModifyPerInfoUrl also uses the c1 prefix.
		return isBusiness ? getNewHttpUrl("/v1/passenger/customer/century")
			: getNewHttpUrl("/c1/passenger/customer/century");
	}

	/**
	 * 得到优惠券信息
	 */
	public static String getCouponListData(boolean isNew){
		// true picks the scene coupon list and false the plain coupon list. Both are on HOST_PROXY
		// and differ only in the last segment.
		return isNew? getNewHttpUrl("/v1/passenger/home/couponSceneList") : getNewHttpUrl("/v1/passenger/home/couponList");
	}

	/**
	 * 得到主页对应场景下模块列表
	 */
	public static String getHomeModuleList(){
		return getNewHttpUrl("/v1/passenger/home/scene");
	}

	/**
	 * 保险配置
	 */
	public static String getInsuranceList() {
		return getNewHttpUrl("/v1/passenger/config/insurance");
	}

	/**
	 * 得到场景列表
	 */
	public static String getSceneList(){
		return getNewHttpUrl("/v1/passenger/scene/getSceneList");
	}

	/**
	 * 场景标签列表
	 */
	public static String getFastSceneList(){
		return getNewHttpUrl("/v1/passenger/scene/getSceneLabelList");
	}

	/**
	 * 券组校验
	 */
	public static String getCouponGroupInfo(){
		return getNewHttpUrl("/v1/passenger/home/checkCouponGroupDaHui");
	}

	/**
	 * 用户场景
	 */
	public static String getUserSceneData(){
		return getNewHttpUrl("/v1/passenger/scene/userScene");
	}

	/**
	 * 首页导航信息
	 */
	public static String getCustomerHomeData(String cityId){
			return getNewHttpUrl("/v1/passenger/navigation/info");
	}

	/**
	 * 下单校验
	 */
	public static String getPostPreJudgeOrder(){
		return getNewHttpUrl("/v1/passenger/order/verify");
	}

	/**
	 * 呼叫紧急联系人
	 */
	public static String getCallContacts(){
		return getNewHttpUrl("/v1/passenger/emergency/callContacts");
	}

	/**
	 * 添加安全信息
	 */
	public static String setDingDingMsg(){
		return getNewHttpUrl("/v1/passenger/safe/add");
	}

	/**
	 * 安全信息详情
	 */
	public static String getEmergencyInfo(){
		return getNewHttpUrl("/v1/passenger/safe/detail");
	}

	/**
	 * 得到可用城市的列表
	 */
	public static String getAllCityData(){
		return getNewHttpUrl("/v1/passenger/scene/getAllCity");
	}

	/**
	 * 得到我的申请单列表
	 */
	public static String getMyApplyList(){
		return getNewHttpUrl("/v1/passenger/apply/myApplyList");
	}

	/**
	 * 添加线路
	 */
	public static String postRouteId(){
		return getNewHttpUrl("/v1/passenger/route/add");
	}

	/**
	 * 历史行程列表
	 */
	public static String getTripsHasDone(){
		// The history and service trip paths have no passenger segment, unlike getfinishTrips and
		// getUnfinishTrips, which point to other endpoints on the same host.
		return getNewHttpUrl("/v1/order/history");
	}

	/**
	 * 获得即将成行数据
	 */
	public static String getTripsWillGo(){
		return getNewHttpUrl("/v1/order/service");
	}

	/**
	 * 获取审批列表
	 */
	public static String getExminAppList(){
		return getNewHttpUrl("/v1/passenger/approval/list");
	}

	/**
	 * 复核审批列表
	 */
	public static String getRecheckExmineAppList(){
		// The second-review approval paths insert a second segment before the action.
		// getExminAppList and getRecheckExmineAppList differ only by that segment.
		return getNewHttpUrl("/v1/passenger/approval/second/list");
	}

	/**
	 * 审批详情
	 */
	public static String getExminAppDetails(){
		return getNewHttpUrl("/v1/passenger/approval/detail");
	}

	/**
	 * 复核申请详情
	 */
	public static String getRecheckDetail(){
		return getNewHttpUrl("/v1/passenger/apply/second/detail");
	}

	/**
	 * 取消申请
	 */
	public static String submitCancelApply(){
		return getNewHttpUrl("/v1/passenger/apply/cancel");
	}

	/**
	 * 用车申请详情
	 */
	public static String getUseCarApplyDetails(){
		return getNewHttpUrl("/v1/passenger/apply/view");
	}

	/**
	 * 重置申请
	 */
	public static String getApplyReset(){
		return getNewHttpUrl("/v1/passenger/apply/reset");
	}

	/**
	 * 申请用户用车
	 */
	public static String submitUseCarApply(){
		return getNewHttpUrl("/v1/passenger/apply/submit");
	}

	/**
	 * 申请基础价格
	 */
	public static String getBasePrice(){
		return getNewHttpUrl("/v1/passenger/apply/basePrice");
	}

	/**
	 * 复核申请提交
	 */
	public static String secondSubmit(){
		return getNewHttpUrl("/v1/passenger/apply/second/submit");
	}

	/**
	 * 提交审批数据
	 */
	public static String examinappSubmit(){
		return getNewHttpUrl("/v1/passenger/approval/submit");
	}

	/**
	 * 提交复核审批
	 */
	public static String recheckExaminappSubmit(){
		return getNewHttpUrl("/v1/passenger/approval/second/submit");
	}


	/**
	 * 获取申请列表
	 */
	public static String getApplylistNew() {
		return getNewHttpUrl("/v1/passenger/apply/list");
	}

	/**
	 * 获取复核申请列表
	 */
	public static String getRecheckApplylist() {
		return getNewHttpUrl("/v1/passenger/apply/second/list");
	}
	/**
	 * 即将成行的列表
	 */
	public static String getUnfinishTrips() {
		return getNewHttpUrl("/v1/passenger/travel/getCurrentList");
	}

	/**
	 * 历史成行获取
	 */
	public static String getfinishTrips(){
		return getNewHttpUrl("/v1/passenger/travel/getHistoryList");
	}

	/**
	 * 后付费查询
	 */
	public static String getPostPayOrder(){
		return getNewHttpUrl("/v1/passenger/order/query/noPay");
	}

	/**
	 * 场景详情
	 */
	public static String getSceneDetails(){
		return getNewHttpUrl("/v1/passenger/scene/detail");
	}


	/**
	 * 上报socket
	 */
	public static String socketPromiseRq(){
		return getNewHttpUrl("/v1/passenger/socket/add");
	}

	/**
	 * 会议开票申请
	 */
	public static String sendYqApplyInvoice(){
		return getNewHttpUrl("/v1/passenger/meeting/invoice/add");
	}

	/**
	 * 得到最近一次会议开票信息
	 */
	public static String getLastestApplyInvoice(){
		return getNewHttpUrl("/v1/passenger/meeting/invoice/getByMaxTime");
	}

	/**
	 * 场景列表
	 */
	public static String getApplySceneList(){
		return getNewHttpUrl("/v1/passenger/home/sceneList");
	}

	/**
	 * 广告列表
	 */
	public static String getAdvertHome(){
		return getNewHttpUrl("/v1/passenger/advert/list");
	}

	/**
	 * 校验是否开通
	 */
	public static String getCheckOfficial(){
		return getNewHttpUrl("/v1/passenger/home/checkOfficial");
	}

	/**
	 * 修改个人信息
	 */
	public static String getModifyPerInfoUrl(){
		return getNewHttpUrl("/c1/passenger/customer/update");
	}

	/**
	 * 爱好列表
	 */
	public static String getHobbies(){
		return getNewHttpUrl("/v1/passenger/fancy/list");
	}

	/**
	 * 保存爱好
	 */
	public static String getSaveHobbies(){
		return getNewHttpUrl("/v1/passenger/fancy/save");
	}

	/**
	 * 获得用户历史行程列表
	 */
	public static String getFinishedTrips(){
		return getNewHttpUrl("/v1/passenger/travel/getHistoryAndRider");
	}

	/**
	 * 用户未开始行程
	 */
	public static String getUnfinishedTrips(){
		return getNewHttpUrl("/v1/passenger/travel/getCurrentAndRider");
	}

	/**
	 * 上传日志文件
	 */
	public static String postLoganFile(){
		// The log file upload goes to HOST_PROXY, while the log report address from
		// getLogReportHttpUrl follows its own HOST_LOG_REPORT key.
		return getNewHttpUrl("/passenger/upload/logfile");
	}

	/**
	 *得到可以开票订单列表
	 */
	public static String getInvoiceOrderList(){
		return getNewHttpUrl("/v1/passenger/invoice/getInvoiceOrderList");
	}


	/**
	 * 校验地址
	 */
	public static String checkAddress(){
		return getNewHttpUrl("/v1/passenger/apply/checkAddress");
	}
	/**
	 * 可开票金额
	 */
	public static String getUserInvoiceAmount(){
		return getNewHttpUrl("/v1/passenger/invoice/invoiceAmount");
	}

	/**
	 * 历史发票
	 */
	public static String getHistoryInvoices(){
		return getNewHttpUrl("/v1/passenger/invoice/getHistoryInvoices");
	}
	/**
	 * getPolicyOfPrivacy 隐私协议
	 */
	public static String getPolicyOfPrivacy(){
		// The from=app query is part of the path passed in, so this differs from getPrivacyUrl
		// only by that query.
		return getNewH5Host("/settings/policyOfPrivacy.html?from=app");
	}

	/**
	 * getCarpoolClause 拼车条款
	 */
	public static String getCarpoolClause(){
		return getNewH5Host("/settings/carpoolClause.html");
	}

	/**
	 * 价格方案
	 */
	public static String getPricePlan(){
		return getNewH5Host("/pricePlan/prePricePlan.html");
	}
	/**
	 * 月度账单
	 */
	public static String getBillAmount(){
		return getNewH5Host("/bill/billAmount.html");
	}

	/**
	 * 账单
	 */
	public static String getBill(){
		return getNewH5Host("/bill/bill.html");
	}

	/**
	 * 发票详情
	 */
	public static String getHistoryInvoicesDetail(){
		return getNewH5Host("/bill/billDetail.html");
	}

	/**
	 * 优惠券详情
	 */
	public static String getCouponsDetail(){
		return getNewH5Host("/settings/couponsDetail.html");
	}

	/**
	 * 客服页面
	 */
	public static String getServiceUrl(String orderNo){
		// The base already holds a query built from Login at call time: customer id, token and
		// phone, in that order. A URL built before a login or token change keeps the old values,
		// and a null value is written as the text null by string concatenation.
		String data= getNewH5Host(
				"/settings/service.html?partnerId="
						+ Login.getCustomerId()
						+ "&token="
						+ Login.getToken()
						+ "&tel="
						+ Login.getPhone());
		// orderNo is optional. Null or empty leaves it out; otherwise it is joined with an
		// ampersand after tel, because the base already carries a query.
		if (!TextUtils.isEmpty(orderNo)) {
			data+="&orderNo="+orderNo;
		}
		return data;
	}

	/**
	 * 注册页面
	 */
	public static String getRegisterUrl(){
		return getNewH5Host("/register.html");
	}

	/**
	 * 设置界面
	 */
	public static String getSettingUrl(){
		return getNewH5Host("/settings/settings2.html");
	}

	/**
	 * 隐私协议
	 */
	public static String getPrivacyUrl(){
		return getNewH5Host("/settings/policyOfPrivacy.html");
	}

	/**
	 * 取消费用网页
	 */
	public static String getOrderCancelFeeUrl(String orderNo,String isCarPool){
		// The query carries the current token and isCarPool as passed. A null isCarPool becomes
		// the text null by string concatenation.
		String data= getNewH5Host("/cost/cancleFee.html?" +
				"&token=" + Login.getToken() +
				"&isCarpool=" + isCarPool);
		// Same optional orderNo rule as in getServiceUrl: appended with an ampersand only when
		// non-empty.
		if (!TextUtils.isEmpty(orderNo)) {
			data+="&orderNo="+orderNo;
		}
		return data;
	}

	/**
	 * 分享介绍
	 */
	public static String getTripShare(){
		return getNewH5Host("/settings/shareIntro.html");
	}

	/**
	 * 保护隐私
	 */
	public static String getProtectPrivacy(){
		return getNewH5Host("/settings/protectPrivacy.html");
	}

	/**
	 * 积分说明
	 */
	public static String getAccPoints() {
		return getNewH5Host("/settings/accPoints.html");
	}

	/**
	 * 网络检测
	 */
	public static String getNetWorkDetect(){
		// A fixed literal, unlike the other H5 pages, so HOST_H5 does not move it.
		return "https://h5.carservice.example/netcheck_p.html";
	}

	/**
	 * 使用帮助
	 */
	public static String getTemplatePermitUrl(){
		return getNewH5Host("/settings/useHelp.html");
	}

	/**
	 * 车辆配置
	 */
	public static String getCarDecoration(){
		return getNewH5Host("/settings/carAllocations.html");
	}

	/**
	 * 预估费用明细
	 */
	public static String getCostUrl(){
		return getNewH5Host("/cost/cost.html");
	}

	/**
	 * 拼车预估费用明细
	 */
	public static String getCostpoolUrl(){
		return getNewH5Host("/cost/cost_carpool.html");
	}

	/**
	 * 设置关于界面
	 */
	public static String getAboutUrl(){
		return getNewH5Host("/about/about.html");
	}

	/**
	 * 得到账户余额
	 */
	public static String getAccountBalance(){
		// The account and store-card paths have no v1 segment but share the HOST_PROXY host with
		// the v1 paths.
		return getNewHttpUrl("/account/balance");
	}


	/**
	 * 拼车详情
	 */
	public static String getCarpoolDetail(){
		return getNewHttpUrl("/v1/carpooling/detail");
	}

	/**
	 * 订单简要状态
	 */
	public static String getSimpleOrderStatus(){
		return getNewHttpUrl("/v1/passenger/travel/simpleOrderStatus");
	}

	/**
	 * 储值卡兑换
	 */
	public static String getStoreCardExchange(){
		return getNewHttpUrl("/account/storeCard/exchange");
	}

	/**
	 * 储值卡兑换列表
	 */
	public static String getStoreCardExchangeList(){
		return getNewHttpUrl("/account/detail/storeCard");
	}

	/**
	 * 优惠券列表
	 */
	public static String getCouponList(){
		return getNewHttpUrl("/coupon/list");
	}
	/**
	 * 充值列表
	 */
	public static String getAccountDetailRecharge(){
		return getNewHttpUrl("/account/detail/recharge");
	}

	/**
	 * 消费记录
	 */
	public static String getAccountDetailConsume(){
		return getNewHttpUrl("/account/detail/consume");
	}


	/**
	 * 日志上传地址
	 */
	public static String getLogReportHttpUrl(){
		String host = PfUtil.getInstance().getString(HOST_LOG_REPORT, "");
		// Same empty-means-default rule as getUrl, under HOST_LOG_REPORT and with its own built-in
		// host.
		host = TextUtils.isEmpty(host) ? "http://10.117.35.217:8081" : host;
		// Only the host part can change; the report path is fixed.
		return host + "/v1/report/passenger";
	}

	/**
	 * 事件上报地址
	 */
	public static String getTrackReportUrl() {
		String host = PfUtil.getInstance().getString(HOST_TRACK, "");
		// Same fallback rule under HOST_TRACK. getAppDataLogin shares the track path prefix but is
		// a literal that ignores this key.
		host = TextUtils.isEmpty(host) ? "https://track.carservice.example" : host;
		return host + "/gw-track-passenger/appDataReport";
	}

	/**
	 * 分享记录
	 */
	public static String getShareRecord(){
		// The path uses a v5 segment, but the host is the same HOST_PROXY host as the v1 paths.
		return  getNewHttpUrl("/v5/passenger/share/shareRecord");
	}
}
