/*
 * Shows a confirmation step before cancelling. It displays the server's cancel message or a
 * default text, links the top bar's right view to a fee web page, and on confirm opens the reason
 * screen. The ConfirmCancelResp and the carpool flag arrive in the bundle built by start. The
 * screen is opened for result. When the reason screen returns RESULT_OK for CANCEL_REASON, it
 * passes RESULT_OK to its own caller and finishes, so the whole chain closes.
 */
package com.valmetor.gbpassenger.cancelorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.cancelorder.data.ConfirmCancelResp;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.homenew.BottomLabNewAdapter;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.webview.WebViewActivity;

public class ConfirmCancelActivity extends BaseActivityWithUIStuff {

    /**
     * Bundle key shared by start and parseBundle for the parcelled response.
     */
    public static final String CONFIRM_DATA = "confirmData";

    /**
     * Stays false if no bundle arrives, and is passed on unchanged to the reason screen.
     */
    private boolean isCarpool = false;

    /**
     * Opened for result with request code CANCEL_REASON (117). The reason screen is started with
     * the same code, and onActivityResult checks for it.
     */
    public static void start(Context context, ConfirmCancelResp cancelResp, boolean isCarpool) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(CONFIRM_DATA, cancelResp);
        bundle.putBoolean("isCarpool", isCarpool);
        IntentUtil.redirectForResult(context, ConfirmCancelActivity.class, false, bundle, RequestCodeForResult.CANCEL_REASON);
    }

    TopBarView mTopBarView;
    private TextView mCancelMsg;
    private Button mNoCancel;
    private Button mSureCancel;
    private ConfirmCancelResp mCancelResp;

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_confirm_cancel;
    }

    @Override
    protected void findViews() {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);
        mTopBarView = findViewById(R.id.topbarview);
        mCancelMsg = findViewById(R.id.tv_confirm_cancel_msg);
        mNoCancel = findViewById(R.id.btn_confirm_cancel_no);
        mSureCancel = findViewById(R.id.btn_confirm_cancel);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        // Without a bundle, mCancelResp stays null, so the message, the fee link and the confirm
        // button do nothing.
        if (bundle != null) {
            mCancelResp = bundle.getParcelable(CONFIRM_DATA);
            isCarpool = bundle.getBoolean("isCarpool");
        }
    }

    @Override
    protected void initObjects() {
        mTopBarView.setAdapter(new BottomLabNewAdapter(this, 30));
        setTitle(R.string.home_cancel_order_title);
    }

    @Override
    protected void initData() {
        if (mCancelResp != null) {
            String msg = mCancelResp.cancelMsg;
            // An empty server message falls back to the default tip text.
            if (TextUtils.isEmpty(msg)) {
                msg = ResHelper.getString(R.string.confirm_cancel_tip_desc);
            }
            mCancelMsg.setText(msg);
        }
    }

    @Override
    protected void setListener() {
        // Posting defers the lookup until the top bar has been laid out; if the adapter supplies
        // no right view, no listener is attached.
        mTopBarView.post(new Runnable() {
            @Override
            public void run() {
                if (mTopBarView != null && mTopBarView.getRightView() != null) {
                    View rightView = mTopBarView.getRightView();
                    rightView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mCancelResp != null) {
                                // Service types 63 and 65 send fee type "2" and all others send
                                // "1", for example 63 gives "2" and 40 gives "1".
                                String type = mCancelResp.serviceType == 63
                                        || mCancelResp.serviceType == 65 ? "2" : "1";
                                String url = RequestUrl.getOrderCancelFeeUrl(mCancelResp.orderNo, type);
                                WebViewActivity.start(ConfirmCancelActivity.this, true, url, false);
                            }
                        }
                    });
                }
            }
        });
        mNoCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining finishes without setting a result, so the caller does not get
                // RESULT_OK.
                finish();
            }
        });
        mSureCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelResp != null) {
                    // The value passed as serviceType is the response's cancelType string; the
                    // numeric serviceType is passed separately in gotoCancelReason.
                    String serviceType = mCancelResp.cancelType;
                    String charteredNo = mCancelResp.orderNo;
                    gotoCancelReason(serviceType, charteredNo);
                }
            }
        });
    }

    private void gotoCancelReason(String serviceType, String charteredNo) {
        // If either the cancel type or the order number is empty, the tap does nothing.
        if (!TextUtils.isEmpty(serviceType) && !TextUtils.isEmpty(charteredNo)) {
            // The order number fills two arguments, and the reason screen is started with the same
            // request code that onActivityResult checks.
            CancelReasonActivity.start(this, charteredNo, charteredNo, serviceType, mCancelResp.serviceType,isCarpool, RequestCodeForResult.CANCEL_REASON);
        }
    }

    @Override
    protected boolean onActivityResult(int requestCode, int resultCode, Intent data, boolean isFragmentSponsor) {
        super.onActivityResult(requestCode, resultCode, data, isFragmentSponsor);
        // Only a RESULT_OK from the reason screen is passed on; returning true marks the result as
        // handled.
        if (resultCode == Activity.RESULT_OK && requestCode == RequestCodeForResult.CANCEL_REASON) {
            setResult(Activity.RESULT_OK);
            finish();
            return true;
        }
        return false;
    }


}
