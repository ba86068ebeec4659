/*
 * Shows the same security-center entries as a full-width dialog sliding up from the bottom,
 * reusing a shared layout panel and a second share-description panel. The host should call
 * setDialogData before showing the dialog, because the share-row handler reads isCurrentTrip and
 * the permission callback forwards the stored order info. During a current trip, the share row
 * dismisses the dialog and posts an HqTripEventBean on the default EventBus. Otherwise it swaps to
 * the description panel in place. The dial row asks for CALL_PHONE and, once granted, opens
 * HqOneKeyPoliceEmergencyActivity with the order info instead of dialling directly. Most row
 * handlers dismiss with state loss allowed before launching another screen.
 */
package com.valmetor.gbpassenger.setting;

import android.Manifest;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.xuhao.android.lib.permission.BasePermissionCallback;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;

import com.valmetor.gbpassenger.BasePermissionDialogFragment;
import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftTxtRightIvAdapter;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.mytrip.eventbean.HqTripEventBean;
import com.valmetor.gbpassenger.setting.data.HqEmergencyOrderCarInfo;
import com.valmetor.gbpassenger.setting.emergencyselector.HqEmergencyContactsListActivity;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.webview.WebViewActivity;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.xuhao.android.locationmap.location.sdk.OkLocation;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 安全中心
 */

public class HqSecurityCenterDialog extends BasePermissionDialogFragment {
    private TopBarView mTopBarView = null;
    private View hqSetProtectPrivacyView;
    private View hqSetEmergencyView;
    private TextView hqEmergencySetTv;
    private Button hqShareDescBtn;

    private View hqDialPolicyView;
    /**
     * Holds the share-description panel, which is shown instead of the common panel when sharing
     * is chosen outside a current trip.
     */
    private View hqSecurityCenterShareDescLayout;
    /**
     * Holds the common panel whose child rows are all looked up inside it, so their ids must exist
     * within that sub-layout.
     */
    private View hqSecurityCenterCommonLayout;
    private View hqSecurityCenterShareView;
    private TopBarLeftTxtRightIvAdapter mTopBarLeftTxtRightIvAdapter;
    /**
     * Stays false unless setDialogData sets it; false sends the share tap to the description
     * panel.
     */
    private boolean isCurrentTrip = false;
    /**
     * Stays null when the one-argument setDialogData is used, and is then forwarded as null to the
     * emergency activity.
     */
    private HqEmergencyOrderCarInfo mHqEmergencyOrderCarInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set in onCreate, before the dialog is built, for the no-title bottom style to
        // take effect.
        setStyle(STYLE_NO_TITLE, R.style.DialogFromBottomStyle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.hq_security_center_dialog_layout;
    }

    @Override
    protected void parseBundle(Bundle bundle) {

    }

    @Override
    protected void findViews() {
        mTopBarView = (TopBarView) findViewById(R.id.security_center_title);
        hqSecurityCenterCommonLayout = findViewById(R.id.hq_security_center_common_layout);
        hqSecurityCenterShareDescLayout = findViewById(R.id.hq_security_center_share_desc_layout);
        hqSecurityCenterShareView = hqSecurityCenterCommonLayout.findViewById(R.id.hq_security_center_share_view);
        hqDialPolicyView = hqSecurityCenterCommonLayout.findViewById(R.id.hq_security_center_number_view);
        hqSetEmergencyView = hqSecurityCenterCommonLayout.findViewById(R.id.hq_security_center_emergency_person_view);
        hqSetProtectPrivacyView = hqSecurityCenterCommonLayout.findViewById(R.id.hq_security_center_protect_privacy_view);
        hqEmergencySetTv = hqSecurityCenterCommonLayout.findViewById(R.id.hq_security_center_emergency_set_tv);
        hqShareDescBtn = hqSecurityCenterShareDescLayout.findViewById(R.id.share_desc_btn);
    }


    @Override
    protected void initObjects() {
        // Anchors the dialog to the bottom at 100% of the size the base class measures against,
        // and lets back or an outside touch cancel it.
        setDialogGravity(Gravity.BOTTOM);
        setDialogSizePercent(1f);
        setCancelable(true);
    }

    @Override
    protected void initData() {
        mTopBarLeftTxtRightIvAdapter = new TopBarLeftTxtRightIvAdapter(getActivity());
        mTopBarLeftTxtRightIvAdapter.setLeftText(ResHelper.getString(
                R.string.hq_security_center_emergency_center_txt));
        // A blank centre text keeps the adapter from showing any default centre title.
        mTopBarLeftTxtRightIvAdapter.setCenterTextStr("  ");
        mTopBarView.setAdapter(mTopBarLeftTxtRightIvAdapter);
        // Read only once, when the dialog is initialised; unlike the activity, nothing refreshes
        // this label if the flag changes while the dialog stays open.
        if (PaxApplication.PF.getEmergency()) {
            hqEmergencySetTv.setText(R.string.hq_security_center_emergency_seted_tv);
            hqEmergencySetTv.setTextColor(ContextCompat.getColor(getContext(), R.color.Color_14B98A));
        } else {

            hqEmergencySetTv.setText(R.string.hq_security_center_emergency_setting_tv);
            hqEmergencySetTv.setTextColor(ContextCompat.getColor(getContext(), R.color.ve51d44));
        }

    }

    private void sendEmergencyMsg() {
        HttpParams params = new HttpParams();
        params.put("token", Login.getToken());
        params.put("userId", Login.getCustomerId());
        OkLocationInfo okLocationInfo = OkLocation.getCurrentLocation();
        if (okLocationInfo != null) {
            params.put("address", okLocationInfo.getAddress());
        }
        PaxOk.post(RequestUrl.getCallContacts()).params(params).execute(new JsonCallback<BaseResp<String>>(getContext()) {
            @Override
            public void onSuccess(BaseResp<String> response, Call call, Response response2) {
                if (response != null && response.code == 1) {
                    if (response.data == null) {
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }

            @Override
            public void onAfter(BaseResp<String> response, Exception e) {
                super.onAfter(response, e);
            }
        });
    }

    @Override
    protected void setListener() {
        mTopBarView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss avoids the exception a plain dismiss would throw if the
                // host has already saved its state.
                dismissAllowingStateLoss();
            }
        });

        // The tap target is the status label itself; the dialog closes before the contacts list
        // opens from the host activity.
        hqEmergencySetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                HqEmergencyContactsListActivity.start(getActivity(), RequestCodeForResult.SELECT_EMERGENCY_PAX);
            }
        });
        hqSetProtectPrivacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                WebViewActivity.start(getActivity(), true, RequestUrl.getProtectPrivacy(), false);
            }
        });

        hqSecurityCenterShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // During a current trip, sharing is handled by whoever subscribes to the event;
                // the 5 is passed as given to HqTripEventBean.
                if (isCurrentTrip){
                    dismissAllowingStateLoss();
                    EventBus.getDefault().post(new HqTripEventBean(5));

                }else {
                    // Swaps panels in place and hides the top bar, which removes its close button;
                    // the dialog can then be left through the share button, back or an outside
                    // tap.
                    hqSecurityCenterShareDescLayout.setVisibility(View.VISIBLE);
                    hqSecurityCenterCommonLayout.setVisibility(View.GONE);
                    mTopBarView.setVisibility(View.GONE);
                }


            }
        });

        hqShareDescBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button on the description panel only closes the dialog.
                dismissAllowingStateLoss();


            }
        });

        hqDialPolicyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the private no-argument requestPermission below.
                requestPermission();
            }
        });

    }

    /**
     * Leaves mHqEmergencyOrderCarInfo as it was, so a value from an earlier two-argument call is
     * kept.
     */
    public void setDialogData(boolean currentTrip) {
        isCurrentTrip = currentTrip;
    }

    /**
     * Both values are only stored; they take effect on the next share tap or permission grant.
     */
    public void setDialogData(boolean currentTrip, HqEmergencyOrderCarInfo hqEmergencyOrderCarInfo) {
        isCurrentTrip = currentTrip;
        mHqEmergencyOrderCarInfo = hqEmergencyOrderCarInfo;
    }


    private void requestPermission() {
        requestPermission(new BasePermissionCallback(getActivity()) {
            @Override
            public void onGranted(@Nullable String... permissionTag) {


                // The dialog is closed before the emergency activity starts, so that activity
                // appears without the sheet behind it.
                dismissAllowingStateLoss();
                HqOneKeyPoliceEmergencyActivity.start(getActivity(),mHqEmergencyOrderCarInfo);

            }

            @Override
            public void needAlert(boolean isAlert, @Nullable String... permissionTag) {
                // When isAlert is false, nothing is shown; confirming the dialog re-enters
                // requestPermission and can repeat the prompt for as long as CALL_PHONE is
                // refused.
                if (isAlert) {
                    String title = ResHelper.getString(R.string.common_security_alert_title);
                    String msg = ResHelper.getString(R.string.call_security_alert_message);
                    SYDialogUtil.showMsgDialog(getActivity(), false, title, msg,
                            R.string.credit_security_alert_positive_btn, R.string.app_cancel, new SYDialogAction.ActionListener() {
                                @Override
                                public void onClick(SYDialog dialog, int index) {
                                    dialog.dismiss();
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
}
