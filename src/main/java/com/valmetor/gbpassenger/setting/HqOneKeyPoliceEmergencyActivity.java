/*
 * Shows an emergency screen with the current address, optional trip details and the rider's
 * emergency contacts, and lets the rider dial the police number or a service hotline. An order
 * object passed through start() decides whether the trip rows are shown and which order number
 * goes to the server; without it an empty order number is used. On setup, and whenever an
 * UpdateEmergency event arrives, fetchEmergencyInfo posts to the emergency-info endpoint. Through
 * showDataView or showErrorView, the reply sets the contacts text, which call layout is visible,
 * the link opened from the top bar and possibly the hotline number. Each call button first asks
 * for the CALL_PHONE permission, then reports the call to the server as a police or hotline report
 * and opens the dialer; the EventBus registration made in findViews is undone in onDestroy.
 */
package com.valmetor.gbpassenger.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.permission.BasePermissionCallback;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.citymanager.CityManager;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.data.eventdata.UpdateEmergency;
import com.valmetor.gbpassenger.homenew.BottomLabNewAdapter;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.setting.data.HqEmergencyDetailBean;
import com.valmetor.gbpassenger.setting.data.HqEmergencyOrderCarInfo;
import com.valmetor.gbpassenger.setting.emergencyselector.HqEmergencyContactsListActivity;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.SpannableStringUtils;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.webview.WebViewActivity;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.valmetor.gbpassenger.widget.view.TwoTextViewLinearLayout;
import com.jakewharton.rxbinding.view.RxView;
import com.xuhao.android.locationmap.location.sdk.OkLocation;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 一键报警
 */

public class HqOneKeyPoliceEmergencyActivity extends BaseActivityWithUIStuff {


    private TopBarView topbarview;
    private LinearLayout hqSecurityOnekeyPoliceAddressView;
    private TextView hqSecurityOnekeyPoliceCurrAddressTv;
    private LinearLayout hqSecurityOnekeyPoliceCarInfoLayout;
    /**
     * Four label and value rows for plate, driver, car type with colour, and order number;
     * initData fills them only when an order object exists.
     */
    private TwoTextViewLinearLayout hqSecurityOnekeyPoliceCarinfoA;
    private TwoTextViewLinearLayout hqSecurityOnekeyPoliceCarinfoB;
    private TwoTextViewLinearLayout hqSecurityOnekeyPoliceCarinfoC;
    private TwoTextViewLinearLayout hqSecurityOnekeyPoliceCarinfoD;

    /**
     * Holds the saved contacts' names; it is hidden whenever the fetch fails or reports no
     * contacts.
     */
    private TextView hqCenterSecurityEmergencyGuysTv;//状态一
    /**
     * Opens the contact picker; its text, border and text colour switch between a red first-add
     * style and an orange add-more style in initData, showErrorView and showDataView.
     */
    private TextView hqCenterSecurityEmergencyGuysAdd;//状态二

    /**
     * This layout and layoutCallServiceLayout are always toggled as a pair, so after any fetch
     * finishes exactly one of them is visible.
     */
    private LinearLayout layoutCallAllService110;
    private LinearLayout layoutCall110View;
    /**
     * layoutCallServiceView and layoutCallServiceLayout are separate click targets, but both dial
     * serviceNumber and trigger the hotline report.
     */
    private TextView layoutCallServiceView;
    private LinearLayout layoutCallServiceLayout;


    /**
     * Null when the screen was opened without an order; then the car rows are hidden,
     * fetchEmergencyInfo and sendEmergencyMsg get an empty order number, and sendDingDingMsg sends
     * none.
     */
    private HqEmergencyOrderCarInfo mHqEmergencyOrderCarInfo;//订单对象

    /**
     * Besides being dialed, this value selects the report in requestPermission: a number equal to
     * it triggers sendEmergencyMsg, any other number triggers sendDingDingMsg.
     */
    private static String policeNumber = "110";
    /**
     * The click handlers pass this field at click time rather than capturing it at setup, so a
     * number set later by showDataView is the one dialed.
     */
    private static String serviceNumber = "4000170122";


    /**
     * Stores the order object under the same key that parseBundle reads back.
     */
    public static void start(Context context, HqEmergencyOrderCarInfo hqEmergencyOrderCarInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("HqEmergencyOrderCarInfo", hqEmergencyOrderCarInfo);
        IntentUtil.redirect(context, HqOneKeyPoliceEmergencyActivity.class, false, bundle);
    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_hq_security_onekey_police_layout;
    }


    /**
     * Any posted UpdateEmergency refetches the contacts state on the main thread without the
     * progress dialog; a null event does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateEmergency(UpdateEmergency updateEmergency) {
        if (updateEmergency != null) {
            //请同步更新
            if (mHqEmergencyOrderCarInfo != null) {
                fetchEmergencyInfo(mHqEmergencyOrderCarInfo.orderNo, false);
            } else {
                fetchEmergencyInfo("", false);
            }
        }
    }

    @Override
    protected void findViews() {

        // EventBus registration happens here so updateEmergency can receive events from the start;
        // onDestroy removes it.
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);
        EventBus.getDefault().register(this);

        topbarview = (TopBarView) findViewById(R.id.topbarview);
        hqSecurityOnekeyPoliceAddressView = (LinearLayout) findViewById(R.id.hq_security_onekey_police_address_view);
        hqSecurityOnekeyPoliceCurrAddressTv = (TextView) findViewById(R.id.hq_security_onekey_police_curr_address_tv);

        hqSecurityOnekeyPoliceCarInfoLayout = (LinearLayout) findViewById(R.id.hq_security_onekey_police_car_info_layout);

        hqSecurityOnekeyPoliceCarinfoA = (TwoTextViewLinearLayout) findViewById(R.id.hq_security_onekey_police_carinfo_a);
        hqSecurityOnekeyPoliceCarinfoB = (TwoTextViewLinearLayout) findViewById(R.id.hq_security_onekey_police_carinfo_b);
        hqSecurityOnekeyPoliceCarinfoC = (TwoTextViewLinearLayout) findViewById(R.id.hq_security_onekey_police_carinfo_c);
        hqSecurityOnekeyPoliceCarinfoD = (TwoTextViewLinearLayout) findViewById(R.id.hq_security_onekey_police_carinfo_d);

        hqCenterSecurityEmergencyGuysTv = (TextView) findViewById(R.id.hq_center_security_emergency_guys_tv);
        hqCenterSecurityEmergencyGuysAdd = (TextView) findViewById(R.id.hq_center_security_emergency_guys_add);

        layoutCallAllService110 = (LinearLayout) findViewById(R.id.layout_call_all_service_110);
        layoutCall110View = (LinearLayout) findViewById(R.id.layout_call_110_view);
        layoutCallServiceView = (TextView) findViewById(R.id.layout_call_service_view);
        layoutCallServiceLayout = (LinearLayout) findViewById(R.id.layout_call_service_layout);


        ViewCompat.setElevation(hqSecurityOnekeyPoliceAddressView, getResources().getDimension(R.dimen.elevation));

    }


    @Override
    protected void parseBundle(@Nullable Bundle savedInstanceState) {
        // A null bundle leaves the order object null, which initData treats as a screen opened
        // without an order.
        if (savedInstanceState != null) {
            mHqEmergencyOrderCarInfo = savedInstanceState.getParcelable("HqEmergencyOrderCarInfo");
        }
    }

    @Override
    protected void initObjects() {
        topbarview.setAdapter(new BottomLabNewAdapter(this, 19));
    }

    @Override
    protected void initData() {
        setTitle("");

        // Takes the last location OkLocation holds at this moment; the address shown is not
        // refreshed later, though both report methods read the location again when a call is
        // placed.
        OkLocationInfo okLocationInfo = OkLocation.getCurrentLocation();
        if (okLocationInfo != null) {
            hqSecurityOnekeyPoliceCurrAddressTv.setText(okLocationInfo.getAddress());
        } else {
            hqSecurityOnekeyPoliceCurrAddressTv.setText(R.string.home_getting_start_location_error);
        }

        if (mHqEmergencyOrderCarInfo != null) {
            hqSecurityOnekeyPoliceCarInfoLayout.setVisibility(View.VISIBLE);

            hqSecurityOnekeyPoliceCarinfoA.setLeftText(R.string.hq_center_security_carinfo_a);
            // Each row falls back to the no-data string when its field is null or empty.
            hqSecurityOnekeyPoliceCarinfoA.setRightText(TextUtils.isEmpty(mHqEmergencyOrderCarInfo.licensePlates) ? ResHelper.getString(R.string.no_data) : mHqEmergencyOrderCarInfo.licensePlates);

            hqSecurityOnekeyPoliceCarinfoB.setLeftText(R.string.hq_center_security_carinfo_b);
            hqSecurityOnekeyPoliceCarinfoB.setRightText(TextUtils.isEmpty(mHqEmergencyOrderCarInfo.driverName) ? ResHelper.getString(R.string.no_data) : mHqEmergencyOrderCarInfo.driverName);

            hqSecurityOnekeyPoliceCarinfoC.setLeftText(R.string.hq_center_security_carinfo_c);
            // With a colour, the row joins carType, a bullet and the colour, so a Sedan in White
            // reads "Sedan • White"; without a colour only carType is shown, or no-data if that is
            // empty as well.
            if (!TextUtils.isEmpty(mHqEmergencyOrderCarInfo.color)) {
                hqSecurityOnekeyPoliceCarinfoC.setRightText(mHqEmergencyOrderCarInfo.carType + " • " + mHqEmergencyOrderCarInfo.color);
            } else {
                hqSecurityOnekeyPoliceCarinfoC.setRightText(TextUtils.isEmpty(mHqEmergencyOrderCarInfo.carType) ? ResHelper.getString(R.string.no_data) : mHqEmergencyOrderCarInfo.carType);
            }


            hqSecurityOnekeyPoliceCarinfoD.setLeftText(R.string.hq_center_security_carinfo_d);
            hqSecurityOnekeyPoliceCarinfoD.setRightText(TextUtils.isEmpty(mHqEmergencyOrderCarInfo.orderNo) ? ResHelper.getString(R.string.no_data) : mHqEmergencyOrderCarInfo.orderNo);

            // The first fetch shows the progress dialog; refreshes from updateEmergency do not.
            fetchEmergencyInfo(mHqEmergencyOrderCarInfo.orderNo, true);
        } else {
            hqSecurityOnekeyPoliceCarInfoLayout.setVisibility(View.GONE);
            fetchEmergencyInfo("", true);
        }

        // Sets a provisional contacts style from the locally stored flag, using the same two
        // styles as showDataView; the fetch started above overwrites it through showDataView or
        // showErrorView when its reply arrives.
        if (PaxApplication.PF.getEmergency()) {//有
            hqCenterSecurityEmergencyGuysTv.setVisibility(View.VISIBLE);
            hqCenterSecurityEmergencyGuysAdd.setText(R.string.hq_center_security_emergency_guys_add_more);
            hqCenterSecurityEmergencyGuysAdd.setBackgroundResource(R.drawable.bg_border_faorange_solid_white);
            hqCenterSecurityEmergencyGuysAdd.setTextColor(ContextCompat.getColor(this, R.color.vf5a623));
        } else {//没有
            hqCenterSecurityEmergencyGuysTv.setVisibility(View.GONE);
            hqCenterSecurityEmergencyGuysAdd.setText(R.string.hq_center_security_emergency_guys_first_add);
            hqCenterSecurityEmergencyGuysAdd.setBackgroundResource(R.drawable.bg_border_edred_solid_white);
            hqCenterSecurityEmergencyGuysAdd.setTextColor(ContextCompat.getColor(this, R.color.vF03B35));
        }
    }

    @Override
    protected void setListener() {

        // Each click stream lets through only the first click in any one-second window, so a quick
        // double tap does not ask for permission or dial twice.
        addSubscribe(RxView.clicks(layoutCall110View)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void unused) {
                        // Dials policeNumber, which also makes requestPermission send the police
                        // report.
                        requestPermission(policeNumber);
                    }
                }));

        addSubscribe(RxView.clicks(layoutCallServiceView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void unused) {
                        requestPermission(serviceNumber);
                    }
                }));

        addSubscribe(RxView.clicks(layoutCallServiceLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void unused) {
                        requestPermission(serviceNumber);
                    }
                }));


        addSubscribe(RxView.clicks(hqCenterSecurityEmergencyGuysAdd)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void unused) {
                        // The contacts text on this screen is refreshed through updateEmergency,
                        // which refetches from the server.
                        HqEmergencyContactsListActivity.start(HqOneKeyPoliceEmergencyActivity.this, RequestCodeForResult.SELECT_EMERGENCY_PAX);
                    }
                }));


        // The right view is looked up in a posted runnable, after the top bar's adapter from
        // initObjects is set; if the bar or its right view is null, no link handler is attached.
        topbarview.post(new Runnable() {
            @Override
            public void run() {
                if (topbarview != null && topbarview.getRightView() != null) {
                    View view = topbarview.getRightView();
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // featureLink is read when the view is tapped, so it holds whatever
                            // the latest showDataView stored, and null before any fetch has
                            // succeeded.
                            WebViewActivity.start(HqOneKeyPoliceEmergencyActivity.this, true, featureLink, false);
                        }
                    });
                }
            }
        });

    }


    /**
     * 获取拨打电话权限
     *
     * @param phone 电话号码
     */
    private void requestPermission(final String phone) {
        // Requests CALL_PHONE through the base activity; the callback below decides what happens
        // after the rider answers.
        requestPermission(new BasePermissionCallback(HqOneKeyPoliceEmergencyActivity.this) {
            @Override
            public void onGranted(@Nullable String... permission) {

                // The report type follows the number, not the button: a number equal to
                // policeNumber sends the police report with the order number or an empty string,
                // and any other number sends the hotline report.
                if (policeNumber.equals(phone)) {
                    sendEmergencyMsg(mHqEmergencyOrderCarInfo != null ? mHqEmergencyOrderCarInfo.orderNo : "");
                } else {
                    sendDingDingMsg();
                }
                // Dialing happens in the same step as issuing the report request, and nothing in
                // the report callbacks feeds back into it.
                IntentUtil.openCall(HqOneKeyPoliceEmergencyActivity.this, phone);
            }

            @Override
            public void needAlert(boolean positiveBtnEnable, @Nullable String... permission) {
                // When positiveBtnEnable is false, no dialog is shown and no call is made.
                if (positiveBtnEnable) {
                    String title = ResHelper.getString(R.string.common_security_alert_title);
                    String msg = ResHelper.getString(R.string.call_security_alert_message);
                    SYDialogUtil.showMsgDialog(HqOneKeyPoliceEmergencyActivity.this, false,
                            title,
                            msg,
                            R.string.credit_security_alert_positive_btn, R.string.app_cancel,
                            new SYDialogAction.ActionListener() {
                                @Override
                                public void onClick(SYDialog dialog, int which) {
                                    dialog.dismiss();
                                    // Asks again for the same number; if the permission is granted
                                    // this time, the report and dial run as in onGranted.
                                    requestPermission(phone);
                                }
                            }, new SYDialogAction.ActionListener() {
                                @Override
                                public void onClick(SYDialog dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                }
            }
        }, "android.permission.CALL_PHONE");
    }


    /**
     * Used when the reply's code is not 1 or its data is null: names are hidden, the button takes
     * the red first-add style, and the layout that showDataView picks for showOneOneZero equal to
     * 1 is shown.
     */
    private void showErrorView() {
        hqCenterSecurityEmergencyGuysTv.setVisibility(View.GONE);
        hqCenterSecurityEmergencyGuysAdd.setText(R.string.hq_center_security_emergency_guys_first_add);
        hqCenterSecurityEmergencyGuysAdd.setBackgroundResource(R.drawable.bg_border_edred_solid_white);
        hqCenterSecurityEmergencyGuysAdd.setTextColor(ContextCompat.getColor(this, R.color.vF03B35));
        layoutCallAllService110.setVisibility(View.VISIBLE);
        layoutCallServiceLayout.setVisibility(View.GONE);
    }


    private void showDataView(HqEmergencyDetailBean data) {
        // An empty name and a count of zero or below both count as having no contacts, even if the
        // other field is set.
        if (TextUtils.isEmpty(data.name) || data.num <= 0) {
            hqCenterSecurityEmergencyGuysTv.setVisibility(View.GONE);
            hqCenterSecurityEmergencyGuysAdd.setText(R.string.hq_center_security_emergency_guys_first_add);
            hqCenterSecurityEmergencyGuysAdd.setBackgroundResource(R.drawable.bg_border_edred_solid_white);
            hqCenterSecurityEmergencyGuysAdd.setTextColor(ContextCompat.getColor(this, R.color.vF03B35));

        } else {
            hqCenterSecurityEmergencyGuysTv.setVisibility(View.VISIBLE);
            // With one or two contacts the name string is shown as sent; with three or more, for
            // example num 3, the formatted string takes the name and "3", and the part matching
            // the more-text resource is coloured v555555.
            if (data.num <= 2) {
                hqCenterSecurityEmergencyGuysTv.setText(data.name);
            } else {
                String txt = ResHelper.getString(R.string.hq_center_security_emergency_guys_txt, data.name, "" + data.num);
                CharSequence spanTxt = SpannableStringUtils.createColorIndexString(txt,
                        ResHelper.getString(R.string.hq_center_security_emergency_guys_more_txt), R.color.v555555);
                hqCenterSecurityEmergencyGuysTv.setText(spanTxt);
            }
            hqCenterSecurityEmergencyGuysAdd.setText(R.string.hq_center_security_emergency_guys_add_more);
            hqCenterSecurityEmergencyGuysAdd.setBackgroundResource(R.drawable.bg_border_faorange_solid_white);
            hqCenterSecurityEmergencyGuysAdd.setTextColor(ContextCompat.getColor(this, R.color.vf5a623));
        }


        // Only the value 1 selects layoutCallAllService110; 0 or any other value shows the
        // service-only layout.
        if (data.showOneOneZero == 1) {
            layoutCallAllService110.setVisibility(View.VISIBLE);
            layoutCallServiceLayout.setVisibility(View.GONE);
        } else {
            layoutCallAllService110.setVisibility(View.GONE);
            layoutCallServiceLayout.setVisibility(View.VISIBLE);
        }

        featureLink = data.featureLink;
        // featureLink is overwritten with whatever the server sent, including null. serviceNumber
        // is replaced only when the server sends a non-empty number. Because
        // serviceNumber is static, the new number is also used by later instances of this screen
        // in the same process, not just this one.
        if (!TextUtils.isEmpty(data.servicePhone)) {
            serviceNumber = data.servicePhone;
        }
    }


    /**
     * orderNo may be empty when there is no order, and cityId is read from CityManager when the
     * request is built. needShowDialog controls both showing and closing the progress dialog, so
     * the two stay paired.
     */
    private void fetchEmergencyInfo(String orderNo, boolean needShowDialog) {
        HttpParams params = new HttpParams();
        params.put("orderNo", orderNo);
        params.put("cityId", CityManager.getInstance().getCityId());
        PostRequest request = PaxOk.post(RequestUrl.getEmergencyInfo());
        request.params(params)
                .execute(new JsonCallback<BaseResp<HqEmergencyDetailBean>>(getContext()) {

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        if (needShowDialog) {
                            showPDialog();
                        }
                    }

                    @Override
                    public void onSuccess(BaseResp<HqEmergencyDetailBean> emergencyMsg, Call call, Response response) {
                        // A null reply or any code other than 1 is handled like missing data and
                        // shows the error view.
                        if (emergencyMsg != null && emergencyMsg.code == 1) {
                            if (emergencyMsg.data == null) {
                                showErrorView();
                            } else {
                                showDataView(emergencyMsg.data);
                            }
                        } else {
                            showErrorView();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Errors go only to the base callback; no view changes here, so a first
                        // failed fetch leaves the provisional state set in initData.
                        super.onError(call, response, e);
                    }

                    @Override
                    public void onAfter(BaseResp<HqEmergencyDetailBean> emergencyMsg, Exception e) {
                        super.onAfter(emergencyMsg, e);
                        // Closes the dialog that onBefore opened under the same flag.
                        if (needShowDialog) {
                            closePDialog();
                        }
                    }

                });
    }


    /**
     * 拨打110通知接口
     */
    private void sendEmergencyMsg(String orderNo) {
        // Builds a police report with policeType 0, the login token and the customer id; orderNo
        // is added only when it is non-empty, and address, longitude and latitude only when a
        // current location exists.
        HttpParams params = new HttpParams();
        params.put("token", Login.getToken());
        params.put("userId", Login.getCustomerId());
        params.put("policeType", "0");
        if (!TextUtils.isEmpty(orderNo)) {
            params.put("orderNo", orderNo);
        }
        OkLocationInfo okLocationInfo = OkLocation.getCurrentLocation();
        if (okLocationInfo != null) {
            params.put("address", okLocationInfo.getAddress());
            params.put("lng", okLocationInfo.getLongitude());
            params.put("lat", okLocationInfo.getLatitude());
        }

        PostRequest request = PaxOk.post(RequestUrl.getCallContacts());
        request.params(params)
                .execute(new JsonCallback<BaseResp<String>>(getContext()) {

                    @Override
                    public void onSuccess(BaseResp<String> emergencyMsg, Call call, Response response) {
                        if (emergencyMsg != null && emergencyMsg.code == 1) {
                            if (emergencyMsg.data == null) {
                            } else {
                            }
                        } else {
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }

                    @Override
                    public void onAfter(BaseResp<String> emergencyMsg, Exception e) {
                        super.onAfter(emergencyMsg, e);
                    }

                });
    }


    /**
     * 拨打服务热线通知接口
     */
    private void sendDingDingMsg() {

        // Builds a hotline report with policeType 1. Unlike sendEmergencyMsg, it sends no token or
        // user id, and it adds orderNo whenever an order object exists, even if that number is
        // empty.
        HttpParams params = new HttpParams();
        if (mHqEmergencyOrderCarInfo != null) {
            params.put("orderNo", mHqEmergencyOrderCarInfo.orderNo);
        }
        params.put("policeType", "1");
        OkLocationInfo okLocationInfo = OkLocation.getCurrentLocation();
        if (okLocationInfo != null) {
            params.put("address", okLocationInfo.getAddress());
            params.put("lng", okLocationInfo.getLongitude());
            params.put("lat", okLocationInfo.getLatitude());
        }

        PostRequest request = PaxOk.post(RequestUrl.setDingDingMsg());
        request.params(params)
                .execute(new JsonCallback<BaseResp<String>>(getContext()) {

                    @Override
                    public void onSuccess(BaseResp<String> emergencyMsg, Call call, Response response) {
                        if (emergencyMsg != null && emergencyMsg.code == 1) {
                            if (emergencyMsg.data == null) {
                            } else {
                            }
                        } else {
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }

                    @Override
                    public void onAfter(BaseResp<String> emergencyMsg, Exception e) {
                        super.onAfter(emergencyMsg, e);
                    }

                });
    }


    @Override
    protected void onResume() {
        super.onResume();


    }

    /**
     * The link that the top bar's right view opens; it stays null until showDataView stores the
     * server's value.
     */
    private String featureLink = null;//热点连接

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in findViews, so events no longer reach this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }


}
