/*
 * Shows the details of one apply form, chosen by the applyId passed through start(), and lets the
 * user re-apply or revoke it from the top bar's right button. initData asks ApplyDetailsPresenter
 * for the trip data, and the presenter answers through the ApplyDetailsView callbacks.
 * showTripData then rebuilds the approval-process list and fills either the scene block
 * (templateId 2, 5 or 8) or the route, date, relay and city-use sections (templateId 3).
 * templateId, applyId and approvalStatus are shared between that data callback and the
 * right-button click handler. findViews and parseBundle must run before initObjects, initData and
 * setListener, because those use the found views and the bundle values.
 */
package com.valmetor.gbpassenger.apply.details;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.valmetor.gbpassenger.examinapply.data.ApprovalOperationInfo;
import com.valmetor.gbpassenger.examinapply.data.ExaminAppDetailsBean;
import com.valmetor.gbpassenger.examinapply.view.DetailsSceneInfoLinearLayout;
import com.valmetor.gbpassenger.homenew.BottomLabNewAdapter;
import com.valmetor.gbpassenger.submitapply.data.CarGroupBean;
import com.valmetor.gbpassenger.submitapply.data.CarpoolEstimatedDetailBean;
import com.valmetor.gbpassenger.util.PaxAppUtils;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.util.TimeUtils;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.refreshlayout.util.SpaceItemDecoration;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请单详情页面
 */

public class ApplyDetailsActivity extends BaseActivityWithUIStuff implements ApplyDetailsContract.ApplyDetailsView,
        View.OnClickListener {
    /**
     * Weekday labels indexed by startWeek - 1, so startWeek 1 gives 周一 and 7 gives 周日; callers
     * only index it when startWeek is not 0.
     */
    private final String [] WEEK={"周一","周二","周三","周四","周五","周六","周日"};
    Context mContext = this;
    RecyclerView rv_applyprocess;
    /**
     * Rows for the process adapter: the applicant entry held in mProcessBean first, then the
     * server's approvalOperation entries. The list is cleared and refilled on every showTripData.
     */
    List<ApprovalOperationInfo> mProcessList = new ArrayList<>();
    /**
     * A single reused entry that only carries the applicant's name; it is re-added at the head of
     * mProcessList on each load.
     */
    ApprovalOperationInfo mProcessBean = new ApprovalOperationInfo();
    ApplistDetailsProcessAdapter mAdapter;
    LoadingLayout mLoadingLayout;
    ApplyDetailsPresenter mPresenter;
    ImageView im_right;
    TextView tv_travelCityName;
    TextView tv_date;
    TextView tv_examinStatus ;
    TextView tv_status;
    TextView tv_travelnumber;
    /**
     * Form id from the bundle, or an empty string when the extra is missing; it is sent to the
     * presenter for loading, re-apply and revoke.
     */
    String applyId;
    /**
     * Status from the bundle, with no default; the right button compares it with "2" and "4" to
     * choose between re-apply and revoke.
     */
    String approvalStatus;
    TextView tv_applyName;
    TextView tv_applyPhone;
    BottomLabNewAdapter mTopAdapter;
    TopBarView mTopBarView;
    LinearLayout addressanddate;
    LinearLayout ll_bussinebtm;
    LinearLayout applyinfo;
    DetailsSceneInfoLinearLayout mSceneInfo;
    LinearLayout ll_reject;
    TextView tv_reject;
    LinearLayout ll_addtripcitycar;
    LinearLayout ll_addservice;
    TextView tv_right;
    TextView tv_relaylimit;
    TextView tv_relaycar;
    TextView tv_travelLimit;
    TextView tv_travelcar;
    /**
     * Holds the row last inflated by addRelayView or addTravelCityView; it is reassigned for every
     * row.
     */
    View childSceneView;
    /**
     * Copied from the loaded data in showTripData and null until the first load; while it is
     * empty, the re-apply click shows a no-data toast instead of requesting the scene list.
     */
    String templateId;
    /**
     * Applicant phone kept for the dial click. It is set only in the templateId 2, 5 or 8 branch,
     * and only when the server sent a non-empty number.
     */
    String mApplyPhone;
    /**
     * Whether the top bar's right button is shown; parseBundle defaults it to true, so callers of
     * the four-argument start keep the button.
     */
    boolean showRightButton;

    /**
     * Opens the details screen for a result with requestCode, passing the form id and status.
     * showRightButton is not put in the bundle, so parseBundle reads it as true.
     */
    public static void start(Context context,String id,String approvalStatus,int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("applyId",id);
        bundle.putString("approvalStatus",approvalStatus);
        IntentUtil.redirectForResult(context, ApplyDetailsActivity.class, false, bundle, requestCode);
    }

    /**
     * Same as the other start overload, but it also stores showRightButton, which lets callers
     * hide the top bar's right button.
     */
    public static void start(Context context, String id, String approvalStatus, boolean showRightButton, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("applyId",id);
        bundle.putString("approvalStatus",approvalStatus);
        bundle.putBoolean("showRightButton",showRightButton);
        IntentUtil.redirectForResult(context, ApplyDetailsActivity.class, false, bundle, requestCode);
    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_apply_details;
    }

    @Override
    protected void findViews() {
        // Makes the status bar transparent with light-mode icons before any view lookup.
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);
        mTopBarView = (TopBarView) findViewById(R.id.topbar_applydetails);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        im_right = (ImageView) findViewById(R.id.im_right);
        //图标不展示
        im_right.setVisibility(View.INVISIBLE);
        tv_travelCityName = (TextView) findViewById(R.id.tv_applydetails_title);
        tv_date = (TextView) findViewById(R.id.tv_date);
        rv_applyprocess = (RecyclerView) findViewById(R.id.rv_applyprocess);
        tv_examinStatus = (TextView) findViewById(R.id.examin_status);
        tv_travelnumber = (TextView) findViewById(R.id.tv_travelnumber);
        tv_applyName = (TextView) findViewById(R.id.apply_name);
        tv_applyPhone = (TextView) findViewById(R.id.apply_phone);
        // Only the phone view gets this activity as its click listener here; taps reach onClick,
        // which dials mApplyPhone.
        tv_applyPhone.setOnClickListener(this);
        tv_status = (TextView) findViewById(R.id.tv_status);
        applyinfo = (LinearLayout) findViewById(R.id.applyinfo);
        addressanddate = (LinearLayout) findViewById(R.id.addressanddate);
        ll_bussinebtm = (LinearLayout) findViewById(R.id.ll_bussinebtm);
        ll_addservice = (LinearLayout) findViewById(R.id.ll_addservice);
        ll_addtripcitycar = (LinearLayout) findViewById(R.id.ll_addtripcitycar);
        tv_relaylimit = (TextView) findViewById(R.id.tv_relay_limitsamecity);
        tv_relaycar = (TextView) findViewById(R.id.tv_relay_canusecar);
        tv_travelLimit = (TextView) findViewById(R.id.tv_travel_limitsamecity);
        tv_travelcar = (TextView) findViewById(R.id.tv_travel_canusecar);
        ll_reject = (LinearLayout) findViewById(R.id.ll_reject);
        tv_reject = (TextView) findViewById(R.id.tv_reject);
        // Holds the label/value rows built by addSceneView and addSpecialSceneView; showTripData
        // clears it before each rebuild.
        mSceneInfo = (DetailsSceneInfoLinearLayout) findViewById(R.id.maddlinearlayout);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        if(bundle != null){
            // applyId falls back to an empty string, while approvalStatus gets no fallback and is
            // null when the extra is absent.
            applyId = bundle.getString("applyId","");
            approvalStatus = bundle.getString("approvalStatus");
            showRightButton = bundle.getBoolean("showRightButton", true);
        }
    }

    @Override
    protected void initObjects() {
        // The adapter is set on the top bar before either posted runnable asks it for its right
        // view.
        mTopAdapter = new BottomLabNewAdapter(this,7);
        mTopBarView.setAdapter(mTopAdapter);
        // The presenter gets this activity as its view and reports back through showTripData,
        // revokeData, failLoading and stopLoading.
        mPresenter = new ApplyDetailsPresenter(this);
        initTopBarView();
        initRecyleView();
    }

    private void initTopBarView() {
        // Posting defers this work to a later pass of the main-thread queue, after the current
        // setup calls return. When showRightButton is false the button is hidden. For status "2"
        // or "4" (the values showTripData labels had_rejected and had_timeout), its text becomes
        // the re-apply string; for any other status its text is not changed here.
        mTopBarView.post(new Runnable() {
            @Override
            public void run() {
                if (!showRightButton) {
                    mTopBarView.getRightView().findViewById(R.id.rightbtn).setVisibility(View.GONE);
                } else {
                    if (approvalStatus.equals("2") || approvalStatus.equals("4")){
                        TextView rightView = (TextView) mTopBarView.getRightView().findViewById(R.id.rightbtn);
                        rightView.setText(ResHelper.getString(R.string.applist_reapply));
                    }
                }
            }
        });
    }

    protected void initRecyleView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_applyprocess.setLayoutManager(linearLayoutManager);
        // A fixed size lets the RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        rv_applyprocess.setHasFixedSize(true);
        rv_applyprocess.addItemDecoration(new SpaceItemDecoration(0));
    }

    @Override
    protected void initData() {
        // Shows the loading state first; showTripData calls stopLoading once data arrives.
        mLoadingLayout.startLoading();
        loadData();
    }

    private void loadData() {
        // The presenter replies through the view callbacks declared in ApplyDetailsContract rather
        // than by a return value.
        mPresenter.getTripData(applyId);
    }

    @Override
    protected void setListener() {
        // Also posted, so the click handler is attached in a later queue pass. It returns without
        // attaching a listener if the top bar or its right view is missing at that point.
        mTopBarView.post(new Runnable() {
            @Override
            public void run() {
                if (mTopBarView == null || mTopBarView.getRightView() == null) return;
                final TextView rightView = (TextView) mTopBarView.getRightView();
                rightView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // For status 2 or 4 the click asks the presenter for the scene list needed
                        // to re-apply, which needs a templateId from a finished load. Any other
                        // status asks for confirmation before revoking.
                        if (approvalStatus.equals("2") || approvalStatus.equals("4")) {
                            if (!TextUtils.isEmpty(templateId)){
                                mPresenter.getSceneList(applyId,templateId);
                            }else {
                                showToast(R.string.intl_pay_no_data);
                            }
                        } else {
                            // The dialog has two actions: cancel only dismisses it, and confirm
                            // calls mPresenter.revoke with applyId and then dismisses. Touching
                            // outside the dialog does not close it.
                            SYDialog dialog = new SYDialog.CustomDialogBuilder(getContext())
                                    .setLayout(R.layout.dialog_examinapp)
                                    .setCustomLayoutText(R.id.tv_content, ResHelper.getString(R.string.issure_revoke_apply))
                                    .addAction(R.string.apply_cancle, new SYDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(SYDialog dialog, int index) {
                                            dialog.dismiss();
                                        }
                                    }).addAction(0, R.string.personal_besure, 2, new SYDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(SYDialog dialog, int index) {
                                            mPresenter.revoke(applyId);
                                            dialog.dismiss();
                                        }
                                    }).create();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void startLoading() {

    }

    @Override
    public void showTripData(ExaminAppDetailsBean mBean) {
        // Ends the loading state before the page is filled.
        stopLoading();
        mProcessBean.setApprovalName(mBean.applyUserName);
        // Rebuilds the process list from scratch: the applicant first, then each approval
        // operation, so a reload after a revoke does not duplicate rows. A new adapter is created
        // each time and bound together with the submit time.
        mProcessList.clear();
        mProcessList.add(mProcessBean);
        mProcessList.addAll(mBean.approvalOperation);
        mAdapter = new ApplistDetailsProcessAdapter(mContext, mProcessList, mBean.applySubmitTime);
        mAdapter.bindToRecyclerView(rv_applyprocess);
        if (!TextUtils.isEmpty(""+mBean.applyNo)) {
            tv_travelnumber.setText(getResources().getString(R.string.number_examinapp) + mBean.applyNo);
        }
        // The reject row is made visible only when the server sends a non-empty reason.
        if(!TextUtils.isEmpty(mBean.rejectReason)){
            ll_reject.setVisibility(View.VISIBLE);
            tv_reject.setText(mBean.rejectReason);
        }
        // Clears earlier scene rows so a reload does not stack new rows under the old ones.
        if (mSceneInfo != null) {
            mSceneInfo.removeAllChildViews();
        }
        // Stored for the re-apply click, which needs it to request the scene list.
        templateId = mBean.templateId;
        // templateId picks the layout. For 2, 5 and 8 it fills the scene block and the applicant
        // block with a status badge. For 3 it fills the route header plus the relay and city-use
        // sections. Any other value adds no scene, route or city rows.
        if (mBean.templateId.equals("2")||mBean.templateId.equals("5")||mBean.templateId.equals("8")){
            //用车申请单
            if (mBean.templateId.equals("8")){
                //机场
                addSpecialSceneView(mBean);
            }else {
                //日租包车
                addSceneView(mBean);
            }
            addressanddate.setVisibility(View.GONE);
            applyinfo.setVisibility(View.VISIBLE);
            tv_applyName.setText(mBean.applyUserName);
            // Without a phone number the phone view is hidden and mApplyPhone stays unset, so the
            // dial click does nothing.
            if (!TextUtils.isEmpty(mBean.applyUserPhone)){
                mApplyPhone = mBean.applyUserPhone;
                tv_applyPhone.setText(mApplyPhone);
            }else{
                tv_applyPhone.setVisibility(View.GONE);
            }
            // Status badge: "0" gets the green border and keeps its text colour. "1" to "4" each
            // get their own text with the plain border and the vdedede text colour. Any unmatched
            // value, including an empty one, falls through to the had_revoke text with that same
            // plain style.
            if (mBean.approvalStatus.equals("0")){
                tv_status.setText(R.string.waitexmin);
                tv_status.setBackgroundResource(R.drawable.bg_border_green);
            }else if (mBean.approvalStatus.equals("1")){
                tv_status.setText(R.string.exminapp_adopt);
                tv_status.setBackgroundResource(R.drawable.bg_border);
                tv_status.setTextColor(getResources().getColor(R.color.vdedede));
            }else if (mBean.approvalStatus.equals("2")){
                tv_status.setText(R.string.had_rejected);
                tv_status.setBackgroundResource(R.drawable.bg_border);
                tv_status.setTextColor(getResources().getColor(R.color.vdedede));
            }else if (mBean.approvalStatus.equals("3")){
                tv_status.setText(R.string.isexminimg);
                tv_status.setBackgroundResource(R.drawable.bg_border);
                tv_status.setTextColor(getResources().getColor(R.color.vdedede));
            }else if (mBean.approvalStatus.equals("4")){
                tv_status.setText(R.string.had_timeout);
                tv_status.setBackgroundResource(R.drawable.bg_border);
                tv_status.setTextColor(getResources().getColor(R.color.vdedede));
            }
            else{
                tv_status.setText(R.string.had_revoke);
                tv_status.setBackgroundResource(R.drawable.bg_border);
                tv_status.setTextColor(getResources().getColor(R.color.vdedede));
            }
            ll_bussinebtm.setVisibility(View.GONE);
        }else if (mBean.templateId.equals("3")){
            //差旅申请单
            addressanddate.setVisibility(View.VISIBLE);
            applyinfo.setVisibility(View.GONE);
            String lineUsecar = "";
            String targetCityName = "";
            // Title precedence: fawNo when present; otherwise the start city, each target city and
            // the back city joined by " - ". For example, start S, targets "A,B" and back E give
            // "S - A - B - E"; with no targets the title is just "S - E".
            if (!TextUtils.isEmpty(mBean.fawNo)) {
                tv_travelCityName.setText(mBean.fawNo);
            }else if (!TextUtils.isEmpty(mBean.targetCityNames)) {
                targetCityName = mBean.targetCityNames.replaceAll(",", " - ");
                tv_travelCityName.setText(mBean.startCityName + " - "+ targetCityName + " - " + mBean.backCityName);
            } else {
                tv_travelCityName.setText(mBean.startCityName + " - " + mBean.backCityName);
            }
            tv_date.setText(mBean.startDate + " - " + mBean.endDate);
            // sceneLeft and sceneRight are parallel arrays of eight entries. Index i of one is the
            // label for index i of the other, so both must change together.
            String [] sceneLeft = {getResources().getString(R.string.conditional_name), getResources().getString(R.string.usercar_apply_pronum)
                    , getResources().getString(R.string.apply_reason), getResources().getString(R.string.start_date)
                    , getResources().getString(R.string.return_date), getResources().getString(R.string.scheduling_),
                        getResources().getString(R.string.usecar_man), getResources().getString(R.string.quota_eachpeople_)};
            // The line row follows the title: fawNo if present, else the joined city route. An
            // empty start city or a start city of "-1" shows the unlimit_line text instead.
            if (!TextUtils.isEmpty(mBean.startCityName) && !mBean.startCityName.equals("-1")) {
                if (!TextUtils.isEmpty(mBean.fawNo)) {
                    lineUsecar = mBean.fawNo;
                } else {
                    lineUsecar = mBean.startCityName + " - " + targetCityName + " - " + mBean.backCityName;
                }
            }else {
                lineUsecar = getResources().getString(R.string.unlimit_line);
            }
            // The rider falls back to the usecar_me text when empty. usePersonalQuota 1 picks
            // limit_moneytips, and any other value picks unlimit_moneytips.
            String [] sceneRight = {mBean.sceneName, mBean.projectNo
                    , mBean.applyReasons,mBean.startDate, mBean.endDate, lineUsecar,
                        TextUtils.isEmpty(mBean.riderName)? getResources().getString(R.string.usecar_me) : mBean.riderName,
                        mBean.usePersonalQuota == 1 ? getResources().getString(R.string.limit_moneytips) :
                                getResources().getString(R.string.unlimit_moneytips)};
            addSceneView(sceneLeft, sceneRight);
            addRelayView(mBean);
            addTravelCityView(mBean);
        }
    }

    @Override
    public void revokeData(int returnCode) {
        // After a revoke, the whole page reloads through initData and shows the loading state
        // again; returnCode is not inspected.
        initData();
    }

    private void addSceneView(String[] sceneLeft, String[] sceneRight) {
        // Index 1 (the project number) is skipped when its value is empty; every other pair
        // becomes a row even when its value is empty.
        for (int i = 0; i < sceneLeft.length; i ++) {
            if (i == 1 && TextUtils.isEmpty(sceneRight[1])) {// 工程号为空不显示
                continue;
            } else {
                mSceneInfo.addChildView(sceneLeft[i], sceneRight[i]);
            }
        }
    }

    private void addSceneView(ExaminAppDetailsBean mBean) {
        // The title comes from templateName. Rows are added only for templates 2 and 5; any other
        // template gets just the title and the request view from addChildRequestView.
        mSceneInfo.setTitleText(mBean.templateName);
        if (mBean.templateId.equals("2") || mBean.templateId.equals("5")) {
            mSceneInfo.addChildView(ResHelper.getString(R.string.service_type_applydetails), mBean.serviceType);
            mSceneInfo.addChildView(ResHelper.getString(R.string.conditional_name), mBean.sceneName);
            if (!TextUtils.isEmpty(mBean.projectNo)){
                mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_apply_pronum), mBean.projectNo);
            }
            mSceneInfo.addChildView(ResHelper.getString(R.string.apply_reason), mBean.applyReasons);
            // Date row: with an end date, a non-zero startWeek and different start and end times,
            // it shows the date, weekday and "start - end". Failing that, a non-zero startWeek
            // shows the date, weekday and start time only, and startWeek 0 adds no date row. For
            // example, startWeek 3 with times 09:00 and 18:00 shows 周三 09:00 - 18:00 after the
            // date.
            if (!TextUtils.isEmpty(mBean.endDate) && mBean.startWeek != 0 && !mBean.endTime.equals(mBean.startTime)) {
                mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_start_date), mBean.startDate + "  " + WEEK[mBean.startWeek - 1] + " " + mBean.startTime+ " - " + mBean.endTime);
            }else if (mBean.startWeek != 0){
                mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_start_date), mBean.startDate + "  " + WEEK[mBean.startWeek - 1] + " " + mBean.startTime );
            }
            // Start address: template 2 adds it only when it is non-empty, while template 5 always
            // adds it.
            if (mBean.templateId.equals("2")) {
                if(!TextUtils.isEmpty(mBean.startAddress)) {
                    mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_startpoint_list), mBean.startAddress);
                }
            }else if (mBean.templateId.equals("5")) {
                mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_startpoint_list), mBean.startAddress);
            }
            if (mBean.viaList != null && mBean.viaList.size() > 0) {
                // Via stops are numbered from 1 by appending i + 1 to the label, so the second
                // stop's label ends in 2.
                for (int i = 0; i < mBean.viaList.size(); i++) {
                    mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_start_viva_list) + (i + 1), mBean.viaList.get(i).viaAddress);
                }
            }
            if (!TextUtils.isEmpty(mBean.endAddress)) {
                mSceneInfo.addChildView(ResHelper.getString(R.string.home_air_order_push_end_address), mBean.endAddress);
            }
            // The rider row always appears, using the usecar_me text when no rider name was sent.
            mSceneInfo.addChildView(ResHelper.getString(R.string.usecar_man),
                    TextUtils.isEmpty(mBean.riderName)? getResources().getString(R.string.usecar_me) : mBean.riderName);
            //同行人
            if (mBean.peerList != null && mBean.peerList.size() > 0) {
                for (int i = 0; i < mBean.peerList.size(); i++) {
                    mSceneInfo.addChildView(ResHelper.getString(R.string.travel_apply_add_colleague) + (i + 1), mBean.peerList.get(i).peerName);
                }
            }
            // The estimate row appears only when an amount was sent; its text comes from
            // getEstimatedText, including the carpool breakdown.
            if(!TextUtils.isEmpty(mBean.estimatedAmount)) {
                mSceneInfo.addChildView(ResHelper.getString(R.string.apply_estimate_tee_txt),
                        getEstimatedText(mBean.estimatedAmount, mBean.carpoolEstimatedDetail));
            }
        }
        mSceneInfo.addChildRequestView();
    }

    /**
     * Builds the estimate text: the amount followed by the yuan unit string (or the apply_nothing
     * text when the amount is empty). Then it adds a line per carpool entry with that entry's
     * formatted num and discount strings. For example, amount "35" with two entries gives three
     * lines.
     */
    private String getEstimatedText(String estimatedAmount, List<CarpoolEstimatedDetailBean> list) {
        StringBuffer sb = new StringBuffer();
        if (TextUtils.isEmpty(estimatedAmount)) {
            sb.append(ResHelper.getString(R.string.apply_nothing));
        } else {
            sb.append(estimatedAmount).append(ResHelper.getString(R.string.home_estimate_price_yuan));
        }
        if (list != null && !list.isEmpty()) {
            for (CarpoolEstimatedDetailBean bean : list) {
                sb.append("\n");
                sb.append(ResHelper.getString(R.string.apply_estimate_tee_carpool_num_txt, bean.num));
                sb.append(ResHelper.getString(R.string.apply_estimate_tee_carpool_discount_txt, bean.discount));
            }
            return sb.toString();
        }
        return sb.toString();
    }

    /**
     * Scene block for templateId 8. When flight information has a flight number, it replaces the
     * date row with the number and the flight date. The date is reformatted from yyyy-MM-dd
     * HH:mm:ss to yyyy年MM月dd日 inside full-width brackets, and a booking-date row follows when one
     * is present. Without a flight number, the date rules match addSceneView.
     */
    private void addSpecialSceneView(ExaminAppDetailsBean mBean) {
        mSceneInfo.setTitleText(mBean.templateName);
        mSceneInfo.addChildView(ResHelper.getString(R.string.service_type_applydetails), mBean.serviceType);
        mSceneInfo.addChildView(ResHelper.getString(R.string.conditional_name), mBean.sceneName);
        if (!TextUtils.isEmpty(mBean.projectNo)){
            mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_apply_pronum), mBean.projectNo);
        }
        mSceneInfo.addChildView(ResHelper.getString(R.string.apply_reason), mBean.applyReasons);
        if (mBean.flightInfo != null && !TextUtils.isEmpty(mBean.flightInfo.flightNo)) {
            StringBuffer flightInfo = new StringBuffer();
            flightInfo.append(mBean.flightInfo.flightNo);
            if (!TextUtils.isEmpty(mBean.flightInfo.flightDate)) {
                flightInfo.append(" （");
                flightInfo.append(TimeUtils.formatDate(mBean.flightInfo.flightDate, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日"));
                flightInfo.append("）");
            }
            mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_airline_flight_information), flightInfo.toString());
            if (!TextUtils.isEmpty(mBean.flightInfo.bookingDate)){
                mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_start_time), mBean.flightInfo.bookingDate);
            }
        }else if (!TextUtils.isEmpty(mBean.endDate) && mBean.startWeek != 0 && !mBean.endTime.equals(mBean.startTime)) {
            mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_start_date), mBean.startDate + "  " + WEEK[mBean.startWeek - 1] + " " + mBean.startTime+ " - " + mBean.endTime);
        }else if (mBean.startWeek != 0){
            mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_start_date), mBean.startDate + "  " + WEEK[mBean.startWeek - 1] + " " + mBean.startTime );
        }
        // The start-address and car-group rows are added even when their values are empty; the
        // contact row uses usecar_me when no rider name is set.
        mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_startpoint_list), mBean.startAddress);
        if (mBean.viaList != null && mBean.viaList.size() > 0) {
            for (int i = 0; i < mBean.viaList.size(); i++) {
                mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_start_viva_list) + (i + 1), mBean.viaList.get(i).viaAddress);
            }
        }
        if (!TextUtils.isEmpty(mBean.endAddress)) {
            mSceneInfo.addChildView(ResHelper.getString(R.string.home_air_order_push_end_address), mBean.endAddress);
        }
        mSceneInfo.addChildView(ResHelper.getString(R.string.apply_dialog_car_group), getCarGroup(mBean.carGroup));
        if (!TextUtils.isEmpty(mBean.specialRequire)) {
            mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_apply_special_reason), mBean.specialRequire);
        }
        mSceneInfo.addChildView(ResHelper.getString(R.string.usecar_contact_man),
                TextUtils.isEmpty(mBean.riderName)? getResources().getString(R.string.usecar_me) : mBean.riderName);
        // Here the estimate is formatted with apply_estimate_tee_num_txt and has no carpool
        // breakdown.
        if(!TextUtils.isEmpty(mBean.estimatedAmount)) {
            mSceneInfo.addChildView(ResHelper.getString(R.string.apply_estimate_tee_txt),
                    ResHelper.getString(R.string.apply_estimate_tee_num_txt, mBean.estimatedAmount));
        }
        mSceneInfo.addChildRequestView();
    }

    /**
     * Joins car groups one per line: the name, then the count as （n辆） when present. Once the
     * buffer holds text, a line break goes before each further entry, even one with neither name
     * nor count. For example, {A,"2"} and {B,""} give "A（2辆）", a newline, then "B". A null or
     * empty list gives an empty string.
     */
    private String getCarGroup(List<CarGroupBean> list) {
        if (list != null && !list.isEmpty()) {
            StringBuffer stringBuffer = new StringBuffer();
            for (CarGroupBean bean : list) {
                if (!TextUtils.isEmpty(stringBuffer.toString())) {
                    stringBuffer.append("\n");
                }
                if (!TextUtils.isEmpty(bean.carGroupName)) {
                    stringBuffer.append(bean.carGroupName);
                }
                if (!TextUtils.isEmpty(bean.carGroupCount)) {
                    stringBuffer.append("（").append(bean.carGroupCount).append("辆）");
                }
            }
            return stringBuffer.toString();
        }
        return "";
    }

    /**
     * Fills the relay section with the car-group names joined by commas (X, Y, Z become "X,Y,Z")
     * and the same-city text (transferSameCity 1 gives limit_citytips). It then adds a usage-count
     * row and one row per transferCountDesc entry with its city and description.
     */
    private void addRelayView(ExaminAppDetailsBean mBean) {
        String carGroup = "";
        if (mBean.transferCarGroup == null || mBean.transferCarGroup.size() == 0) {
            carGroup = "";
        }else {
            carGroup = mBean.transferCarGroup.get(0).carGroupName;
            for (int i = 1; i < mBean.transferCarGroup.size(); i++) {
                carGroup = carGroup + "," + mBean.transferCarGroup.get(i).carGroupName;
            }
        }
        tv_relaycar.setText(carGroup);
        // Rows tagged on an earlier load are removed first, so a reload replaces rows rather than
        // appending them.
        removeAddedRows(ll_addservice);
        tv_relaylimit.setText(mBean.transferSameCity == 1 ? getResources().getString(R.string.limit_citytips) : getResources().getString(R.string.unlimit_citytips));

        childSceneView = LayoutInflater.from(mContext).inflate(R.layout.item_reply_leftright, null);
        TextView tvLeft0 = (TextView) childSceneView.findViewById(R.id.tv_left);
        // The count row shows useCarCount followed by the times unit string, in the left column
        // only.
        tvLeft0.setText(mBean.useCarCount + getResources().getString(R.string.home_estimate_price_times));
        // Tagging with key R.id.tv_left marks the row as added here, which is how removeAddedRows
        // finds it on the next load.
        childSceneView.setTag(R.id.tv_left, Boolean.TRUE);
        // The row was inflated without a parent, so its LinearLayout params only exist after
        // addView. The next line then pulls the row up by 12 dp with a negative top margin.
        ll_addservice.addView(childSceneView);
        ((LinearLayout.LayoutParams) childSceneView.getLayoutParams()).setMargins(0, PaxAppUtils.dp2px(-12), 0, 0);
        // A null transferCountDesc makes the loop condition false at once, so no city rows are
        // added.
        for (int j = 0; mBean.transferCountDesc == null ? false : j < mBean.transferCountDesc.size() ; j++) {
            childSceneView = LayoutInflater.from(mContext).inflate(R.layout.item_reply_leftright, null);
            TextView tvLeft1 = (TextView) childSceneView.findViewById(R.id.tv_left);
            tvLeft1.setText(mBean.transferCountDesc.get(j).cityName);
            TextView tvRight1 = (TextView) childSceneView.findViewById(R.id.tv_right);
            tvRight1.setText(mBean.transferCountDesc.get(j).countDesc);
            childSceneView.setTag(R.id.tv_left, Boolean.TRUE);
            ll_addservice.addView(childSceneView);
        }
    }

    /**
     * Fills the city-use section the same way as addRelayView: comma-joined car groups, same-city
     * text from cityUseSameCity, and one tagged row per cityUseQuota entry.
     */
    private void addTravelCityView(ExaminAppDetailsBean mBean) {
        String carGroup = "";
        if (mBean.cityUseCarGroup == null || mBean.cityUseCarGroup.size() == 0) {
            carGroup = "";
        }else {
            carGroup = mBean.cityUseCarGroup.get(0).carGroupName;
            for (int i = 1; i < mBean.cityUseCarGroup.size(); i++) {
                carGroup = carGroup + "," + mBean.cityUseCarGroup.get(i).carGroupName;
            }
        }
        tv_travelcar.setText(carGroup);
        removeAddedRows(ll_addtripcitycar);
        tv_travelLimit.setText(mBean.cityUseSameCity == 1 ? getResources().getString(R.string.limit_citytips) : getResources().getString(R.string.unlimit_citytips));
        for (int j = 0; mBean.cityUseQuota == null ? false : j < mBean.cityUseQuota.size(); j++) {
            childSceneView = LayoutInflater.from(mContext).inflate(R.layout.item_reply_leftright, null);
            TextView tvLeft1 = (TextView) childSceneView.findViewById(R.id.tv_left);
            tvLeft1.setText(mBean.cityUseQuota.get(j).cityName);
            TextView tvRight1 = (TextView) childSceneView.findViewById(R.id.tv_right);
            // A quota of "-1" shows the unlimit_money text; other values get 元 appended, so "200"
            // shows "200元".
            if (mBean.cityUseQuota.get(j).quota.equals("-1")){
                tvRight1.setText(getResources().getString(R.string.unlimit_money));
            }else {
                tvRight1.setText(mBean.cityUseQuota.get(j).quota + "元");
            }
            childSceneView.setTag(R.id.tv_left, Boolean.TRUE);
            ll_addtripcitycar.addView(childSceneView);
            // Only the first quota row gets the -12 dp top margin, matching the count row in the
            // relay section.
            if (j == 0) {
                ((LinearLayout.LayoutParams) childSceneView.getLayoutParams()).setMargins(0, PaxAppUtils.dp2px(-12), 0, 0);
            }
        }
    }

    /**
     * Removes only the rows that carry the R.id.tv_left tag and leaves the container's own layout
     * children. Walking from the last index down keeps the remaining indices valid after each
     * removal.
     */
    private void removeAddedRows(LinearLayout container) {
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            if (container.getChildAt(i).getTag(R.id.tv_left) != null) {
                container.removeViewAt(i);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A phone tap opens the dialer only when a number was stored; the ll_back case finishes
        // the activity.
        switch (v.getId()) {
            case R.id.apply_phone:
                if (!TextUtils.isEmpty(mApplyPhone)) {
                    IntentUtil.openDial(this, mApplyPhone);
                }
                break;
            case R.id.ll_back:
                finish();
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
}
