/*
 * Shows one recheck application fetched by its id and lets the user dial the applicant or open the
 * earlier application it rechecks. `start` puts the id in the bundle under "applyId",
 * `parseBundle` reads it back, and `initData` passes it to the presenter. The presenter drives the
 * loading layout through `startLoading`, `stopLoading` and `failLoading`, and hands the reply to
 * `showTripData`. `showTripData` fills the header, status badge, approval list, trip block and
 * reason sections. `findViews` must run before `initObjects` and `setListener`, because both use
 * views it looks up.
 */
package com.valmetor.gbpassenger.apply.details;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.apply.adapter.ApplistDetailsProcessAdapter;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.examinapply.data.ApprovalOperationInfo;
import com.valmetor.gbpassenger.examinapply.data.RecheckExamineAppDetailsBean;
import com.valmetor.gbpassenger.examinapply.view.DetailsSceneInfoLinearLayout;
import com.valmetor.gbpassenger.homenew.BottomLabNewAdapter;
import com.valmetor.gbpassenger.mytrip.widget.OverStandardReasonsView;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.widget.refreshlayout.util.SpaceItemDecoration;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class RecheckApplyDetailsActivity extends BaseActivityWithUIStuff implements RecheckApplyDetailsContract.DetailsView, View.OnClickListener {

    TopBarView mTopBarView;
    BottomLabNewAdapter mTopAdapter;
    RecheckApplyDetailsPresenter mPresenter;
    String applyId;
    LoadingLayout mLoadingLayout;
    ImageView mImRight;
    RecyclerView mRvApplyProcess;

    TextView mTvExamineStatus, mTvTravelnumber, mTvApplyName;
    TextView mTvApplyPhone, mTvStatus;
    LinearLayout mLlFirstApplyInfo;
    DetailsSceneInfoLinearLayout mFactInfo;
    OverStandardReasonsView mOverStandardReasonsView;
    LinearLayout mLlApplyReason, mLlReject;
    TextView mTvApply, mTvReject;
    /**
     * Rebuilt on every `showTripData`: index 0 is always the applicant entry, followed by the
     * server's approval operations.
     */
    List<ApprovalOperationInfo> mProcessList = new ArrayList<>();
    /**
     * One instance reused across loads; only its approval name is set, to the applicant's name.
     */
    ApprovalOperationInfo mProcessBean = new ApprovalOperationInfo();
    ApplistDetailsProcessAdapter mAdapter;
    /**
     * Set only when the reply has a non-empty phone; `onClick` dials only if it is non-empty.
     */
    String mApplyPhone;
    /**
     * Kept from the last reply so the first-application row can open that application with its
     * status.
     */
    String firstApplyId;
    String approvalStatus;

    /**
     * The "applyId" key must match the one `parseBundle` reads.
     */
    public static void start(Context mContext, String applyId) {
        Bundle bundle = new Bundle();
        bundle.putString("applyId", applyId);
        IntentUtil.redirect(mContext, RecheckApplyDetailsActivity.class, false, bundle);
    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_recheck_apply_details;
    }

    @Override
    protected void findViews() {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);
        mTopBarView = (TopBarView) findViewById(R.id.topbar_applydetails);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        mImRight = (ImageView) findViewById(R.id.im_right);
        // INVISIBLE rather than GONE, so the icon still takes its space in the layout.
        mImRight.setVisibility(View.INVISIBLE);
        mRvApplyProcess = (RecyclerView) findViewById(R.id.rv_applyprocess);
        mTvExamineStatus = (TextView) findViewById(R.id.examin_status);
        mTvTravelnumber = (TextView) findViewById(R.id.tv_travelnumber);
        mTvApplyName = (TextView) findViewById(R.id.apply_name);
        mTvApplyPhone = (TextView) findViewById(R.id.apply_phone);
        // Taps on the phone text and the first-application row are both routed to the `onClick`
        // switch.
        mTvApplyPhone.setOnClickListener(this);
        mTvStatus = (TextView) findViewById(R.id.tv_status);
        mLlFirstApplyInfo = findViewById(R.id.ll_first_apply_info);
        mLlFirstApplyInfo.setOnClickListener(this);
        mOverStandardReasonsView = findViewById(R.id.over_standard_reasons_view);
        mLlApplyReason = findViewById(R.id.ll_apply_reason);
        mTvApply = findViewById(R.id.tv_apply);
        mLlReject = findViewById(R.id.ll_reject);
        mTvReject = findViewById(R.id.tv_reject);
        mFactInfo = findViewById(R.id.maddlinearlayout);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        // With no bundle, `applyId` stays null; with a bundle that lacks the key it becomes "". In
        // both cases the presenter sends no id parameter.
        if (bundle != null) {
            applyId = bundle.getString("applyId", "");
        }
    }

    @Override
    protected void initObjects() {
        mTopAdapter = new BottomLabNewAdapter(this, 27);
        mTopBarView.setAdapter(mTopAdapter);
        mPresenter = new RecheckApplyDetailsPresenter(this);
        // Needs `mRvApplyProcess` from `findViews`; the adapter is attached later, once per reply,
        // in `updateExamineInfo`.
        initRecyleView();
    }

    protected void initRecyleView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRvApplyProcess.setLayoutManager(manager);
        mRvApplyProcess.setHasFixedSize(true);
        mRvApplyProcess.addItemDecoration(new SpaceItemDecoration(0));
    }

    @Override
    protected void initData() {
        loadData();
    }

    /**
     * Shared by the first load and the reload button, so a retry repeats the same request with the
     * same `applyId`.
     */
    private void loadData() {
        mPresenter.getTripData(applyId);
    }


    @Override
    protected void setListener() {
        mLoadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    public void startLoading() {
        mLoadingLayout.startLoading();
    }

    @Override
    public void showTripData(RecheckExamineAppDetailsBean detailsBean) {
        // Stored in fields because `onClick` runs later and has no access to the bean.
        firstApplyId = detailsBean.firstApplyId;
        approvalStatus = detailsBean.approvalStatus;
        // Only hides the row; when an earlier id exists, the row keeps whatever visibility the
        // layout gives it.
        if (TextUtils.isEmpty(firstApplyId)) {
            mLlFirstApplyInfo.setVisibility(View.GONE);
        }

        updateTitleInfo(detailsBean);
        updateExamineInfo(detailsBean);
        updateFactInfo(detailsBean.factOrderInfo);

        mOverStandardReasonsView.setReasons(detailsBean.overStandardReasons);
        // The reason and reject sections are only ever made visible, and only when their text is
        // non-empty.
        if (!TextUtils.isEmpty(detailsBean.applyReasons)) {
            mLlApplyReason.setVisibility(View.VISIBLE);
            mTvApply.setText(detailsBean.applyReasons);
        }
        if (!TextUtils.isEmpty(detailsBean.rejectReason)) {
            mLlReject.setVisibility(View.VISIBLE);
            mTvReject.setText(detailsBean.rejectReason);
        }

    }

    private void updateTitleInfo(RecheckExamineAppDetailsBean bean) {
        mTvApplyName.setText(bean.applyUserName);
        if (!TextUtils.isEmpty(bean.applyUserPhone)) {
            mApplyPhone = bean.applyUserPhone;
            mTvApplyPhone.setText(mApplyPhone);
        } else {
            // When the phone is empty, the view is hidden and `mApplyPhone` keeps its earlier
            // value, which starts as null, so a tap cannot dial.
            mTvApplyPhone.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.approvalStatus)) {
            // "0" gets the green border and keeps its text color, while "1" to "4" share the grey
            // border and color. For example, "2" shows the `had_rejected` string. An empty or
            // unlisted value leaves the badge untouched.
            if (bean.approvalStatus.equals("0")) {
                mTvStatus.setText(R.string.waitexmin);
                mTvStatus.setBackgroundResource(R.drawable.bg_border_green);
            } else if (bean.approvalStatus.equals("1")) {
                mTvStatus.setText(R.string.exminapp_adopt);
                mTvStatus.setBackgroundResource(R.drawable.bg_border);
                mTvStatus.setTextColor(getResources().getColor(R.color.vdedede));
            } else if (bean.approvalStatus.equals("2")) {
                mTvStatus.setText(R.string.had_rejected);
                mTvStatus.setBackgroundResource(R.drawable.bg_border);
                mTvStatus.setTextColor(getResources().getColor(R.color.vdedede));
            } else if (bean.approvalStatus.equals("3")) {
                mTvStatus.setText(R.string.isexminimg);
                mTvStatus.setBackgroundResource(R.drawable.bg_border);
                mTvStatus.setTextColor(getResources().getColor(R.color.vdedede));
            } else if (bean.approvalStatus.equals("4")) {
                mTvStatus.setText(R.string.had_timeout);
                mTvStatus.setBackgroundResource(R.drawable.bg_border);
                mTvStatus.setTextColor(getResources().getColor(R.color.vdedede));
            }
        }

    }

    private void updateExamineInfo(RecheckExamineAppDetailsBean bean) {
        mProcessBean.setApprovalName(bean.applyUserName);
        // The list is cleared first so a reload does not stack a second applicant entry. Two
        // server operations, for example, give three rows.
        mProcessList.clear();
        mProcessList.add(mProcessBean);
        mProcessList.addAll(bean.approvalOperation);
        // A new adapter is created and bound on each load, and it also receives the submit time.
        mAdapter = new ApplistDetailsProcessAdapter(this, mProcessList, bean.applySubmitTime);
        mAdapter.bindToRecyclerView(mRvApplyProcess);
        if (!TextUtils.isEmpty(bean.applyNo)) {
            // The prefix string is prepended directly, so the number text appears only when
            // `applyNo` is non-empty.
            mTvTravelnumber.setText(getResources().getString(R.string.number_examinapp) + bean.applyNo);
        }
    }

    //行程信息
    private void updateFactInfo(RecheckExamineAppDetailsBean.FactOrderInfoBean factOrderInfoBean) {
        // Old rows are removed first so a reload does not duplicate them.
        if (mFactInfo != null) {
            mFactInfo.removeAllChildViews();
        }
        // One row is added per non-empty field. If only `payAmount` is set, the block shows a
        // title and one row; if the whole info is null, the block is hidden.
        if (factOrderInfoBean != null) {
            mFactInfo.setTitleText(ResHelper.getString(R.string.recheck_detail_fact_order_info));
            if (!TextUtils.isEmpty(factOrderInfoBean.payAmount)) {
                mFactInfo.addChildView(ResHelper.getString(R.string.recheck_detail_fact_pay_amount), factOrderInfoBean.payAmount);
            }
            if (!TextUtils.isEmpty(factOrderInfoBean.factStartAddress)) {
                mFactInfo.addChildView(ResHelper.getString(R.string.home_air_order_push_start_address), factOrderInfoBean.factStartAddress);
            }
            if (!TextUtils.isEmpty(factOrderInfoBean.factEndAddress)) {
                mFactInfo.addChildView(ResHelper.getString(R.string.home_air_order_push_end_address), factOrderInfoBean.factEndAddress);
            }
        } else {
            mFactInfo.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; ids without a case do nothing.
        switch (v.getId()) {
            case R.id.apply_phone:
                if (!TextUtils.isEmpty(mApplyPhone)) {
                    IntentUtil.openDial(this, mApplyPhone);
                }
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_first_apply_info:
                // Opens the earlier application with the stored id and status, using the
                // `EXMINAPP_REVOKE` request code.
                ApplyDetailsActivity.start(this,firstApplyId,approvalStatus, false, RequestCodeForResult.EXMINAPP_REVOKE);
                break;
        }
    }

    @Override
    public void failLoading() {
        // Called by the presenter both for a bad reply and for a transport error.
        mLoadingLayout.failedLoading();
    }

    @Override
    public void stopLoading() {
        mLoadingLayout.stopLoading();
    }
}
