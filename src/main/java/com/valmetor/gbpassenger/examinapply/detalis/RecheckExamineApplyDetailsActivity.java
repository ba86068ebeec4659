/*
 * Displays the details of a recheck approval. start packs the apply and approval ids into a
 * bundle, parseBundle reads them back, and initData shows the loading layout before asking
 * RecheckExamineDetailsPresenter for the data. The presenter answers through showData or
 * failLoading. showData ends the loading state and fills the applicant header and status badge,
 * the approval process list, the actual-order section and the optional reason blocks. The reload
 * button repeats the same request, and taps on the phone number or the first-application row
 * either dial the applicant or open ApplyDetailsActivity with values saved by showData.
 */
package com.valmetor.gbpassenger.examinapply.detalis;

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
import com.valmetor.gbpassenger.apply.details.ApplyDetailsActivity;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.examinapply.adapter.ExaminAppInfoAdapter;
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

public class RecheckExamineApplyDetailsActivity extends BaseActivityWithUIStuff implements RecheckExamineDetailsContract.View, View.OnClickListener {
    RecyclerView mRvApplyProcess;
    ExaminAppInfoAdapter mAdapter;
    TopBarView mTopBarView;
    BottomLabNewAdapter mTopAdapter;
    ImageView mImRight;
    TextView mTvTravelnumber, mTvExamineStatus, mTvApplyName, mTvApplyPhone, mTvStatus;
    LinearLayout mLlFirstApplyInfo;
    OverStandardReasonsView mOverStandardReasonsView;
    LinearLayout mLlApplyReason;
    TextView mTvApply;
    LinearLayout mLlReject;
    TextView mTvReject;
    DetailsSceneInfoLinearLayout mFactInfo;

    /**
     * The keys written here must match the ones parseBundle reads, or both ids arrive as empty
     * strings.
     */
    public static void start(Context context, String applyId, String approvalId) {
        Bundle bundle = new Bundle();
        bundle.putString("applyId", applyId);
        bundle.putString("approvalId", approvalId);
        IntentUtil.redirect(context, RecheckExamineApplyDetailsActivity.class, false, bundle);
    }

    /**
     * 初始化审批流程的列表data
     */
    List<ApprovalOperationInfo> mProcessList = new ArrayList<>();
    /**
     * A single entry reused on every showData as the first row of the process list; only the
     * applicant's name is set on it.
     */
    ApprovalOperationInfo mProcessBean = new ApprovalOperationInfo();
    String applyId;
    String approvalId;
    RecheckExamineDetailsPresenter mPresenter;
    LoadingLayout mLoadingLayout;
    /**
     * Set only when the response has a non-empty phone; onClick dials it and ignores taps while it
     * is empty.
     */
    String mApplyPhone;
    /**
     * Saved from the last response so the first-application row can pass them to
     * ApplyDetailsActivity.
     */
    String firstApplyId;
    String approvalStatus;

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_recheck_apply_details;
    }

    /**
     * Besides binding views, this makes the status bar transparent in light mode. It hides the
     * right-hand icon but keeps its space, because it uses INVISIBLE rather than GONE. It also
     * registers this activity as the click handler for the phone text and the first-application
     * row.
     */
    @Override
    protected void findViews() {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);
        mTopBarView = (TopBarView) findViewById(R.id.topbar_applydetails);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        mImRight = (ImageView) findViewById(R.id.im_right);
        mImRight.setVisibility(View.INVISIBLE);
        mRvApplyProcess = (RecyclerView) findViewById(R.id.rv_applyprocess);
        mTvExamineStatus = (TextView) findViewById(R.id.examin_status);
        mTvTravelnumber = (TextView) findViewById(R.id.tv_travelnumber);
        mTvApplyName = (TextView) findViewById(R.id.apply_name);
        mTvApplyPhone = (TextView) findViewById(R.id.apply_phone);
        mTvApplyPhone.setOnClickListener(this);
        mTvStatus = (TextView) findViewById(R.id.tv_status);
        mLlFirstApplyInfo = (LinearLayout) findViewById(R.id.ll_first_apply_info);
        mLlFirstApplyInfo.setOnClickListener(this);
        mOverStandardReasonsView = (OverStandardReasonsView) findViewById(R.id.over_standard_reasons_view);
        mLlApplyReason = (LinearLayout) findViewById(R.id.ll_apply_reason);
        mTvApply = (TextView) findViewById(R.id.tv_apply);
        mLlReject = (LinearLayout) findViewById(R.id.ll_reject);
        mTvReject = (TextView) findViewById(R.id.tv_reject);
        mFactInfo = (DetailsSceneInfoLinearLayout) findViewById(R.id.maddlinearlayout);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        // Absent keys become empty strings, and a null bundle leaves both ids null; in either case
        // the presenter leaves empty ids out of the request.
        if (bundle != null) {
            applyId = bundle.getString("applyId", "");
            approvalId = bundle.getString("approvalId", "");
        }
    }

    @Override
    protected void initObjects() {
        // Relies on findViews having already bound mTopBarView and mRvApplyProcess. The presenter
        // must exist before initData calls loadData.
        mTopAdapter = new BottomLabNewAdapter(this, 28); //审批详情页面
        mTopBarView.setAdapter(mTopAdapter);
        mPresenter = new RecheckExamineDetailsPresenter(this);
        initRecyleView();
    }

    /**
     * 初始化列表页面
     */
    protected void initRecyleView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRvApplyProcess.setLayoutManager(linearLayoutManager);
        // Tells the RecyclerView that adapter content changes do not alter its own size.
        mRvApplyProcess.setHasFixedSize(true);
        mRvApplyProcess.addItemDecoration(new SpaceItemDecoration(0));
    }

    @Override
    protected void initData() {
        // The loading animation is started only here. The reload button calls loadData directly,
        // and the view's startLoading override does nothing.
        mLoadingLayout.startLoading();
        loadData();
    }

    private void loadData() {
        mPresenter.getData(applyId, approvalId);
    }

    @Override
    protected void setListener() {
        mLoadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
    }

    /**
     * Left empty because the loading state is begun directly on mLoadingLayout in initData.
     */
    @Override
    public void startLoading() {
    }

    @Override
    public void showData(RecheckExamineAppDetailsBean detailsBean) {
        stopLoading();
        firstApplyId = detailsBean.firstApplyId;
        approvalStatus = detailsBean.approvalStatus;
        // The first-application row is hidden when either value is empty, because the click
        // handler forwards both. Nothing in this class makes the row visible again.
        if (TextUtils.isEmpty(firstApplyId) || TextUtils.isEmpty(approvalStatus)) {
            mLlFirstApplyInfo.setVisibility(View.GONE);
        }
        updateTitleInfo(detailsBean);
        updateExamineInfo(detailsBean);
        updateFactInfo(detailsBean.factOrderInfo);

        // Over-standard reasons are passed through as given. The apply and reject blocks are shown
        // only when their text is non-empty; otherwise they keep their layout state.
        mOverStandardReasonsView.setReasons(detailsBean.overStandardReasons);
        if (!TextUtils.isEmpty(detailsBean.applyReasons)) {
            mLlApplyReason.setVisibility(View.VISIBLE);
            mTvApply.setText(detailsBean.applyReasons);
        }
        if (!TextUtils.isEmpty(detailsBean.rejectReason)) {
            mLlReject.setVisibility(View.VISIBLE);
            mTvReject.setText(detailsBean.rejectReason);
        }
    }

    /**
     * An empty phone hides the phone text and leaves mApplyPhone unchanged.
     */
    private void updateTitleInfo(RecheckExamineAppDetailsBean detailsBean) {
        mTvApplyName.setText(detailsBean.applyUserName);
        if (!TextUtils.isEmpty(detailsBean.applyUserPhone)) {
            mApplyPhone = detailsBean.applyUserPhone;
            mTvApplyPhone.setText(mApplyPhone);
        } else {
            mTvApplyPhone.setVisibility(View.GONE);
        }


        // Maps the status code to a label and badge. "0" gets the green border and keeps the
        // default text color. "1" to "4" each get the grey border, the vdedede text color and
        // their own label; for example, "2" shows had_rejected. Any other value, or an empty one,
        // leaves the badge as laid out.
        if (!TextUtils.isEmpty(detailsBean.approvalStatus)) {
            if (detailsBean.approvalStatus.equals("0")) {
                mTvStatus.setText(R.string.waitexmin);
                mTvStatus.setBackgroundResource(R.drawable.bg_border_green);
            } else if (detailsBean.approvalStatus.equals("1")) {
                mTvStatus.setText(R.string.exminapp_adopt);
                mTvStatus.setBackgroundResource(R.drawable.bg_border);
                mTvStatus.setTextColor(getResources().getColor(R.color.vdedede));
            } else if (detailsBean.approvalStatus.equals("2")) {
                mTvStatus.setText(R.string.had_rejected);
                mTvStatus.setBackgroundResource(R.drawable.bg_border);
                mTvStatus.setTextColor(getResources().getColor(R.color.vdedede));
            } else if (detailsBean.approvalStatus.equals("3")) {
                mTvStatus.setText(R.string.isexminimg);
                mTvStatus.setBackgroundResource(R.drawable.bg_border);
                mTvStatus.setTextColor(getResources().getColor(R.color.vdedede));
            } else if (detailsBean.approvalStatus.equals("4")) {
                mTvStatus.setText(R.string.had_timeout);
                mTvStatus.setBackgroundResource(R.drawable.bg_border);
                mTvStatus.setTextColor(getResources().getColor(R.color.vdedede));
            }
        }
    }

    /**
     * Rebuilds the process list as the applicant's entry followed by every approvalOperation
     * entry. Clearing the list first keeps a reload from appending a second copy. A new adapter is
     * created and bound on each call, and applySubmitTime is passed alongside the list.
     */
    private void updateExamineInfo(RecheckExamineAppDetailsBean detailsBean) {
        mProcessBean.setApprovalName(detailsBean.applyUserName);
        mProcessList.clear();
        mProcessList.add(mProcessBean);
        mProcessList.addAll(detailsBean.approvalOperation);
        //初始化审批进度流程
        mAdapter = new ExaminAppInfoAdapter(this, mProcessList, detailsBean.applySubmitTime);
        mAdapter.bindToRecyclerView(mRvApplyProcess);
        if (!TextUtils.isEmpty(detailsBean.applyNo)) {
            // The number_examinapp string is joined directly to applyNo with no separator, so an
            // applyNo of "A123" is appended right after the prefix.
            mTvTravelnumber.setText(getResources().getString(R.string.number_examinapp) + detailsBean.applyNo);
        }
    }

    /**
     * Child rows are cleared first so that repeated calls do not stack rows. A present bean gets a
     * title plus one row for each non-empty field: pay amount, start address and end address. A
     * null bean hides the whole section.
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

    @Override
    public void onClick(View v) {
        // findViews registers only the phone text and the first-application row. The
        // first-application case opens ApplyDetailsActivity with the saved id, the saved status,
        // false and the EXMINAPP_REVOKE request code.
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
                ApplyDetailsActivity.start(this, firstApplyId, approvalStatus, false, RequestCodeForResult.EXMINAPP_REVOKE);
                break;
            default:
                break;
        }
    }

    /**
     * Called by the presenter after a failed request or a non-success reply. It switches the
     * layout to its failed state, whose reload button repeats loadData.
     */
    @Override
    public void failLoading() {
        mLoadingLayout.failedLoading();
    }


    @Override
    public void stopLoading() {
        mLoadingLayout.stopLoading();
    }
}
