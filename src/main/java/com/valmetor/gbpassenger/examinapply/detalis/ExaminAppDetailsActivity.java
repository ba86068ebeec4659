/*
 * Shows the details of one approval request. start() packs an approval id and status into a Bundle
 * that parseBundle reads back; initObjects builds the presenter, and initData shows the loading
 * state and asks the presenter for the details of that id. The loaded bean arrives through the
 * contract callback adapterData, which fills the approval process list and then picks a layout by
 * templateId: "2", "5" and "8" show scene rows plus applicant and status, while "3" shows a travel
 * route with relay and city-use sections. The status label is driven by approvalStatus from the
 * Bundle, and the phone number stored by adapterData is what onClick dials.
 */
package com.valmetor.gbpassenger.examinapply.detalis;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.examinapply.adapter.ExaminAppInfoAdapter;
import com.valmetor.gbpassenger.examinapply.data.ApprovalOperationInfo;
import com.valmetor.gbpassenger.examinapply.data.ExaminAppDetailsBean;
import com.valmetor.gbpassenger.examinapply.view.ChangeInfoLayout;
import com.valmetor.gbpassenger.examinapply.view.DetailsSceneInfoLinearLayout;
import com.valmetor.gbpassenger.homenew.BottomLabNewAdapter;
import com.valmetor.gbpassenger.submitapply.data.CarGroupBean;
import com.valmetor.gbpassenger.submitapply.data.CarpoolEstimatedDetailBean;
import com.valmetor.gbpassenger.util.PaxAppUtils;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.SpannableStringUtils;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.util.TimeUtils;
import com.valmetor.gbpassenger.widget.refreshlayout.util.SpaceItemDecoration;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the contract's View so the presenter can deliver results and loading outcomes, and
 * handles clicks on the applicant phone view.
 */
public class ExaminAppDetailsActivity extends BaseActivityWithUIStuff implements ExaminDetailsContract.View, View.OnClickListener {

    TopBarView mTopBarView;
    LoadingLayout mLoadingLayout;
    BottomLabNewAdapter mTopAdapter;
    ChangeInfoLayout mChangeInfoLayout;
    DetailsSceneInfoLinearLayout mSceneInfo;

    TextView tv_date,tv_examinStatus,tv_travelnumber,tv_applyName,tv_applyPhone,
            tv_travelCityName,tv_status,tv_top_title,tv_relaylimit,
            tv_relaycar,tv_travelLimit,tv_travelcar;
    RecyclerView rv_applyprocess;
    LinearLayout ll_back,applyinfo,addressanddate,ll_sceneaddView,
            ll_bussinebtm,ll_addservice,ll_addtripcitycar;
    View childSceneView;
    /**
     * Set in findViews and later used as the context for the process adapter and for every
     * inflated row, so it must be assigned before adapterData runs.
     */
    Context mContext;

    ExaminAppDetailsPresenter mPresenter;

    /**
     * Rebuilt on every adapterData call: the applicant comes first, followed by the approval
     * operations.
     */
    List<ApprovalOperationInfo> mProcessList;
    ExaminAppInfoAdapter mAdapter;
    SpannableStringUtils.Builder builder;
    ApprovalOperationInfo mProcessBean;

    /**
     * approvalId comes from the Bundle and goes to the presenter; applyPhone is only set when the
     * bean has a phone, and onClick reads it.
     */
    String approvalId,applyPhone;
    /**
     * Read from the launching Bundle, not from the loaded bean, and used only to choose the status
     * label for templates 2, 5 and 8.
     */
    int approvalStatus;


    /**
     * The keys "approvalId" and "approvalStatus" must match the ones parseBundle reads, or the
     * screen loads with an empty id and status 0.
     */
    public static void start(Context mContext, String approvalId, int status) {
        Bundle mBundle = new Bundle();
        mBundle.putString("approvalId", approvalId);
        mBundle.putInt("approvalStatus", status);// status 0审批中，1审批通过，2审批驳回
        IntentUtil.redirect(mContext, ExaminAppDetailsActivity.class, false, mBundle);
    }


    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_examin_appetails;
    }

    @Override
    protected void findViews() {
        // Assigned first because later steps inflate views and build the adapter with this
        // context.
        mContext= ExaminAppDetailsActivity.this;

        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);

        mTopBarView = (TopBarView) findViewById(R.id.topbar_examindetails);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        mChangeInfoLayout = (ChangeInfoLayout) findViewById(R.id.changeinfolayout);


        tv_travelCityName=(TextView) findViewById(R.id.tv_applydetails_title);
        tv_date=(TextView) findViewById(R.id.tv_date);
        rv_applyprocess=(RecyclerView) findViewById(R.id.rv_applyprocess);
        tv_examinStatus=(TextView) findViewById(R.id.examin_status);
        tv_travelnumber=(TextView) findViewById(R.id.tv_travelnumber);
        tv_applyName=(TextView) findViewById(R.id.apply_name);
        tv_applyPhone=(TextView) findViewById(R.id.apply_phone);
        // The phone view is the only view wired to this listener, and onClick dispatches on its
        // id.
        tv_applyPhone.setOnClickListener(this);
        tv_status=(TextView) findViewById(R.id.tv_status);
        applyinfo=(LinearLayout) findViewById(R.id.applyinfo);
        addressanddate=(LinearLayout) findViewById(R.id.addressanddate);
        ll_sceneaddView=(LinearLayout) findViewById(R.id.seceneinfo_addview);
        ll_bussinebtm=(LinearLayout) findViewById(R.id.ll_bussinebtm);
        ll_addservice=(LinearLayout) findViewById(R.id.ll_addservice);

        ll_addtripcitycar=(LinearLayout) findViewById(R.id.ll_addtripcitycar);
        tv_relaylimit=(TextView) findViewById(R.id.tv_relay_limitsamecity);
        tv_relaycar=(TextView) findViewById(R.id.tv_relay_canusecar);
        tv_travelLimit=(TextView) findViewById(R.id.tv_travel_limitsamecity);
        tv_travelcar=(TextView) findViewById(R.id.tv_travel_canusecar);
        // Every scene row for templates 2, 3, 5 and 8 is appended to this custom layout.
        mSceneInfo = findViewById(R.id.maddlinearlayout);

    }

    /**
     * Called from initObjects, after findViews has located rv_applyprocess; the adapter itself is
     * bound later in adapterData.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_applyprocess.setLayoutManager(linearLayoutManager);
        rv_applyprocess.setHasFixedSize(true);
        rv_applyprocess.addItemDecoration(new SpaceItemDecoration(0));
    }

    @Override
    protected void parseBundle(@Nullable Bundle inState) {
        // With no Bundle, approvalId stays null and approvalStatus stays 0. A missing "approvalId"
        // key inside a Bundle yields "".
        if (inState != null) {
            approvalId = inState.getString("approvalId", "");
            approvalStatus= inState.getInt("approvalStatus");
        }
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initObjects() {
        mTopAdapter = new BottomLabNewAdapter(this, 6);
        mTopBarView.setAdapter(mTopAdapter);
        // The presenter is created with this view before initData calls loadData, which uses it.
        mPresenter=new ExaminAppDetailsPresenter(this);
        initRecyclerView();
    }

    @Override
    protected void initData() {
        // The loading state stays until adapterData calls stopLoading or the presenter reports
        // failLoading.
        mLoadingLayout.startLoading();
        loadData();
    }

    private void loadData() {
        mPresenter.getListData(approvalId);

    }

    /**
     * Indexed by startWeek - 1, so startWeek 1 gives 周一 and 7 gives 周日; startWeek 0 is treated as
     * "no weekday" and the time row is skipped.
     */
    private final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    @Override
    public void adapterData(ExaminAppDetailsBean mBean) {
        // Loading is stopped before any view is filled, so the content becomes visible while it is
        // being populated.
        stopLoading();

        // The change-log layout is filled only when entries exist; otherwise it is removed from
        // the layout entirely.
        if(mBean.addressChangeLog != null && mBean.addressChangeLog.size()>0){
            mChangeInfoLayout.setDataIntoLayout(mBean.addressChangeLog);
        }else{
            mChangeInfoLayout.setVisibility(View.GONE);
        }

        mProcessList =new ArrayList<>();

        // A synthetic first entry carrying only the applicant name, so the process list starts
        // with the submitter ahead of the real approval operations.
        mProcessBean = new ApprovalOperationInfo();
        mProcessBean.setApprovalName(mBean.applyUserName);

        mProcessList.add(mProcessBean);
        mProcessList.addAll(mBean.approvalOperation);

        // A fresh adapter is created and bound on each call; the submit time is passed alongside
        // the list rather than stored in an entry.
        mAdapter = new ExaminAppInfoAdapter(mContext,mProcessList,mBean.applySubmitTime);
        mAdapter.bindToRecyclerView(rv_applyprocess);

        if (!TextUtils.isEmpty("" + mBean.applyNo)) {
            tv_travelnumber.setText(getResources().getString(R.string.number_examinapp) + mBean.applyNo);
        }

        // Templates 2, 5 and 8 share the applicant/status layout; only template 8 uses the special
        // builder with flight and car-group rows.
        if(mBean.templateId.equals("2") || mBean.templateId.equals("5") || mBean.templateId.equals("8")){
            if (mBean.templateId.equals("8")) {
                addSpecialSceneView(mBean);
            }else{
                addSceneView(mBean);
            }

            // The route/date block belongs to template 3, so it is hidden here and the applicant
            // block is shown instead.
            addressanddate.setVisibility(View.GONE);
            applyinfo.setVisibility(View.VISIBLE);

            tv_applyName.setText(mBean.applyUserName);

            // With no phone, the view is hidden and applyPhone stays unset, so onClick dials
            // nothing.
            if(TextUtils.isEmpty(mBean.applyUserPhone)){
                tv_applyPhone.setVisibility(View.GONE);
            }else{
                applyPhone=mBean.applyUserPhone;
                tv_applyPhone.setText(mBean.applyUserPhone);
            }

            // Statuses 0 and 1 get a green border; statuses 2 to 5 get a plain border and vdedede
            // text color. Any other value leaves the label untouched.
            if(approvalStatus==0){
                tv_status.setText(R.string.waitexmin);
                tv_status.setBackgroundResource(R.drawable.bg_border_green);
            }else if(approvalStatus==1){
                tv_status.setText(R.string.adopt);
                tv_status.setBackgroundResource(R.drawable.bg_border_green);
            }else if(approvalStatus==2){
                tv_status.setText(R.string.reject);
                tv_status.setBackgroundResource(R.drawable.bg_border);
                tv_status.setTextColor(getResources().getColor(R.color.vdedede));
            }else if(approvalStatus==3){
                tv_status.setText(R.string.isexminimg);
                tv_status.setBackgroundResource(R.drawable.bg_border);
                tv_status.setTextColor(getResources().getColor(R.color.vdedede));
            }else if(approvalStatus==4){
                tv_status.setText(R.string.had_timeout);
                tv_status.setBackgroundResource(R.drawable.bg_border);
                tv_status.setTextColor(getResources().getColor(R.color.vdedede));
            }else if(approvalStatus==5){
                tv_status.setText(R.string.had_revoke);
                tv_status.setBackgroundResource(R.drawable.bg_border);
                tv_status.setTextColor(getResources().getColor(R.color.vdedede));
            }

            // The bottom business block is hidden for these templates; template 3 leaves its
            // visibility as laid out.
            ll_bussinebtm.setVisibility(View.GONE);
        }else if(mBean.templateId.equals("3")){
            // Template 3 reverses the visibility used by the other templates: it shows route and
            // date and hides the applicant block.
            addressanddate.setVisibility(View.VISIBLE);
            applyinfo.setVisibility(View.GONE);

            String targetCityName = "";
            // For example, targetCityNames "A,B" with start "S" and back "R" gives the title "S -
            // A - B - R". With no targets, only the start city is shown.
            if (!TextUtils.isEmpty(mBean.targetCityNames)){
                targetCityName=mBean.targetCityNames.replaceAll(",", " - ");
                tv_travelCityName.setText(mBean.startCityName + " - "
                        + targetCityName + " - "+mBean.backCityName);
            }else{
                tv_travelCityName.setText(mBean.startCityName);
            }

            tv_date.setText(mBean.startDate + " - " + mBean.endDate);

            String mLine;
            String [] left;
            String [] right;

            // Eight labels, matched by index with the right array built below; index 1 is the
            // project number that addSceneView may skip.
            left = new String[]{getResources().getString(R.string.conditional_name),getResources().getString(R.string.usercar_apply_pronum),getResources().getString(R.string.apply_reason),
                    getResources().getString(R.string.start_date),
                    getResources().getString(R.string.return_date),getResources().getString(R.string.scheduling_),
                    getResources().getString(R.string.usecar_man),getResources().getString(R.string.quota_eachpeople_)};

            // An empty start city, or "-1", is shown as the unlimited-line text instead of a
            // route.
            if(!TextUtils.isEmpty(mBean.startCityName) && !mBean.startCityName.equals("-1")){
                mLine = mBean.startCityName + (TextUtils.isEmpty(targetCityName) ? "" : " - " + targetCityName) + " - "+mBean.backCityName;
            }else{
                mLine = getResources().getString(R.string.unlimit_line);
            }

            String riderName;
            // An empty rider name falls back to the usecar_me string.
            if(TextUtils.isEmpty(mBean.riderName)){
                riderName=getResources().getString(R.string.usecar_me);
            }else{
                riderName=mBean.riderName;
            }

            String usePersonalQuota;
            // Only the value 1 means a personal quota limit; any other value shows the unlimited
            // text.
            if(mBean.usePersonalQuota==1){
                usePersonalQuota=getResources().getString(R.string.limit_moneytips);
            }else{
                usePersonalQuota=getResources().getString(R.string.unlimit_moneytips);
            }

            // Must keep the same order and length as left, because addSceneView(String[],
            // String[]) pairs the two arrays by index.
            right = new String[]{mBean.sceneName,mBean.projectNo,mBean.applyReasons,mBean.startDate,mBean.endDate,
                    mLine,riderName,usePersonalQuota};
            addSceneView(left,right);

            // Relay and city-use sections are filled after the scene rows; each one appends rows
            // to its own container.
            addRelayView(mBean);

            addTravelCityView(mBean);

        }

    }

    /**
     * Adds one row per label, skipping only index 1 when its value is empty, so every other pair
     * is shown even if its value is empty.
     */
    private void addSceneView(String[] left, String[] right) {
        for (int j = 0; j < left.length; j++) {
            // 项目编号为空时不展示
            if (j == 1 && TextUtils.isEmpty(right[1])) {
                continue;
            }
            mSceneInfo.addChildView(left[j], right[j]);
        }
    }

    /**
     * 添加真实场景申请数据
     *
     * @param mBean 真实场景申请数据Bean
     */
    private void addSceneView(ExaminAppDetailsBean mBean) {
        // 添加头部模块名称
        mSceneInfo.setTitleText(mBean.templateName);

        // adapterData only calls this for templates 2 and 5, so in practice the inner block always
        // runs; any other id would get just the title and the request view.
        if (mBean.templateId.equals("2") || mBean.templateId.equals("5")) {
            //用车类型
            mSceneInfo.addChildView(ResHelper.getString(R.string.service_type_applydetails), mBean.serviceType);
            //场景名称
            mSceneInfo.addChildView(ResHelper.getString(R.string.conditional_name), mBean.sceneName);
            //项目编号
            if (!TextUtils.isEmpty(mBean.projectNo)) {
                mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_apply_pronum), mBean.projectNo);
            }
            //申请事由
            mSceneInfo.addChildView(ResHelper.getString(R.string.apply_reason), mBean.applyReasons);
            //用车时间
            if (!TextUtils.isEmpty(mBean.endDate) && !mBean.endTime.equals(mBean.startTime) && mBean.startWeek != 0) {
                mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_start_date), mBean.startDate + "  " + WEEK[mBean.startWeek - 1] + " " + mBean.startTime + " - " + mBean.endTime);
            } else if (mBean.startWeek != 0) {
                mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_start_date), mBean.startDate + "  " + WEEK[mBean.startWeek - 1] + " " + mBean.startTime);
            }
            //出发地点
            if (mBean.templateId.equals("2")) {
                if (!TextUtils.isEmpty(mBean.startAddress)) {
                    mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_startpoint_list), mBean.startAddress);
                }
            } else if (mBean.templateId.equals("5")) {
                mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_startpoint_list), mBean.startAddress);
            }
            //途经地
            if (mBean.viaList != null && mBean.viaList.size() > 0) {
                // Via rows are numbered from 1 by appending j + 1 to the label, giving label1,
                // label2, and so on.
                for (int j = 0; j < mBean.viaList.size(); j++) {
                    mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_start_viva_list) + (j + 1), mBean.viaList.get(j).viaAddress);
                }
            }
            //到达地点
            if (!TextUtils.isEmpty(mBean.endAddress)) {
                mSceneInfo.addChildView(ResHelper.getString(R.string.home_air_order_push_end_address), mBean.endAddress);
            }
            //乘车人，为空时显示本人
            mSceneInfo.addChildView(ResHelper.getString(R.string.usecar_man), TextUtils.isEmpty(mBean.riderName) ? getResources().getString(R.string.usecar_me) : mBean.riderName);
            //同行人
            if (mBean.peerList != null && mBean.peerList.size() > 0) {
                // Companions are numbered from 1 the same way as the via rows.
                for (int j = 0; j < mBean.peerList.size(); j++) {
                    mSceneInfo.addChildView(ResHelper.getString(R.string.travel_apply_add_colleague) + (j + 1), mBean.peerList.get(j).peerName);
                }
            }
            //预估车费
            if (!TextUtils.isEmpty(mBean.estimatedAmount)) {
                mSceneInfo.addChildView(ResHelper.getString(R.string.apply_estimate_tee_txt), getEstimatedText(mBean.estimatedAmount, mBean.carpoolEstimatedDetail));
            }
        }

        // Called last, after every scene row has been added.
        mSceneInfo.addChildRequestView();


    }

    /**
     * 转化为展示文字
     */
    private String getEstimatedText(String estimatedAmount, List<CarpoolEstimatedDetailBean> carpoolEstimatedDetail) {
        // Builds the first line from the amount plus the yuan suffix, or the apply_nothing string
        // when the amount is empty. Each carpool detail then adds a new line with its formatted
        // count and discount, so an amount with two details gives three lines.
        StringBuffer buffer = new StringBuffer();
        if (TextUtils.isEmpty(estimatedAmount)) {
            buffer.append(ResHelper.getString(R.string.apply_nothing));
        } else {
            buffer.append(estimatedAmount).append(ResHelper.getString(R.string.home_estimate_price_yuan));
        }
        String result;
        // Without carpool details, the result is just the single amount line.
        if (carpoolEstimatedDetail == null || carpoolEstimatedDetail.isEmpty()) {
            result = buffer.toString();
        } else {
            for (CarpoolEstimatedDetailBean detailBean : carpoolEstimatedDetail) {
                buffer.append("\n");
                buffer.append(ResHelper.getString(R.string.apply_estimate_tee_carpool_num_txt, detailBean.num));
                buffer.append(ResHelper.getString(R.string.apply_estimate_tee_carpool_discount_txt, detailBean.discount));
            }
            result = buffer.toString();
        }
        return result;
    }


    /**
     * 添加真实场景申请数据 (模板 8)
     *
     * @param mBean 真实场景申请数据Bean
     */
    private void addSpecialSceneView(ExaminAppDetailsBean mBean) {
        // 添加头部模块名称
        mSceneInfo.setTitleText(mBean.templateName);

        //用车类型
        mSceneInfo.addChildView(ResHelper.getString(R.string.service_type_applydetails), mBean.serviceType);
        //场景名称
        mSceneInfo.addChildView(ResHelper.getString(R.string.conditional_name), mBean.sceneName);
        //项目编号
        if (!TextUtils.isEmpty(mBean.projectNo)) {
            mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_apply_pronum), mBean.projectNo);
        }
        //申请事由
        mSceneInfo.addChildView(ResHelper.getString(R.string.apply_reason), mBean.applyReasons);
        //用车时间
        if (mBean.flightInfo != null && !TextUtils.isEmpty(mBean.flightInfo.flightNo)) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(mBean.flightInfo.flightNo);
            if (!TextUtils.isEmpty(mBean.flightInfo.flightDate)) {
                buffer.append(" （");
                buffer.append(TimeUtils.formatDate(mBean.flightInfo.flightDate, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日"));
                buffer.append("）");
            }
            mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_airline_flight_information), buffer.toString());
            if (!TextUtils.isEmpty(mBean.flightInfo.bookingDate)) {
                mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_start_time), mBean.flightInfo.bookingDate);
            }
        } else {
            // Without flight data, the same weekday and time rules as addSceneView apply.
            if (!TextUtils.isEmpty(mBean.endDate) && mBean.startWeek != 0 && !mBean.endTime.equals(mBean.startTime)) {
                mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_start_date), mBean.startDate + "  " + WEEK[mBean.startWeek - 1] + " " + mBean.startTime + " - " + mBean.endTime);
            } else if (mBean.startWeek != 0) {
                mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_start_date), mBean.startDate + "  " + WEEK[mBean.startWeek - 1] + " " + mBean.startTime);
            }
        }

        //出发地点
        mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_startpoint_list), mBean.startAddress);
        //途经地
        if (mBean.viaList != null && mBean.viaList.size() > 0) {
            for (int j = 0; j < mBean.viaList.size(); j++) {
                mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_start_viva_list) + (j + 1), mBean.viaList.get(j).viaAddress);
            }
        }
        //到达地点
        if (!TextUtils.isEmpty(mBean.endAddress)) {
            mSceneInfo.addChildView(ResHelper.getString(R.string.home_air_order_push_end_address), mBean.endAddress);
        }
        // 车组
        mSceneInfo.addChildView(ResHelper.getString(R.string.apply_dialog_car_group), getCarGroup(mBean.carGroup));

        // 特殊需求
        if (!TextUtils.isEmpty(mBean.specialRequire)) {
            mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_apply_special_reason), mBean.specialRequire);
        }
        //联系人，为空时显示本人
        mSceneInfo.addChildView(ResHelper.getString(R.string.usecar_contact_man), TextUtils.isEmpty(mBean.riderName) ? getResources().getString(R.string.usecar_me) : mBean.riderName);
        // 预估车费
        if (!TextUtils.isEmpty(mBean.estimatedAmount)) {
            // Template 8 formats the amount through apply_estimate_tee_num_txt and shows no
            // carpool breakdown.
            mSceneInfo.addChildView(ResHelper.getString(R.string.apply_estimate_tee_txt), ResHelper.getString(R.string.apply_estimate_tee_num_txt, mBean.estimatedAmount));
        }

        // Called last, after all rows for template 8 have been added.
        mSceneInfo.addChildRequestView();
    }

    /**
     * 车组拼接
     */
    private String getCarGroup(List<CarGroupBean> carGroup) {
        // Returns "" for a null or empty list, so the caller can always add the row.
        if (carGroup == null || carGroup.isEmpty()) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        for (CarGroupBean groupBean : carGroup) {
            // A newline is added only when earlier text exists and this group has a name or a
            // count. For example, groups ("A","2"), ("",""), ("B","") give "A（2辆）\nB", with no
            // blank line for the empty group.
            if (!TextUtils.isEmpty(buffer.toString())
                    && (!TextUtils.isEmpty(groupBean.carGroupName) || !TextUtils.isEmpty(groupBean.carGroupCount))) {
                buffer.append("\n");
            }
            if (!TextUtils.isEmpty(groupBean.carGroupName)) {
                buffer.append(groupBean.carGroupName);
            }
            if (!TextUtils.isEmpty(groupBean.carGroupCount)) {
                buffer.append("（").append(groupBean.carGroupCount).append("辆）");
            }
        }
        return buffer.toString();
    }


    /**
     * Joins the relay car-group names with commas: the first name, then ",name" for each further
     * group. For example, X and Y give "X,Y"; a null or empty list leaves the text "".
     */
    private void addRelayView(ExaminAppDetailsBean mBean){

        String relaycarstr="";
        if (mBean.transferCarGroup!=null && mBean.transferCarGroup.size() != 0) {
            relaycarstr = mBean.transferCarGroup.get(0).carGroupName;
            for (int i = 1; i < mBean.transferCarGroup.size() ; i++) {
                relaycarstr +=  ( "," + mBean.transferCarGroup.get(i).carGroupName);
            }
        }
        tv_relaycar.setText(relaycarstr);

        // Only the value 1 shows the same-city limit text; any other value shows the unlimited
        // text.
        tv_relaylimit.setText(mBean.transferSameCity == 1 ? getResources().getString(R.string.limit_citytips) : getResources().getString(R.string.unlimit_citytips) );

        // The first added row shows useCarCount followed by "次" in its left view and is always
        // added.
        childSceneView = LayoutInflater.from(mContext).inflate(R.layout.item_reply_leftright,
                null);

        TextView tv_left0=(TextView) childSceneView.findViewById(R.id.tv_left);
        tv_left0.setText(mBean.useCarCount + "次");
        ll_addservice.addView(childSceneView);
        ((LinearLayout.LayoutParams) childSceneView.getLayoutParams()).setMargins(0, PaxAppUtils.dp2px(-12), 0, 0);

        // Adds one left/right row per city description, with the city name on the left and the
        // count text on the right.
        if(mBean.transferCountDesc !=null){
            for(int i=0;i<mBean.transferCountDesc.size();i++){
                childSceneView = LayoutInflater.from(mContext).inflate(R.layout.item_reply_leftright,
                        null);

                TextView tv_left=(TextView) childSceneView.findViewById(R.id.tv_left);
                tv_left.setText(mBean.transferCountDesc.get(i).cityName);

                TextView tv_right=(TextView) childSceneView.findViewById(R.id.tv_right);
                tv_right.setText(mBean.transferCountDesc.get(i).countDesc);

                ll_addservice.addView(childSceneView);
            }

        }

    }



    /**
     * Fills the city-use section: comma-joined car groups, the same-city flag text, and one quota
     * row per city.
     */
    private void addTravelCityView(ExaminAppDetailsBean mBean){

        String travelcarstr="";
        if (mBean.cityUseCarGroup!=null && mBean.cityUseCarGroup.size() != 0) {
            travelcarstr = mBean.cityUseCarGroup.get(0).carGroupName;
            for (int i = 1; i < mBean.cityUseCarGroup.size() ; i++) {
                travelcarstr +=  ( "," + mBean.cityUseCarGroup.get(i).carGroupName);
            }
        }
        tv_travelcar.setText(travelcarstr);


        tv_travelLimit.setText(mBean.cityUseSameCity == 1 ? getResources().getString(R.string.limit_citytips) : getResources().getString(R.string.unlimit_citytips) );

        // A quota of "-1" shows the unlimited-money text; any other value shows the quota followed
        // by "元".
        if(mBean.cityUseQuota !=null && mBean.cityUseQuota.size()!=0){
            for(int i=0;i<mBean.cityUseQuota.size();i++){
                childSceneView = LayoutInflater.from(mContext).inflate(R.layout.item_reply_leftright,
                        null);

                TextView tv_left=(TextView) childSceneView.findViewById(R.id.tv_left);
                tv_left.setText(mBean.cityUseQuota.get(i).cityName);

                TextView tv_right=(TextView) childSceneView.findViewById(R.id.tv_right);
                if(mBean.cityUseQuota.get(i).quota.equals("-1")){
                    tv_right.setText(getResources().getString(R.string.unlimit_money));
                }else{
                    tv_right.setText(mBean.cityUseQuota.get(i).quota+"元");
                }

                ll_addtripcitycar.addView(childSceneView);

                // Only the first quota row gets the -12dp top margin, matching the first row of
                // the relay section.
                if(i==0){
                    ((LinearLayout.LayoutParams) childSceneView.getLayoutParams()).setMargins(0, PaxAppUtils.dp2px(-12), 0, 0);
                }
            }

        }

    }


    /**
     * Contract callback for a failed load; it switches the loading layout to its failed state.
     */
    @Override
    public void failLoading() {
        mLoadingLayout.failedLoading();
    }

    @Override
    public void stopLoading() {
        mLoadingLayout.stopLoading();
    }

    @Override
    public void onClick(View view) {
        // Only the applicant phone is handled; it dials only when adapterData has stored a
        // non-empty number.
        switch (view.getId()){
            case R.id.apply_phone:
                if (!TextUtils.isEmpty(applyPhone)) {
                    IntentUtil.openDial(ExaminAppDetailsActivity.this, applyPhone);
                }
                break;

        }

    }
}
