/*
 * Shows the safety-center screen and wires each row to an action: an emergency-dial row,
 * emergency-contact setup, a network check page, a trip-share page and a privacy page. Every view
 * is looked up in findViews, so initData, setListener and onResume depend on those fields being
 * set first. Each click stream goes through RxBinding, is throttled to its first tap per second,
 * and is registered with addSubscribe. The dial row asks for CALL_PHONE; once granted, it posts an
 * alert request with the login token, the customer id and an optional address, then opens the
 * dialer. onResume re-reads the stored emergency flag, so the contact label stays current after
 * the user returns from another screen.
 */
package com.valmetor.gbpassenger.setting;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.permission.BasePermissionCallback;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.homenew.BottomLabNewAdapter;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.setting.emergencyselector.HqEmergencyContactsListActivity;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.webview.WebViewActivity;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.xuhao.android.locationmap.location.sdk.OkLocation;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class HqSecurityCenterActivity extends BaseActivityWithUIStuff {
    TopBarView mTopBarView;
    private View hqNetDetectView;
    private View hqSecurityShareDescView;
    private View hqSetEmergencyView;
    private LinearLayout mLayoutCall110;
    private TextView mTitle;
    private TextView hqEmergencySetTv;
    private View hqSecurityProtectPrivacyView;


    /**
     * Opens this screen through IntentUtil with an empty Bundle; parseBundle reads nothing, so no
     * extras are needed.
     */
    public static void start(Context context) {
        Class<?> clz = HqSecurityCenterActivity.class;
        Bundle mBundle = new Bundle();
        IntentUtil.redirect(context, clz, false, mBundle);
    }


    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_hq_security_center_layout;
    }


    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
    }

    @Override
    protected void findViews() {
        // The status bar is made transparent with dark icons before any view is looked up.
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);
        mTopBarView = findViewById(R.id.topbarview);
        // The cast is redundant with generic findViewById but harmless; this text view replaces
        // the default title, see initData.
        mTitle = (TextView) findViewById(R.id.tv_common_title);
        mLayoutCall110 = findViewById(R.id.layout_call_110);
        hqSetEmergencyView = findViewById(R.id.hq_security_center_emergency_person_view);
        hqEmergencySetTv = findViewById(R.id.hq_security_center_emergency_set_tv);
        hqNetDetectView = findViewById(R.id.hq_security_center_net_detect_view);
        hqSecurityShareDescView = findViewById(R.id.hq_security_share_desc_view);
        hqSecurityProtectPrivacyView = findViewById(R.id.hq_security_protect_privacy_view);
    }

    @Override
    protected void initObjects() {
        mTopBarView.setAdapter(new BottomLabNewAdapter(this, 1000));
    }


    @Override
    protected void initData() {
        // Blanks the default activity title so that only the custom mTitle view shows the
        // security-center heading.
        setTitle("");
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText(R.string.hq_security_center_emergency_center_txt);
    }

    /**
     * Every subscription is handed to addSubscribe. throttleFirst(1, SECONDS) passes the first
     * click and drops any further click in the next second, so a double tap cannot open two pages
     * or stack permission prompts.
     */
    @Override
    protected void setListener() {

        //start一键拨警
        addSubscribe(RxView.clicks(mLayoutCall110).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Calls the private no-argument requestPermission below, not the
                        // base-class overload.
                        requestPermission();
                    }
                }));

        addSubscribe(RxView.clicks(hqSetEmergencyView).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The result of the contacts screen is not read here; the label is refreshed in
                // onResume when this activity comes back to the front.
                HqEmergencyContactsListActivity.start(HqSecurityCenterActivity.this, RequestCodeForResult.SELECT_EMERGENCY_PAX);
            }
        }));

        addSubscribe(RxView.clicks(hqNetDetectView).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The token is appended as a raw query value; if Login.getToken() returns
                        // null, Java string concatenation produces the literal text "null".
                        WebViewActivity.start(HqSecurityCenterActivity.this, true,
                                RequestUrl.getNetWorkDetect() + "?token=" + Login.getToken(), false);
                    }
                }));
        addSubscribe(RxView.clicks(hqSecurityShareDescView).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        WebViewActivity.start(HqSecurityCenterActivity.this, true, RequestUrl.getTripShare(), false);
                    }
                }));
        addSubscribe(RxView.clicks(hqSecurityProtectPrivacyView).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        WebViewActivity.start(HqSecurityCenterActivity.this, true, RequestUrl.getProtectPrivacy(), false);
                    }
                }));


    }

    /**
     * 申请电话限权
     */
    private void requestPermission() {
        // The callback runs after the system or the base class has decided on CALL_PHONE; only
        // CALL_PHONE is requested, so no other permission tag is expected.
        requestPermission(new BasePermissionCallback(this) {
            @Override
            public void onGranted(@Nullable String... permissionTag) {
                // The alert request is started before the dialer opens; it runs asynchronously, so
                // the call is not delayed waiting for the server.
                sendEmergencyMsg();
                IntentUtil.openCall(HqSecurityCenterActivity.this, "110");

            }

            @Override
            public void needAlert(boolean isAlert, @Nullable String... permissionTag) {
                // When isAlert is false, nothing is shown and the tap is silently dropped.
                if (isAlert) {
                    String title = ResHelper.getString(R.string.common_security_alert_title);
                    String msg = ResHelper.getString(R.string.call_security_alert_message);
                    SYDialogUtil.showMsgDialog(HqSecurityCenterActivity.this, false, title, msg,
                            R.string.credit_security_alert_positive_btn, R.string.app_cancel, new SYDialogAction.ActionListener() {
                                @Override
                                public void onClick(SYDialog dialog, int index) {
                                    dialog.dismiss();
                                    // Confirming re-enters requestPermission, so the prompt and
                                    // this dialog can repeat as long as the user keeps confirming
                                    // and permission is still refused.
                                    requestPermission();
                                }
                            }, new SYDialogAction.ActionListener() {
                                @Override
                                public void onClick(SYDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            });
                }

            }
        }, Manifest.permission.CALL_PHONE);
    }

    /**
     * Builds the form parameters for the call-contacts endpoint; "address" is included only when a
     * current location fix exists, so the server may receive a request without it.
     */
    private void sendEmergencyMsg() {
        HttpParams params = new HttpParams();
        params.put("token", Login.getToken());
        params.put("userId", Login.getCustomerId());
        OkLocationInfo okLocationInfo = OkLocation.getCurrentLocation();
        if (okLocationInfo != null) {
            params.put("address", okLocationInfo.getAddress());
        }
        // The response is parsed as BaseResp<String> by JsonCallback; the result changes no UI
        // here.
        PaxOk.post(RequestUrl.getCallContacts()).params(params).execute(new JsonCallback<BaseResp<String>>(getContext()) {
            @Override
            public void onSuccess(BaseResp<String> response, Call call, Response response2) {
                // A null body or any code other than 1 is treated as no success and ignored.
                if (response != null && response.code == 1) {
                    if (response.data == null) {
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Error handling and cleanup are left entirely to JsonCallback.
                super.onError(call, response, e);
            }

            @Override
            public void onAfter(BaseResp<String> response, Exception e) {
                super.onAfter(response, e);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the label reflects the emergency flag even
        // after returning from HqEmergencyContactsListActivity. A true flag shows the "set" text
        // and colour; a false flag shows the "set it up" text and colour.
        if (PaxApplication.PF.getEmergency()) {
            hqEmergencySetTv.setText(R.string.hq_security_center_emergency_seted_tv);
            hqEmergencySetTv.setTextColor(ContextCompat.getColor(getContext(), R.color.Color_14B98A));
        } else {

            hqEmergencySetTv.setText(R.string.hq_security_center_emergency_setting_tv);
            hqEmergencySetTv.setTextColor(ContextCompat.getColor(getContext(), R.color.ve51d44));
        }
    }


}
