/*
 * Runs a business-trip vehicle application form. It loads scene settings through a presenter,
 * collects dates, cities, destinations, rider, project number and reason into one SubmitDataBean,
 * and submits that bean. An empty applyId starts a fresh form with getData; a given applyId loads
 * an earlier application with getResetData, and adapterResetData copies it back into the fields.
 * City and passenger pickers report back through onActivityResult, and the date dialogs through
 * their listeners. Each of these writes both the visible TextView and submitBean, then calls
 * setSubmitState. Choosing another scene in the popup clears the whole form and reloads it.
 */
package com.valmetor.gbpassenger.submitapply.fragment;

import android.app.Activity;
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
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.fragment.BaseFragmentWithUIStuff;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.citypicker.CityPickerNewActivity;
import com.valmetor.gbpassenger.citypicker.data.CityListNewData;
import com.valmetor.gbpassenger.common.ToastUtils;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.paxselector.PaxSelectorActivity;
import com.valmetor.gbpassenger.paxselector.data.SelectContact;
import com.valmetor.gbpassenger.submitapply.SceneChangePopupWindow;
import com.valmetor.gbpassenger.submitapply.TravelBusinessApplyContract;
import com.valmetor.gbpassenger.submitapply.TravelBusinessApplyPresenter;
import com.valmetor.gbpassenger.submitapply.adapter.TraveBusinessDestinationAdapter;
import com.valmetor.gbpassenger.submitapply.data.SubmitDataBean;
import com.valmetor.gbpassenger.submitapply.data.TargetCityBean;
import com.valmetor.gbpassenger.submitapply.data.TravelLimitCityBean;
import com.valmetor.gbpassenger.submitapply.data.UserSubmitShowBean;
import com.valmetor.gbpassenger.submitapply.dialog.SubmitApplyDialogFragment;
import com.valmetor.gbpassenger.submitapply.scene.SceneDetailsActivity;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.ScreenHelper;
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
 * <p>
 * Desc :出差配車申请
 * <p>
 */

public class TravelBusinessApplyFragment extends BaseFragmentWithUIStuff implements TravelBusinessApplyContract.View, View.OnClickListener {

    RelativeLayout rr_returnDate;
    RelativeLayout rr_returnCity;
    RelativeLayout rr_stratdate;
    RelativeLayout etUsecarPeopleView;
    RelativeLayout rr_cityStart;
    RelativeLayout rr_pointStart;
    RelativeLayout rr_projectnodoct;
    RelativeLayout rr_condition;

    TextView tv_lookcondition;
    TextView tv_condition_title;
    TextView etUsecarPeopleNamePhoneTv;
    TextView mStartDate;
    TextView mTvProNum;
    TextView mStartCity;
    TextView mPointCity;
    TextView mReturnCity;
    TextView mReturnDate;
    TextView tv_submit;
    TextView tv_hint;
    TextView tv_approver;
    TextView tv_usecar_stand;

    LinearLayout ll_submit;

    EditText et_reason;
    EditText et_pronum;

    HqDateYearTimeDialog mTimeStartDialog;
    HqDateYearTimeDialog mTimeEndDialog;

    RecyclerView mRecyclerView;

    SwitchButton switchbtn;
    InputFilter emojiFilter;

    LoadingLayout mLoadingLayout;

    SceneChangePopupWindow mPopWindow;
    TraveBusinessDestinationAdapter mAdapter;
    TravelBusinessApplyPresenter mPresenter;
    protected SelectContact mSelectContact;

    /**
     * Collects every value sent on submit. The date and city pickers write into it as choices are
     * made, onClick fills in the rest just before the confirmation dialog, and setDataEmpty
     * replaces it with a fresh instance.
     */
    SubmitDataBean submitBean = null;
    /**
     * Scene list from the last adapterData call. The popup's sureCallBack indexes it by the chosen
     * position, so it must hold the same list that was given to mPopWindow.
     */
    List<UserSubmitShowBean.SceneListBean> mList;
    /**
     * Cities with limits from the response. It is cleared and refilled on each adapterData call
     * and handed to the adapter, which uses it to build city names with limit tips.
     */
    public ArrayList<TravelLimitCityBean> limitCity = new ArrayList<TravelLimitCityBean>();
    /**
     * Set by adapterData from projectNoDict. Only a value other than 0 or 1 makes the project
     * number required, and onClick checks that at submit time, not setSubmitState.
     */
    boolean isProNumMust;

    /**
     * Current scene id. It stays null until a response or the scene popup sets it, so the first
     * getData call for a new form passes null.
     */
    String sceneId;
    /**
     * Id of an earlier application to reload; when it is empty, loadData starts a fresh form.
     * setDataEmpty blanks it, so after a scene change the form no longer refers to the old
     * application.
     */
    String mApplyId;
    List<String> mPointList;

    /**
     * Packs applyId into the fragment arguments. parseBundle keeps it only when it is non-empty,
     * so both null and "" lead loadData into the fresh-form branch.
     */
    public static TravelBusinessApplyFragment getInstance(String applyId) {
        TravelBusinessApplyFragment mFragmenr = new TravelBusinessApplyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("applyId", applyId);
        mFragmenr.setArguments(bundle);
        return mFragmenr;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_apply_travelbussine;
    }

    @Override
    protected void parseBundle(Bundle bundle) {
        if (!TextUtils.isEmpty(bundle.getString("applyId"))) {
            mApplyId = bundle.getString("applyId");
        }
    }

    @Override
    protected void findViews() {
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
        // 乘车人
        etUsecarPeopleView = (RelativeLayout) findViewById(R.id.et_usecar_people_ly_ivew);
        etUsecarPeopleNamePhoneTv = (TextView) findViewById(R.id.et_usecar_people_name_phone_tv);
        // Starts with the logged-in user as rider. fillPassengerData and the submit step both
        // compare the contact's phone with Login.getPhone() to decide which name to use.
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
        tv_usecar_stand = (TextView) findViewById(R.id.tv_usecar_stand);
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
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_addcity_line);
    }

    @Override
    protected void initObjects() {
        // The presenter receives this fragment and reports back through its
        // TravelBusinessApplyContract.View methods.
        mPresenter = new TravelBusinessApplyPresenter(this);
        mPopWindow = new SceneChangePopupWindow(mActivity);
        mTimeStartDialog = HqDateYearTimeDialog.newInstance();
        mTimeEndDialog = HqDateYearTimeDialog.newInstance();
        mPointList = new ArrayList<>();
        submitBean = new SubmitDataBean();
        // Installs the length and character filters on both EditTexts before any text is restored
        // into them. Text set with setText also passes through these filters.
        setEditTextSytle();
    }

    @Override
    protected void initData() {
        // The button starts disabled, and within this class only setSubmitState enables it, once
        // every required field has text.
        tv_submit.setEnabled(false);
        fillPassengerData(mSelectContact);
        // Creates mAdapter. setListener and the result handlers use mAdapter, so this must have
        // run before them.
        initRecyclerView();
        // The loading state lasts until stopLoading or failLoading ends it; those calls show or
        // hide the submit bar.
        mLoadingLayout.startLoading();
        loadData();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0));
        mAdapter = new TraveBusinessDestinationAdapter();
        mAdapter.bindToRecyclerView(mRecyclerView);
    }

    private void loadData() {
        // A new form asks for the settings of the current sceneId. A stored application id instead
        // requests that application's saved details with getResetData.
        if (TextUtils.isEmpty(mApplyId)) {
            mPresenter.getData(sceneId);
        } else {
            mPresenter.getResetData(mApplyId);
        }
    }

    /**
     * 填写乘车人信息
     *
     * @param selectContact
     */
    private void fillPassengerData(SelectContact selectContact) {
        // A null contact, or one whose phone matches the logged-in phone, shows the user's own
        // name from preferences; any other contact shows its own name. Only the name is displayed,
        // not the phone.
        if (selectContact == null || selectContact.phone.equals(Login.getPhone())) {
            etUsecarPeopleNamePhoneTv.setText(PaxApplication.PF.getLoginHqOwnUserName());
        } else {
            etUsecarPeopleNamePhoneTv.setText(selectContact.name);
        }
    }

    @Override
    protected void setListener() {
        // Routes the loading layout's reload button to onClick, whose loading_reload case restarts
        // loading and calls loadData again.
        mLoadingLayout.getReloadButton().setOnClickListener(this);
        // 乘车人
        addSubscribe(RxView.clicks(etUsecarPeopleView).throttleFirst(1, TimeUnit.SECONDS)
                // 主线程
                .observeOn(AndroidSchedulers.mainThread())
                // 对View 进行操作订阅
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Opens the passenger selector with the current contact. throttleFirst
                        // lets at most one tap per second through, so a double tap opens it once.
                        // The chosen contact returns in onActivityResult under SELECT_PAX.
                        PaxSelectorActivity.start(getContext(), 2, mSelectContact, RequestCodeForResult.SELECT_PAX);
                    }
                }));
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_delete:
                        // Deleting a destination shrinks the list height to match and re-checks
                        // the submit button, which turns off when no destination is left.
                        mAdapter.removeData(position);
                        setListHeight();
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
                // Takes the scene name and id from mList at the chosen position, then clears all
                // entered data, including mApplyId. The following loadData therefore takes the
                // getData branch for the new scene.
                tv_condition_title.setText(mList.get(pos).sceneName);
                sceneId = mList.get(pos).sceneId + "";
                mPopWindow.dismiss();
                setDataEmpty();
                loadData();
            }
        });
        mTimeStartDialog.setOnSelectedListener(new HqDateYearTimeDialog.OnSelectedListener() {
            @Override
            public void onSelected(Date selectedDate) {
                // The date is stored as yyyy-MM-dd with the time fixed at 00:00. onClick later
                // parses both dates back in the same format to check their order.
                mStartDate.setText(TimeUtils.getTime(selectedDate, "yyyy-MM-dd"));
                submitBean.startDate = TimeUtils.getTime(selectedDate, "yyyy-MM-dd");
                submitBean.startTime = "00:00";
                submitBean.startWeek = TimeUtils.getNumberWeek(selectedDate);
                setSubmitState(true);
            }
        });
        mTimeEndDialog.setOnSelectedListener(new HqDateYearTimeDialog.OnSelectedListener() {
            @Override
            public void onSelected(Date selectedDate) {
                // Same handling as the start date, but for the return date; setSubmitState needs
                // both dates before enabling submit.
                mReturnDate.setText(TimeUtils.getTime(selectedDate, "yyyy-MM-dd"));
                submitBean.endDate = TimeUtils.getTime(selectedDate, "yyyy-MM-dd");
                submitBean.endTime = "00:00";
                submitBean.endWeek = TimeUtils.getNumberWeek(selectedDate);
                setSubmitState(true);
            }
        });
        et_reason.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is down, ancestors are told not to intercept touches, so drag
                // gestures reach the reason field itself. ACTION_UP hands interception back, and
                // returning false lets the EditText still process every event.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
        et_reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change to the reason re-checks the submit button, since an empty reason
                // keeps it disabled. Text set by setDataEmpty or adapterResetData also passes
                // through here.
                setSubmitState(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                mActivity.finish();
                break;
            case R.id.loading_reload:
                mLoadingLayout.startLoading();
                loadData();
                break;
            case R.id.rr_citystart:
                CityPickerNewActivity.start(mActivity, true, RequestCodeForResult.APPLY_TRAVLEBUSI_STARTCITY);
                break;
            case R.id.rr_condition:
                // Anchors the scene popup below the tab layout, which is looked up in the host
                // activity rather than in this fragment's view.
                showPAsDropDown(mPopWindow, getActivity().findViewById(R.id.home_bussinapply_tablayout), 0, 0);
                break;
            case R.id.rr_pointstart:
                CityPickerNewActivity.start(mActivity, true, RequestCodeForResult.APPLY_TRAVLEBUSI_POINTCITY);
                break;
            case R.id.rr_returncity:
                CityPickerNewActivity.start(mActivity, true, RequestCodeForResult.APPLY_TRAVLEBUSI_ENDCITY);
                break;
            case R.id.rr_returndate:
                // The isShowing check stops the same dialog from being shown twice on quick taps.
                // Both date dialogs use the same tag.
                if (!mTimeEndDialog.isShowing()) {
                    mTimeEndDialog.show(getFragmentManager(), "dataPicker");
                }
                break;
            case R.id.rr_stratdate:
                if (!mTimeStartDialog.isShowing()) {
                    mTimeStartDialog.show(getFragmentManager(), "dataPicker");
                }
                break;
            case R.id.tv_lookcondition:
                // Hides the keyboard before opening the details page for the current sceneId.
                hideSoftInput();
                SceneDetailsActivity.start(mActivity, sceneId);
                break;
            case R.id.tv_submit:
                if (mAdapter.getData() != null && mAdapter.getData().size() != 0) {
                    submitBean.targetCityIds = mAdapter.getCityIdsData();
                } else {
                    submitBean.targetCityIds = null;
                }
                // Checks the route by city name, not id. The first destination must differ from
                // the start city, no two neighbouring destinations may match, and the last
                // destination must differ from the return city. For destinations A, B, B, the loop
                // stops at i = 2 and fills the message with 3 and 2.
                if (mAdapter.getData() != null && mAdapter.getData().size() != 0) {
                    if (mAdapter.getData().get(0).cityName.equals(submitBean.startCityName)) {
                        ToastUtils.showCenterToast(mActivity, getResources().getString(R.string.pointcity_tips_start));
                        return;
                    }
                    for (int i = 0; i < mAdapter.getItemCount(); i++) {
                        if (i > 0 && TextUtils.equals(mAdapter.getData().get(i - 1).cityName, mAdapter.getData().get(i).cityName)) {
                            ToastUtils.showCenterToast(mActivity, String.format(getResources().getString(R.string.pointcity_tips_destination), i + 1, i));
                            return;
                        }
                    }
                    if (mAdapter.getData().get(mAdapter.getData().size() - 1).cityName.equals(submitBean.endCityName)) {
                        ToastUtils.showCenterToast(mActivity, getResources().getString(R.string.pointcity_tips_end));
                        return;
                    }
                }
                // The project number is required only when adapterData set isProNumMust. Otherwise
                // an empty field is sent as an empty string.
                if (isProNumMust && TextUtils.isEmpty(et_pronum.getText().toString())) {
                    ToastUtils.showCenterToast(mActivity, ResHelper.getString(R.string.app_should_has_project_id));
                    return;
                }
                if (TextUtils.isEmpty(et_pronum.getText().toString())) {
                    submitBean.projectNo = "";
                } else {
                    submitBean.projectNo = et_pronum.getText().toString();
                }
                // The switch state is sent as 1 when checked and 0 otherwise.
                submitBean.roundTrip = switchbtn.isChecked() ? 1 : 0;
                if (mSelectContact == null) {
                    submitBean.riderName = "";
                    submitBean.riderPhone = "";
                } else {
                    // A contact other than the logged-in user is sent under its own name. The
                    // user's own entry is sent under getLoginHqUserName, a different getter from
                    // the getLoginHqOwnUserName shown in the form.
                    if (!mSelectContact.phone.equals(Login.getPhone())) {
                        submitBean.riderName = mSelectContact.name;
                    } else {
                        submitBean.riderName = PaxApplication.PF.getLoginHqUserName();
                    }
                    submitBean.riderPhone = mSelectContact.phone;
                }
                // Both dates are parsed back from yyyy-MM-dd and subtracted. Only a start later
                // than the return gives a positive difference and aborts with a tip; equal dates
                // give 0 and pass.
                long timeStart = TimeUtils.getTime(submitBean.startDate, "yyyy-MM-dd");
                long timeEnd = TimeUtils.getTime(submitBean.endDate, "yyyy-MM-dd");
                long distancest = timeStart - timeEnd;
                if (distancest > 0) {
                    ToastUtils.showCenterToast(mActivity, getResources().getString(R.string.return_date_submittips_backdate_travel));
                    return;
                }
                submitBean.sceneId = sceneId + "";
                submitBean.applyReason = et_reason.getText().toString();
                // Template 3 is also passed to the confirmation dialog, and adapterResetData
                // restores only saved applications whose templateId is 3.
                submitBean.templateId = "3";
                submitBean.targetCityNames = mAdapter.getCityNamesData();
                // Carries the application being reloaded, or the null or blank id of a fresh form.
                submitBean.oldApplyId = mApplyId;
                SubmitApplyDialogFragment fragment = SubmitApplyDialogFragment.newInstance(submitBean, "3");
                // The presenter is called only after the user confirms in the dialog, which has
                // been given the collected bean.
                fragment.setOnClickLinstener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.submit(submitBean);
                        if (fragment != null) {
                            fragment.dismiss();
                        }
                    }
                });
                fragment.show(getFragmentManager(), "submit_apply_dialog_fragment");
                break;
        }
    }


    private void setListHeight() {
        if (mAdapter != null && mAdapter.getData() != null) {
            // Sizes the list at 54 dp per destination, converted to pixels. Three destinations
            // give 162 dp, and an empty list collapses to height 0.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenHelper.dip2pixels(getActivity(), mAdapter.getData().size() * 54));
            mRecyclerView.setLayoutParams(params);
        }
    }

    /**
     * The request codes pair with the pickers started in onClick: SELECT_PAX is the passenger
     * selector, APPLY_TRAVLEBUSI_STARTCITY the start city, APPLY_TRAVLEBUSI_POINTCITY a
     * destination and APPLY_TRAVLEBUSI_ENDCITY the return city. Results other than RESULT_OK,
     * and results without extras, change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;
        Bundle extras = data.getExtras();
        if (extras == null) {
            return;
        }
        // The city result is read before the switch for every code, including SELECT_PAX, where it
        // is not used.
        CityListNewData entity = data.getParcelableExtra("PICK_CITY_RESULT");
        switch (requestCode) {
            case RequestCodeForResult.SELECT_PAX://selector
                mSelectContact = extras.getParcelable("pax_selector");
                fillPassengerData(mSelectContact);
                break;
            case RequestCodeForResult.APPLY_TRAVLEBUSI_STARTCITY://city
                // Shows the start city with any limit tip from the adapter. The bean keeps the
                // plain id and name, which the submit checks compare against.
                mStartCity.setText(getCityNameWithLimitTips(entity));
                submitBean.startCityId = entity.cityId;
                submitBean.startCityName = entity.cityName;
                setSubmitState(true);
                break;
            case RequestCodeForResult.APPLY_TRAVLEBUSI_POINTCITY:
                // Appends each picked destination at the end, so the list order is the pick order
                // that the neighbour checks in onClick rely on.
                mAdapter.addData(entity, mAdapter.getData().size());
                setListHeight();
                setSubmitState(true);
                break;
            case RequestCodeForResult.APPLY_TRAVLEBUSI_ENDCITY:
                mReturnCity.setText(getCityNameWithLimitTips(entity));
                submitBean.endCityId = entity.cityId;
                submitBean.endCityName = entity.cityName;
                setSubmitState(true);
                break;
        }
    }

    @Override
    public void adapterData(UserSubmitShowBean mResponse) {
        // Takes the scene id from the response, so later requests and the scene details page use
        // that value.
        sceneId = mResponse.sceneId;
        // The title is taken from the entry whose sceneId equals the one in the response.
        if (mResponse.sceneList != null && !mResponse.sceneList.isEmpty() && !TextUtils.isEmpty(mResponse.sceneList.get(0).sceneName)) {
            for (int i = 0; i < mResponse.sceneList.size(); i++) {
                if (mResponse.sceneList.get(i).sceneId.equals(sceneId)) {
                    tv_condition_title.setText(mResponse.sceneList.get(i).sceneName);
                }
            }
        }
        // The car-use standard line is hidden when the response has no text for it.
        if (TextUtils.isEmpty(mResponse.sceneUseCarStand)) {
            tv_usecar_stand.setVisibility(View.GONE);
        } else {
            tv_usecar_stand.setVisibility(View.VISIBLE);
            tv_usecar_stand.setText(ResHelper.getString(R.string.quota_usecar_stand, mResponse.sceneUseCarStand));
        }
        // projectNoDict 0 hides the project number row, 1 shows it as optional, and any other
        // value shows it with the HTML label and makes it required at submit.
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
        // Cleared first so limits from a previous scene are dropped. The adapter is handed the
        // list only when the response has entries.
        limitCity.clear();
        if (mResponse.limitCity != null && mResponse.limitCity.size() > 0) {
            limitCity.addAll(mResponse.limitCity);
            mAdapter.setlimitCity(limitCity);
        }
        if (mResponse.approvalUser != null && !mResponse.approvalUser.isEmpty()) {
            String temStr = mResponse.approvalUser.get(0).approvalUserName;
            // Up to three approvers are joined with commas. More show only the first three,
            // followed by 等. For example, A, B, C, D becomes "A,B,C等".
            if (mResponse.approvalUser.size() <= 3) {
                for (int i = 1; i < mResponse.approvalUser.size(); i++) {
                    temStr += "," + mResponse.approvalUser.get(i).approvalUserName;
                }
                tv_approver.setText(temStr);
            } else {
                for (int i = 1; i < 3; i++) {
                    temStr += "," + mResponse.approvalUser.get(i).approvalUserName;
                }
                tv_approver.setText(temStr + "等");
            }
        } else {
            // Without named approvers, the role name is shown instead, or an empty text when that
            // is null.
            tv_approver.setText(mResponse.roleName != null ? mResponse.roleName : "");
        }
        // mList is set together with the popup data, because sureCallBack indexes mList by popup
        // position.
        mList = mResponse.sceneList;
        mPopWindow.setData(mList, sceneId, 2);
        // The carpool description is copied into the current bean. After setDataEmpty replaces the
        // bean, the field is set again only by the next adapterData call.
        submitBean.carpoolDesc = mResponse.carpoolDesc;
    }

    @Override
    public void adapterResetData(UserSubmitShowBean mResponse) {
        // Applies the scene settings first, because the project number row's visibility and the
        // isProNumMust flag affect which saved fields are restored below.
        adapterData(mResponse);
        if (mResponse.applyDetail != null && !TextUtils.isEmpty(mResponse.applyDetail.templateId)) {
            // Fields are restored only when their row is visible and the saved value is non-empty.
            // The return date and the reason skip the visibility check.
            if (mResponse.applyDetail.templateId.equals("3")) {
                if (rr_stratdate.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(mResponse.applyDetail.startDate)) {
                    mStartDate.setText(mResponse.applyDetail.startDate);
                    submitBean.startDate = mResponse.applyDetail.startDate;
                    submitBean.startTime = "00:00";
                }
                if (rr_cityStart.getVisibility() == View.VISIBLE &&
                        !TextUtils.isEmpty(mResponse.applyDetail.startCityName) && !TextUtils.isEmpty(mResponse.applyDetail.startCityId)) {
                    CityListNewData entity = new CityListNewData();
                    entity.cityName = mResponse.applyDetail.startCityName;
                    entity.cityId = mResponse.applyDetail.startCityId;
                    mStartCity.setText(getCityNameWithLimitTips(entity));
                    submitBean.startCityId = mResponse.applyDetail.startCityId;
                    submitBean.startCityName = mResponse.applyDetail.startCityName;
                }

                // Saved destinations are appended in their saved order, and the list height is
                // recomputed once after the loop.
                if (mRecyclerView.getVisibility() == View.VISIBLE && mResponse.applyDetail.targetCity != null && !mResponse.applyDetail.targetCity.isEmpty()) {
                    for (TargetCityBean bean : mResponse.applyDetail.targetCity) {
                        CityListNewData entity = new CityListNewData();
                        entity.cityName = bean.cityName;
                        entity.cityId = bean.cityId;
                        mAdapter.addData(entity, mAdapter.getData().size());
                    }
                    setListHeight();
                }

                if (!TextUtils.isEmpty(mResponse.applyDetail.endDate)) {
                    mReturnDate.setText(mResponse.applyDetail.endDate);
                    submitBean.endDate = mResponse.applyDetail.endDate;
                    submitBean.endTime = "00:00";
                }
                if (rr_returnCity.getVisibility() == View.VISIBLE &&
                        !TextUtils.isEmpty(mResponse.applyDetail.endCityName) && !TextUtils.isEmpty(mResponse.applyDetail.endCityId)) {
                    CityListNewData entity = new CityListNewData();
                    entity.cityName = mResponse.applyDetail.endCityName;
                    entity.cityId = mResponse.applyDetail.endCityId;
                    mReturnCity.setText(getCityNameWithLimitTips(entity));
                    submitBean.endCityId = mResponse.applyDetail.endCityId;
                    submitBean.endCityName = mResponse.applyDetail.endCityName;
                }
                if (etUsecarPeopleView.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(mResponse.applyDetail.riderName)) {
                    // Overwrites the name and phone on the existing contact. A rider whose phone
                    // equals the login phone is therefore still shown and sent under the user's
                    // own name.
                    mSelectContact.name = mResponse.applyDetail.riderName;
                    mSelectContact.phone = mResponse.applyDetail.riderPhone;
                    fillPassengerData(mSelectContact);
                }
                if (rr_projectnodoct.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(mResponse.applyDetail.projectNo)) {
                    et_pronum.setText(mResponse.applyDetail.projectNo);
                }
                if (!TextUtils.isEmpty(mResponse.applyDetail.useReason)) {
                    et_reason.setText(mResponse.applyDetail.useReason);
                }
                // Re-checks the submit button once all saved fields are in place.
                setSubmitState(true);
            }
        }

    }

    /**
     * On Android N and later, sets the popup height to reach from the anchor's visible bottom edge
     * to the screen bottom: screen height plus status bar height minus that edge. With 1920 px, a
     * 60 px status bar and an anchor bottom at 400 px, the height is 1580 px. Older versions keep
     * the popup's own height.
     */
    public void showPAsDropDown(SceneChangePopupWindow pw, View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels + StatusBarUtils.getStatusBarHeight(mActivity)- visibleFrame.bottom;
            pw.setHeight(height);
            pw.showAsDropDown(anchor, xoff, yoff);
        } else {
            pw.showAsDropDown(anchor, xoff, yoff);
        }
    }

    /**
     * Delegates to the adapter, which holds the limit cities. Returns null if called before
     * initRecyclerView has created the adapter.
     */
    public CharSequence getCityNameWithLimitTips(CityListNewData item){
        return mAdapter != null ? mAdapter.getCityNameWithLimitTips(item) : null;
    }

    @Override
    public void failLoading() {
        // A failed load shows the loading layout's failure state and hides the submit bar, so
        // nothing can be submitted without scene settings.
        mLoadingLayout.failedLoading();
        ll_submit.setVisibility(View.GONE);
    }

    @Override
    public void stopLoading() {
        mLoadingLayout.stopLoading();
        // Shows the submit bar again once loading finishes.
        ll_submit.setVisibility(View.VISIBLE);
    }

    @Override
    public void noSceneError(String msg) {
        // Puts the message into the hint text of the loading layout.
        tv_hint.setText(msg);
    }

    @Override
    public void submitSuccess() {
        // The success dialog cannot be dismissed with back or an outside tap. Its only action
        // closes it and finishes the activity.
        SYDialogUtil.showDialog(mActivity, new SYDialog.MessageDialogBuilder(mActivity)
                .setCancelable(false).setCanceledOnTouchOutside(false).setMessage(ResHelper.getString(R.string.approvals_success_tips))
                .addAction(0, getString(R.string.app_know), 0, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int which) {
                        dialog.dismiss();
                        mActivity.finish();
                    }
                }));
    }

    @Override
    public void submitFailed(String msg) {
        // Shows the failure message and leaves the form as it was.
        ToastUtils.showCenterToast(mActivity, msg);
    }

    @Override
    public void setSubmitState(boolean isSubmitCanClick) {
        // Enables submit only when the start date, start city, at least one destination, return
        // date, return city and reason all have text. The project number is not part of this
        // check.
        if (TextUtils.isEmpty(mStartDate.getText().toString())) {
            tv_submit.setEnabled(false);
        } else if (TextUtils.isEmpty(mStartCity.getText().toString())) {
            tv_submit.setEnabled(false);
        } else if (mAdapter.getData() == null || mAdapter.getData().size() == 0) {
            tv_submit.setEnabled(false);
        } else if (TextUtils.isEmpty(mReturnDate.getText().toString())) {
            tv_submit.setEnabled(false);
        } else if (TextUtils.isEmpty(mReturnCity.getText().toString())) {
            tv_submit.setEnabled(false);
        } else if (TextUtils.isEmpty(et_reason.getText().toString())) {
            tv_submit.setEnabled(false);
        } else {
            tv_submit.setEnabled(true);
        }
    }

    private void setDataEmpty() {
        // Resets the form for a new scene. Clearing the destinations collapses the list height to
        // 0, emptying the reason runs its TextWatcher, and submit is then disabled explicitly.
        submitBean = new SubmitDataBean();
        mStartDate.setText("");
        mStartCity.setText("");
        mPointList.clear();
        mAdapter.setNewData(null);
        setListHeight();
        mSelectContact = new SelectContact(PaxApplication.PF.getLoginHqOwnUserName(), Login.getPhone(), true);
        fillPassengerData(mSelectContact);
        et_pronum.setText("");
        mReturnDate.setText("");
        mReturnCity.setText("");
        et_reason.setText("");
        tv_submit.setEnabled(false);
        mApplyId = "";
    }

    private void setEditTextSytle() {
        emojiFilter = new InputFilter() {
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                // Rejects an insertion that is exactly one space, exactly a newline, or contains
                // any match of the pattern. It shows a tip and returns an empty string so nothing
                // is inserted, while returning null keeps the input. Longer text that merely
                // contains spaces or newlines passes.
                if (source.toString().equals(" ") || source.toString().contentEquals("\n") || emojiMatcher.find()) {
                    showToast(getResources().getString(R.string.no_support_typewriting));
                    return "";
                }
                return null;
            }
        };
        // Filters run in order. The length limit (20 characters for the reason, 50 for the project
        // number) trims the input before the character check sees it.
        et_reason.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), emojiFilter});
        et_pronum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50), emojiFilter});
    }


    /**
     * 隐藏键盘
     */
    private void hideSoftInput() {
        // peekDecorView returns null when the window has no decor view yet, and then there is no
        // window token to hide the keyboard from.
        View view = mActivity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imgr = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imgr != null) {
                imgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
