/*
 * Screen where an approver reviews one recheck application and rejects it with a written reason.
 * start packs applyId and approvalId into a bundle, parseBundle reads them back, and loadData asks
 * RecheckExamineApplyRejectPresenter for the details. The presenter then calls back startLoading,
 * stopLoading, failLoading or adapterData. adapterData fills in the applicant header, the
 * fact-order section, the over-standard reasons and the apply reason, and keeps firstApplyId and
 * approvalStatus for opening the first application. A successful rejection arrives at rejectView,
 * which toasts and finishes the screen.
 */
package com.valmetor.gbpassenger.examinapply;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.apply.details.ApplyDetailsActivity;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.examinapply.data.RecheckExamineAppDetailsBean;
import com.valmetor.gbpassenger.examinapply.view.DetailsSceneInfoLinearLayout;
import com.valmetor.gbpassenger.homenew.BottomLabNewAdapter;
import com.valmetor.gbpassenger.mytrip.widget.OverStandardReasonsView;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RecheckExmineApplyRejectActivity extends BaseActivityWithUIStuff implements RecheckExamineRejectContract.View, View.OnClickListener {
    TopBarView mTopBarView;
    LoadingLayout mLoadingLayout;
    /**
     * mReject is the reject button. It starts disabled and then follows whether the reason box has
     * text.
     */
    TextView mTvName,mTvPhone,mTvApply,mReject;
    EditText mEtReason;
    DetailsSceneInfoLinearLayout mFactInfo;

    public String firstApplyId;
    public String approvalStatus;

    RecheckExamineApplyRejectPresenter mPresenter;
    /**
     * Set only when the details carry a non-empty phone, so tapping the phone does nothing before
     * that.
     */
    String applyPhone;
    String applyId,approvalId;
    LinearLayout mLlApplyReason;
    LinearLayout mLlFirstApplyInfo;
    OverStandardReasonsView mOverStandardReasonsView;

    /**
     * Opens the screen for a result under requestCode. The two ids go under the keys that
     * parseBundle reads.
     */
    public static void start(Context context, String applyId,String approvalId, int requestCode){
        Bundle bundle = new Bundle();
        bundle.putString("applyId",applyId);
        bundle.putString("approvalId",approvalId);

        IntentUtil.redirectForResult(context, RecheckExmineApplyRejectActivity.class, false, bundle, requestCode);
    }
    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_recheck_examine_apply_reject;
    }

    @Override
    protected void findViews() {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);
        mTopBarView = (TopBarView) findViewById(R.id.topbar_applydetails);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        mTvName = (TextView) findViewById(R.id.apply_name);
        mTvPhone = (TextView) findViewById(R.id.apply_phone);
        mTvPhone.setOnClickListener(this);
        mReject =(TextView)findViewById(R.id.reject);
        // Stays disabled until the TextWatcher in setListener sees non-empty text.
        mReject.setEnabled(false);
        mReject.setOnClickListener(this);
        mEtReason=(EditText)findViewById(R.id.et_rejectreason);
        mFactInfo =  findViewById(R.id.maddlinearlayout);
        mLlFirstApplyInfo = (LinearLayout) findViewById(R.id.ll_first_apply_info);
        mLlFirstApplyInfo.setOnClickListener(this);
        mOverStandardReasonsView = (OverStandardReasonsView) findViewById(R.id.over_standard_reasons_view);
        mLlApplyReason = (LinearLayout) findViewById(R.id.ll_apply_reason);
        mTvApply = findViewById(R.id.tv_apply);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        applyId=bundle.getString("applyId");
        approvalId=bundle.getString("approvalId");
    }

    @Override
    protected void initObjects() {
        mTopBarView.setAdapter(new BottomLabNewAdapter(this,29));
        // Creates the presenter used by loadData and by the reject click, then installs the reason
        // box's input filters.
        mPresenter = new RecheckExamineApplyRejectPresenter(this);
        setEditTextSytle();

    }

    @Override
    protected void initData() {
        loadData();
    }

    @Override
    protected void setListener() {
        mEtReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables reject for any non-empty reason and disables it again when the box is
                // cleared.
                if (!TextUtils.isEmpty(mEtReason.getText().toString())) {
                    mReject.setEnabled(true);
                }else {
                    mReject.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The reload button repeats the details request with the same ids.
        mLoadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

    }
    /**
     * Caps the reason at 200 characters and refuses certain inserted text with a toast.
     */
    private void setEditTextSytle() {

        // 表情过滤
        InputFilter emojiFilter = new InputFilter() {
            // Matches characters in the two surrogate-pair ranges and in the range U+2600 to
            // U+27FF.
            Pattern emoji = Pattern.compile(

                    "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override

            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,

                                       int dstart, int dend) {

                // find searches the whole inserted text, so a single matching character drops the
                // entire insertion.
                Matcher emojiMatcher = emoji.matcher(source);

                // Refuses an insertion only when it is exactly one space or one newline. A lone
                // space keystroke is dropped, but "a b" entered in one insertion passes. Returning
                // "" discards the insertion, and returning null keeps it unchanged.
                if (source.toString().equals(" ") || source.toString().contentEquals("\n") || emojiMatcher.find()) {
                    showToast(R.string.no_support_typewriting);
                    return "";

                }

                return null;

            }

        };
        // Applies the 200-character length cap together with the character check.
        mEtReason.setFilters(new InputFilter[]{

                new InputFilter.LengthFilter(200), emojiFilter});

    }

    private void loadData() {
        // Sends the ids from the bundle as they are; the presenter leaves out any that are empty.
        mPresenter.getDataDetails(applyId,approvalId);
    }

    @Override
    public void startLoading() {
        mLoadingLayout.startLoading();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.apply_phone:
                // Dials only after the details have supplied a phone number.
                if (!TextUtils.isEmpty(applyPhone)) {
                    IntentUtil.openDial(this, applyPhone);
                }
                break;
            case R.id.ll_first_apply_info:
                // firstApplyId and approvalStatus are set only in adapterData, so before details
                // load they are null. EXMINAPP_REVOKE is the request code.
                ApplyDetailsActivity.start(this,firstApplyId,approvalStatus,false,RequestCodeForResult.EXMINAPP_REVOKE);

                break;
            case R.id.reject:
                // Sends the typed reason as it is; the button can only be clicked while the reason
                // is non-empty.
                mPresenter.rejectExappmin(""+approvalId,mEtReason.getText().toString());
                break;

            default:
                break;
        }
    }

    @Override
    public void failLoading() {
        mLoadingLayout.failedLoading();

    }

    @Override
    public void stopLoading() {
        mLoadingLayout.stopLoading();
    }

    @Override
    public void rejectView() {
        // Called only after a code 1 reply to the reject request. The toast confirms the
        // rejection, and finish closes the screen.
        showToast(R.string.had_reject);
        finish();
    }

    @Override
    public void adapterData(RecheckExamineAppDetailsBean detailsBean) {
        // Keeps the values needed by the first-application row click. When firstApplyId is empty
        // the row is hidden, so it cannot be tapped without an id.
        firstApplyId = detailsBean.firstApplyId;
        approvalStatus = detailsBean.approvalStatus;
        if (TextUtils.isEmpty(firstApplyId)) {
            mLlFirstApplyInfo.setVisibility(View.GONE);
        }
        updateTitleInfo(detailsBean);
        updateFactInfo(detailsBean.factOrderInfo);
        // Passes the reasons as received and leaves their display to OverStandardReasonsView.
        mOverStandardReasonsView.setReasons(detailsBean.overStandardReasons);
        // The apply-reason block is made visible only when the details carry a reason.
        if (!TextUtils.isEmpty(detailsBean.applyReasons)) {
            mLlApplyReason.setVisibility(View.VISIBLE);
            mTvApply.setText(detailsBean.applyReasons);
        }
    }
    private void updateTitleInfo(RecheckExamineAppDetailsBean detailsBean) {

        mTvName.setText(detailsBean.applyUserName);
        // Keeps the phone for the dial click as well as showing it; with no phone the field is
        // hidden.
        if (!TextUtils.isEmpty(detailsBean.applyUserPhone)) {//电话

            applyPhone =detailsBean.applyUserPhone;
            mTvPhone.setText(detailsBean.applyUserPhone);
        } else {
            mTvPhone.setVisibility(View.GONE);
        }
    }
    /**
     * Rebuilds the fact-order section from scratch. Old rows are removed, then one labelled row is
     * added for each non-empty field, in the order pay amount, start address, end address. For
     * example, a payAmount of "12.5", an empty start address and a non-empty end address give two
     * rows. A null bean hides the section.
     */
    private void updateFactInfo(RecheckExamineAppDetailsBean.FactOrderInfoBean bean) {
        if (mFactInfo != null) {
            mFactInfo.removeAllChildViews();
        }

        if (bean != null) {
            mFactInfo.setTitleText(ResHelper.getString(R.string.recheck_detail_fact_order_info));

            if (!TextUtils.isEmpty(bean.payAmount)) {
                mFactInfo.addChildView(ResHelper.getString(R.string.recheck_detail_fact_pay_amount), bean.payAmount);
            }

            if (!TextUtils.isEmpty(bean.factStartAddress)) {
                mFactInfo.addChildView(ResHelper.getString(R.string.home_air_order_push_start_address), bean.factStartAddress);
            }
            if (!TextUtils.isEmpty(bean.factEndAddress)) {
                mFactInfo.addChildView(ResHelper.getString(R.string.home_air_order_push_end_address), bean.factEndAddress);
            }
        } else {
            mFactInfo.setVisibility(View.GONE);
        }
    }
}
