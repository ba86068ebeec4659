/*
 * Runs a business-travel application form that collects start and return dates and cities, an
 * ordered list of intermediate cities, a reason, an optional or required project number, a rider
 * and a round-trip flag. TravelBusinessApplyPresenter loads the form's scene configuration and
 * reports back through adapterData, stopLoading, failLoading and noSceneError. Picker dialogs,
 * city and passenger screens write into the views and into the shared submitBean. Every edit calls
 * setSubmitState, which enables the submit button only when every required field is filled. A
 * submit click finishes and checks submitBean, then hands it to the presenter, which answers
 * through submitSuccess or submitFailed. Picking another scene in the popup clears the form and
 * reloads.
 */
package com.valmetor.gbpassenger.submitapply;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.citypicker.CityPickerActivity;
import com.valmetor.gbpassenger.citypicker.data.CityEntity;
import com.valmetor.gbpassenger.common.ToastUtils;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.examinapply.adapter.PointCityAdater;
import com.valmetor.gbpassenger.homenew.BottomLabNewAdapter;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.paxselector.PaxSelectorActivity;
import com.valmetor.gbpassenger.paxselector.data.SelectContact;
import com.valmetor.gbpassenger.submitapply.data.SubmitDataBean;
import com.valmetor.gbpassenger.submitapply.data.UserSubmitShowBean;
import com.valmetor.gbpassenger.submitapply.scene.SceneDetailsActivity;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.util.TimeUtils;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.valmetor.gbpassenger.widget.hqdatetimedialog.HqDateYearTimeDialog;
import com.valmetor.gbpassenger.widget.refreshlayout.util.SpaceItemDecoration;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;
import com.jakewharton.rxbinding.view.RxView;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Serves as the contract's View and as the click listener for every tappable row; rows registered
 * in findViews are routed by view id in onClick.
 */
public class TravelBusinessApplyActivity extends BaseActivityWithUIStuff implements TravelBusinessApplyContract.View, View.OnClickListener {
    TopBarView mTopBarView;
    /**
     * Rider for the trip; it starts as the logged-in user (isMe, own name and phone) and is
     * replaced by the passenger selector's result in onActivityResult.
     */
    protected SelectContact mSelectContact;
    TextView mStartDate;
    TextView mStartCity;
    TextView mReturnDate;
    TextView mReturnCity;
    EditText et_reason;
    TextView etUsecarPeopleNamePhoneTv;
    EditText et_pronum;
    TextView tv_condition_title;
    TextView tv_lookcondition;
    RelativeLayout rr_stratdate;
    RelativeLayout rr_cityStart;
    RelativeLayout rr_returnDate;
    RelativeLayout etUsecarPeopleView;
    RelativeLayout rr_condition;
    RelativeLayout rr_projectnodoct;
    RelativeLayout rr_pointStart;
    RelativeLayout rr_returnCity;
    SwitchButton switchbtn;
    TextView mTvProNum;
    TextView tv_submit;
    RecyclerView mRecyclerView;
    LinearLayout ll_submit;
    Context mContext = this;
    TextView mPointCity;
    /**
     * Names of the intermediate cities in the order they were picked; it is handed to
     * PointCityAdater, and setDataEmpty clears it when the scene changes.
     */
    List<String> mPointList;
    /**
     * Set by adapterData from projectNoDict and read by setSubmitState; when true, an empty
     * project number keeps submit disabled.
     */
    boolean isProNumMust;
    TextView tv_approver;
    /**
     * Start and return dates use separate dialog instances, so each keeps its own selection
     * listener.
     */
    HqDateYearTimeDialog mTimeStartDialog;
    HqDateYearTimeDialog mTimeEndDialog;
    LoadingLayout mLoadingLayout;
    TextView tv_hint;
    BottomLabNewAdapter mTopAdapter;
    PointCityAdater mAdapter;
    TravelBusinessApplyPresenter mPresenter;
    SceneChangePopupWindow mPopWindow;
    List<UserSubmitShowBean.SceneListBean> mList;
    /**
     * Null until the first adapterData response sets it; after that it holds the scene chosen in
     * the popup, as a string.
     */
    String sceneId;
    /**
     * Filled bit by bit by the date and city pickers and completed in onClick on submit;
     * setDataEmpty swaps in a fresh instance when the scene changes.
     */
    SubmitDataBean submitBean = null;
    InputFilter emojiFilter;

    /**
     * Opens the form with an empty bundle, which matches parseBundle reading nothing.
     */
    public static void start(Context context) {
        Bundle bundle = new Bundle();
        IntentUtil.redirect(context, TravelBusinessApplyActivity.class, false, bundle);
    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_apply_travelbussine;
    }

    @Override
    protected void findViews() {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);
        mTopBarView = (TopBarView) findViewById(R.id.topbar_travelapply);
        et_pronum = (EditText) findViewById(R.id.et_pronum);
        tv_condition_title = (TextView) findViewById(R.id.tv_condition_title);
        mStartDate = (TextView) findViewById(R.id.tv_start_date);
        mStartCity = (TextView) findViewById(R.id.tv_start_city);
        mPointCity = (TextView) findViewById(R.id.tv_point_city);
        mReturnDate = (TextView) findViewById(R.id.tv_return_date);
        mReturnCity = (TextView) findViewById(R.id.tv_return_city);
        et_reason = (EditText) findViewById(R.id.et_reason);
        tv_approver = (TextView) findViewById(R.id.tv_approver);
        mTvProNum = (TextView) findViewById(R.id.tv_pronum);
        rr_projectnodoct = (RelativeLayout) findViewById(R.id.rr_pronum);

        etUsecarPeopleView = (RelativeLayout) findViewById(R.id.et_usecar_people_ly_ivew);
        etUsecarPeopleNamePhoneTv = (TextView) findViewById(R.id.et_usecar_people_name_phone_tv);

        // Default rider is the logged-in user, so the form can be submitted without opening the
        // passenger selector.
        mSelectContact = new SelectContact();
        mSelectContact.isMe = true;
        mSelectContact.name = PaxApplication.PF.getLoginHqOwnUserName();
        mSelectContact.phone = Login.getPhone();
        switchbtn = (SwitchButton) findViewById(R.id.switchbtn);
        rr_cityStart = (RelativeLayout) findViewById(R.id.rr_citystart);
        rr_cityStart.setOnClickListener(this);
        rr_pointStart = (RelativeLayout) findViewById(R.id.rr_pointstart);
        rr_pointStart.setOnClickListener(this);
        rr_returnCity = (RelativeLayout) findViewById(R.id.rr_returncity);
        rr_returnCity.setOnClickListener(this);
        tv_lookcondition = (TextView) findViewById(R.id.tv_lookcondition);
        tv_lookcondition.setOnClickListener(this);
        rr_stratdate = (RelativeLayout) findViewById(R.id.rr_stratdate);
        rr_stratdate.setOnClickListener(this);
        rr_returnDate = (RelativeLayout) findViewById(R.id.rr_returndate);
        rr_returnDate.setOnClickListener(this);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        tv_hint = (TextView) findViewById(R.id.load_hint);
        ll_submit = (LinearLayout) findViewById(R.id.ll_submit);
        rr_condition = (RelativeLayout) findViewById(R.id.rr_condition);
        rr_condition.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.rv_addcity_line);
    }


    @Override
    protected void parseBundle(@Nullable Bundle bundle) {

    }

    @Override
    protected void initObjects() {
        mTopAdapter = new BottomLabNewAdapter(this, 9);
        mTopBarView.setAdapter(mTopAdapter);
        // The presenter gets this activity as its View, and its callbacks land in the contract
        // methods below.
        mPresenter = new TravelBusinessApplyPresenter(this);
        mPopWindow = new SceneChangePopupWindow(this);
        mTimeStartDialog = HqDateYearTimeDialog.newInstance();
        mTimeEndDialog = HqDateYearTimeDialog.newInstance();
        mPointList = new ArrayList<>();
        submitBean = new SubmitDataBean();
        // Input filters need et_reason and et_pronum, which findViews has already looked up.
        setEditTextSytle();
    }

    @Override
    protected void initData() {
        // Submit stays disabled until setSubmitState finds every required field filled.
        tv_submit.setEnabled(false);
        fillPassengerData(mSelectContact);
        initRecyclerView();
        // The loading overlay stays up until the presenter calls stopLoading or failLoading, and
        // the submit bar is shown or hidden to match.
        mLoadingLayout.startLoading();
        loadData();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        //列表项间距
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0));
        // The adapter holds the intermediate city names; onClick reads them back through getData
        // and getCityIdsData.
        mAdapter = new PointCityAdater(mPointList);
        mAdapter.bindToRecyclerView(mRecyclerView);
    }


    /**
     * Passes the current sceneId: null on the first load, and the chosen scene's id after a popup
     * selection.
     */
    private void loadData() {
        mPresenter.getData(sceneId);
    }


    /**
     * Shows the user's own name when no contact is given or the contact's phone equals the login
     * phone; otherwise it shows the chosen contact's name.
     */
    private void fillPassengerData(SelectContact selectContact) {
        if (selectContact == null || selectContact.phone.equals(Login.getPhone())) {
            etUsecarPeopleNamePhoneTv.setText(PaxApplication.PF.getLoginHqOwnUserName());
        } else {
            etUsecarPeopleNamePhoneTv.setText(selectContact.name);
        }
    }

    @Override
    protected void setListener() {
        // Lets a failed load be retried; the click goes through onClick, which restarts loading
        // and calls loadData.
        mLoadingLayout.getReloadButton().setOnClickListener(this);
        // throttleFirst drops taps within one second of the last accepted one, so a double tap
        // opens the picker once. Request code SELECT_PAX is handled in onActivityResult.
        addSubscribe(RxView.clicks(etUsecarPeopleView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // 选择乘车人
                        PaxSelectorActivity.start(getContext(), 2, mSelectContact, RequestCodeForResult.SELECT_PAX);
                    }
                }));

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_delete:
                        // Removing an intermediate city can empty the list, so the submit state is
                        // checked again and may turn the button off.
                        mAdapter.removeData(position);
                        mRecyclerView.invalidateItemDecorations();
                        setSubmitState(true);
                        break;
                    default:
                        break;
                }
            }
        });
        mPopWindow.setTitleListener(new SceneChangePopupWindow.SceneChangedListener() {
            @Override
            public void sureCallBack(int pos) {
                // The popup position indexes mList, the list saved in adapterData. The form is
                // cleared before reloading so entries made under the old scene do not carry over.
                tv_condition_title.setText(mList.get(pos).sceneName);
                sceneId = mList.get(pos).sceneId + "";
                mPopWindow.dismiss();
                setDataEmpty();
                loadData();
            }
        });
        mTimeStartDialog.setOnSelectedListener(new HqDateYearTimeDialog.OnSelectedListener() {
            public void onSelected(Date date) {
                // Only the day is kept: the time is fixed to 00:00, and the weekday comes from
                // TimeUtils.getNumberWeek on the same date.
                mStartDate.setText(TimeUtils.getTime(date, "yyyy-MM-dd"));
                submitBean.startDate = TimeUtils.getTime(date, "yyyy-MM-dd");
                submitBean.startTime = "00:00";
                submitBean.startWeek = TimeUtils.getNumberWeek(date);
                setSubmitState(true);
            }
        });
        mTimeEndDialog.setOnSelectedListener(new HqDateYearTimeDialog.OnSelectedListener() {
            public void onSelected(Date date) {
                // Same handling as the start date, written to the end fields of submitBean.
                mReturnDate.setText(TimeUtils.getTime(date, "yyyy-MM-dd"));
                submitBean.endDate = TimeUtils.getTime(date, "yyyy-MM-dd");
                submitBean.endTime = "00:00";
                submitBean.endWeek = TimeUtils.getNumberWeek(date);
                setSubmitState(true);
            }
        });
        et_reason.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Keeps the scrolling parent from taking the gesture while the reason field is
                // touched, so the field can scroll its own text; ACTION_UP gives interception back
                // to the parent.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        break;
                }
                // Returning false lets the EditText still handle the touch for focus and cursor
                // placement.
                return false;
            }
        });
        // One watcher is shared by both text fields, since either edit can change whether submit
        // is allowed.
        TextWatcher submitStateWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //文字变化
                setSubmitState(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        et_reason.addTextChangedListener(submitStateWatcher);
        et_pronum.addTextChangedListener(submitStateWatcher);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_submit:
                //提交
                if (mAdapter.getData() != null && mAdapter.getData().size() != 0) {
                    submitBean.targetCityIds = mAdapter.getCityIdsData();
                } else {
                    submitBean.targetCityIds = null;
                }
                // Rejects a route whose first intermediate city has the same name as the start
                // city, or whose last has the same name as the return city. For example, start A
                // with intermediate cities [A, B] is stopped with the start-city toast.
                if (mAdapter.getData() != null && mAdapter.getData().size() != 0) {
                    if (mAdapter.getData().get(0).equals(mStartCity.getText().toString())) {
                        ToastUtils.showCenterToast(mContext, getResources().getString(R.string.pointcity_tips_start));
                        return;
                    } else if (mAdapter.getData().get(mAdapter.getData().size() - 1).equals(mReturnCity.getText().toString())) {
                        ToastUtils.showCenterToast(mContext, getResources().getString(R.string.pointcity_tips_end));
                        return;
                    }
                }
                // An empty project number is sent as an empty string instead of the raw text.
                if (TextUtils.isEmpty(et_pronum.getText().toString())) {
                    submitBean.projectNo = "";
                } else {
                    submitBean.projectNo = et_pronum.getText().toString();
                }
                // A checked round-trip switch is sent as 1 and an unchecked one as 0.
                submitBean.roundTrip = switchbtn.isChecked() ? 1 : 0;
                if (mSelectContact != null) {
                    // When the rider is the logged-in user (same phone), the name comes from
                    // getLoginHqUserName; otherwise the chosen contact's name is used. The phone
                    // is always the contact's.
                    if (!mSelectContact.phone.equals(Login.getPhone())) {
                        submitBean.riderName = mSelectContact.name;
                    } else {
                        submitBean.riderName = PaxApplication.PF.getLoginHqUserName();
                    }
                    submitBean.riderPhone = mSelectContact.phone;
                } else {
                    submitBean.riderName = "";
                    submitBean.riderPhone = "";
                }
                // Both dates are parsed with the same day-only pattern, so a positive difference
                // means the start day is later than the return day; equal days pass.
                if (TimeUtils.getTime(submitBean.startDate, "yyyy-MM-dd") - TimeUtils.getTime(submitBean.endDate, "yyyy-MM-dd") > 0) {
                    ToastUtils.showCenterToast(mContext, getResources().getString(R.string.return_date_submittips_backdate_travel));
                    return;
                }
                // The scene, reason and fixed template id are set last, after every check has
                // passed, just before the presenter submits.
                submitBean.sceneId = sceneId + "";
                submitBean.applyReason = et_reason.getText().toString();
                submitBean.templateId = "3";
                mPresenter.submit(submitBean);
                break;
            case R.id.tv_lookcondition:
                //查看场景
                hideSoftInput();
                SceneDetailsActivity.start(mContext, sceneId);
                break;
            case R.id.rr_condition:
                //场景选择
                showPAsDropDown(mPopWindow, findViewById(R.id.topbar_travelapply), 0, 0);
                break;
            case R.id.rr_citystart:
                // Request codes APPLY_TRAVLEBUSI_STARTCITY (start city), APPLY_TRAVLEBUSI_POINTCITY
                // (intermediate city) and APPLY_TRAVLEBUSI_ENDCITY (return city) must match the
                // cases in onActivityResult.
                CityPickerActivity.start(mContext, RequestCodeForResult.APPLY_TRAVLEBUSI_STARTCITY);
                break;
            case R.id.rr_pointstart:
                CityPickerActivity.start(mContext, RequestCodeForResult.APPLY_TRAVLEBUSI_POINTCITY);
                break;
            case R.id.rr_returncity:
                CityPickerActivity.start(mContext, RequestCodeForResult.APPLY_TRAVLEBUSI_ENDCITY);
                break;
            case R.id.rr_stratdate:
                //开始时间选择
                if (!mTimeStartDialog.isShowing()) {
                    mTimeStartDialog.show(getSupportFragmentManager(), "dataPicker");
                }
                break;
            case R.id.rr_returndate:
                //返回时间选择
                if (!mTimeEndDialog.isShowing()) {
                    mTimeEndDialog.show(getSupportFragmentManager(), "dataPicker");
                }
                break;
            case R.id.loading_reload:
                // Retry path from the loading overlay: the overlay goes back to the loading state,
                // then the current scene's data is requested again.
                mLoadingLayout.startLoading();
                loadData();
                break;
            default:
                break;
        }
    }


    @Override
    protected boolean onActivityResult(int requestCode, int resultCode, Intent data, boolean isFragmentSponsor) {
        super.onActivityResult(requestCode, resultCode, data, isFragmentSponsor);
        // Cancelled or failed results and results without extras are ignored, so data and bundle
        // are only read after these checks.
        if (resultCode != RESULT_OK) {
            return false;
        }
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return false;
        }
        // The city is read before the switch. It is used only by the city request codes
        // APPLY_TRAVLEBUSI_STARTCITY, APPLY_TRAVLEBUSI_ENDCITY and APPLY_TRAVLEBUSI_POINTCITY.
        CityEntity req = data.getParcelableExtra("PICK_CITY_RESULT");
        switch (requestCode) {
            case RequestCodeForResult.SELECT_PAX:
                // 选择乘车人
                mSelectContact = bundle.getParcelable("pax_selector");
                fillPassengerData(mSelectContact);
                return false;
            case RequestCodeForResult.APPLY_TRAVLEBUSI_STARTCITY:
                mStartCity.setText(req.getCityName());
                submitBean.startCityId = req.getCityId();
                setSubmitState(true);
                break;
            case RequestCodeForResult.APPLY_TRAVLEBUSI_POINTCITY:
                // New intermediate cities are appended at the end, so the list order is the order
                // of picking, which the submit checks depend on.
                mAdapter.addData(req.getCityName(), mAdapter.getData().size());
                mRecyclerView.invalidateItemDecorations();
                setSubmitState(true);
                break;
            case RequestCodeForResult.APPLY_TRAVLEBUSI_ENDCITY:
                mReturnCity.setText(req.getCityName());
                submitBean.endCityId = req.getCityId();
                setSubmitState(true);
                break;
            default:
                return false;
        }
        // True is returned only for the three city request codes handled above.
        return true;
    }

    @Override
    public void adapterData(UserSubmitShowBean mResponse) {
        // The server's sceneId becomes the current scene, so later reloads and submits use it.
        sceneId = mResponse.sceneId;
        // The scene title is set only when the list is non-empty and its first entry has a name;
        // the loop then shows the name of the entry whose id matches sceneId.
        if (mResponse.sceneList != null && !mResponse.sceneList.isEmpty() && !TextUtils.isEmpty(mResponse.sceneList.get(0).sceneName)) {
            for (int i = 0; i < mResponse.sceneList.size(); i++) {
                if (mResponse.sceneList.get(i).sceneId.equals(sceneId)) {
                    tv_condition_title.setText(mResponse.sceneList.get(i).sceneName);
                }
            }
        }
        //projectNodoct
        if (mResponse.projectNoDict == 0) {
            rr_projectnodoct.setVisibility(View.GONE);
            isProNumMust = false;
        } else if (mResponse.projectNoDict == 1) {
            rr_projectnodoct.setVisibility(View.VISIBLE);
            mTvProNum.setText(ResHelper.getString(R.string.usercar_apply_pronuminput));
            isProNumMust = false;
        } else {
            rr_projectnodoct.setVisibility(View.VISIBLE);
            mTvProNum.setText(Html.fromHtml(ResHelper.getString(R.string.usercar_apply_pronum_html)));
            isProNumMust = true;
        }
        // approver,超过3个用逗号分隔，其余的以等代替
        if (mResponse.approvalUser != null && !mResponse.approvalUser.isEmpty()) {
            String temStr = mResponse.approvalUser.get(0).approvalUserName;
            // 超过3个用逗号分隔，其余的以等代替
            if (mResponse.approvalUser.size() <= 3) {
                for (int i = 1; i < mResponse.approvalUser.size(); i++) {
                    temStr += "," + mResponse.approvalUser.get(i).approvalUserName;
                }
                tv_approver.setText(temStr);
            } else {
                for (int i = 1; i < 3; i++) {
                    temStr += "," + mResponse.approvalUser.get(i).approvalUserName;
                }
                temStr += "等";
                tv_approver.setText(temStr);
            }
        } else {
            // With no approvers, the role name is shown instead, or an empty text if there is
            // none.
            tv_approver.setText(mResponse.roleName != null ? mResponse.roleName : "");
        }
        // The scene list is kept for the popup callback, which indexes into it.
        mList = mResponse.sceneList;
        mPopWindow.setData(mList, sceneId, 2);
    }

    @Override
    public void adapterResetData(UserSubmitShowBean mResponse) {

    }


    public void showPAsDropDown(SceneChangePopupWindow pw, View anchor, int xoff, int yoff) {
        // On API 24 and up, the popup height is set to fill from the anchor's bottom to the screen
        // bottom: for example, height 1920 plus status bar 60 minus anchor bottom 300 gives 1680.
        // Older versions keep the popup's own height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels
                    + StatusBarUtils.getStatusBarHeight(mContext)
                    - rect.bottom;
            pw.setHeight(h);
            pw.showAsDropDown(anchor, xoff, yoff);
        } else {
            pw.showAsDropDown(anchor, xoff, yoff);
        }
    }

    @Override
    public void failLoading() {
        // The submit bar is hidden while the failure state is shown, so nothing can be submitted
        // without loaded scene data.
        mLoadingLayout.failedLoading();
        ll_submit.setVisibility(View.GONE);
    }

    @Override
    public void stopLoading() {
        mLoadingLayout.stopLoading();
        ll_submit.setVisibility(View.VISIBLE);
    }

    @Override
    public void noSceneError(String msg) {
        // Writes the presenter's message into the loading layout's hint text.
        tv_hint.setText(msg);
    }

    @Override
    public void submitSuccess() {
        // The dialog cannot be cancelled by back or outside touch, so the only way out is its
        // button, which dismisses it and closes the activity.
        SYDialogUtil.showDialog(this, new SYDialog.MessageDialogBuilder(this).setCancelable(false).setCanceledOnTouchOutside(false).setMessage(ResHelper.getString(R.string.approvals_success_tips))
                .addAction(0, getString(R.string.app_know), 0, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int action) {
                        dialog.dismiss();
                        finish();
                    }
                }));
    }

    @Override
    public void submitFailed(String msg) {
        // On failure the form stays as it is, so the user can correct it and submit again.
        ToastUtils.showCenterToast(mContext, msg);
    }

    @Override
    public void setSubmitState(boolean isSubmitCanClick) {
        //可以点击的条件：
        // 1.必填项不为空
        if (TextUtils.isEmpty(mStartDate.getText().toString())) {
            tv_submit.setEnabled(false);
            return;
        }
        if (TextUtils.isEmpty(mStartCity.getText().toString())) {
            tv_submit.setEnabled(false);
            return;
        }
        if (mAdapter.getData() == null || mAdapter.getData().size() == 0) {
            tv_submit.setEnabled(false);
            return;
        }
        if (TextUtils.isEmpty(mReturnDate.getText().toString())) {
            tv_submit.setEnabled(false);
            return;
        }
        if (TextUtils.isEmpty(mReturnCity.getText().toString())) {
            tv_submit.setEnabled(false);
            return;
        }
        if (TextUtils.isEmpty(et_reason.getText().toString())) {
            tv_submit.setEnabled(false);
            return;
        }
        if (isProNumMust && TextUtils.isEmpty(et_pronum.getText().toString())) {
            tv_submit.setEnabled(false);
            return;
        }
        tv_submit.setEnabled(true);
    }

    private void setDataEmpty() {
        // Clears the dates, cities, intermediate list and reason, and disables submit. The project
        // number, round-trip switch and rider stay as they were.
        submitBean = new SubmitDataBean();
        mStartDate.setText("");
        mStartCity.setText("");
        mPointList.clear();
        mAdapter.notifyDataSetChanged();
        mReturnDate.setText("");
        mReturnCity.setText("");
        et_reason.setText("");
        tv_submit.setEnabled(false);
    }

    private void setEditTextSytle() {
        emojiFilter = new InputFilter() {
            // Matches characters in two surrogate-pair ranges and one BMP symbol range, with a
            // single find per inserted chunk.
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                // Only inserted text that is exactly one space or one newline is rejected, while a
                // match of the emoji pattern anywhere in the chunk rejects all of it; returning an
                // empty string drops the input, and returning null keeps it unchanged.
                if (source.toString().equals(" ") || source.toString().contentEquals("\n") || (emojiMatcher.find())) {
                    //拦截空格、换行和表情符号
                    ToastUtils.showCenterToast(TravelBusinessApplyActivity.this, TravelBusinessApplyActivity.this.getResources().getString(R.string.no_support_typewriting));
                    return "";
                } else {
                    return null;
                }
            }
        };

        // The length filter runs before the emoji filter, so the reason is capped at 20 characters
        // and the project number at 50.
        et_reason.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), emojiFilter});
        et_pronum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50), emojiFilter});
    }

    private void hideSoftInput() {
        // peekDecorView returns null when the window has no decor view yet; in that case nothing
        // is done.
        View view = this.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputmanger != null) {
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
