/*
 * A fragment for one booking form that collects an appointment trip request and sends it to
 * UserCarApplyPresenter. After the views are bound, initData loads the form settings for the
 * current scene, or for an earlier application when an applyId was passed, and adapterData or
 * adapterResetData uses the response to set which rows show, the limit texts and the rules for
 * AppointCarSubmitTimeAddView. Time, address, flight and fare choices come back through that
 * view's listener into the shared submitBean. Rider and colleague choices come back through
 * onActivityResult. Each change re-runs canClickSubmit to enable the submit button. Submitting
 * first checks the lead time and the same-city rule, then opens SubmitApplyDialogFragment, whose
 * confirm button calls mPresenter.submit.
 */
package com.valmetor.gbpassenger.submitapply.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.fragment.BaseFragmentWithUIStuff;
import cn.xuhao.android.lib.utils.ConvertUtils;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.chooseaddress.LocationPickerActivity;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.citymanager.CityManager;
import com.valmetor.gbpassenger.citypicker.CityHelper;
import com.valmetor.gbpassenger.common.ToastUtils;
import com.valmetor.gbpassenger.examinapply.adapter.PointCityAdater;
import com.valmetor.gbpassenger.home.airport.data.AirPortResponse;
import com.valmetor.gbpassenger.home.airport.widget.ReceptionChoiceTimeDialog;
import com.valmetor.gbpassenger.home.common.geo.GEOContract;
import com.valmetor.gbpassenger.home.common.geo.GEOPresenter;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.paxselector.PaxSelectorActivity;
import com.valmetor.gbpassenger.paxselector.data.SelectContact;
import com.valmetor.gbpassenger.submitapply.SceneChangePopupWindow;
import com.valmetor.gbpassenger.submitapply.UseCarApplyContract;
import com.valmetor.gbpassenger.submitapply.UserCarApplyPresenter;
import com.valmetor.gbpassenger.submitapply.data.CarGroupBean;
import com.valmetor.gbpassenger.submitapply.data.PeerListBean;
import com.valmetor.gbpassenger.submitapply.data.SubmitDataBean;
import com.valmetor.gbpassenger.submitapply.data.TravelLimitCityBean;
import com.valmetor.gbpassenger.submitapply.data.UserSubmitShowBean;
import com.valmetor.gbpassenger.submitapply.dialog.SubmitApplyDialogFragment;
import com.valmetor.gbpassenger.submitapply.layoutview.AppointCarSubmitTimeAddView;
import com.valmetor.gbpassenger.util.PaxAppUtils;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.util.TimeUtils;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.valmetor.gbpassenger.widget.hqdatetimedialog.HqDateTimeSelectedDialog;
import com.valmetor.gbpassenger.widget.refreshlayout.util.SpaceItemDecoration;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.suke.widget.SwitchButton;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.location.sdk.interfaces.IOkLocationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;

/**
 * 提交预约用车的片段
 */

public class AppointCarFragment extends BaseFragmentWithUIStuff implements UseCarApplyContract.View, View.OnClickListener,
        IOkLocationManager.OnLocationFieldListener, GEOContract.View {
    /**
     * Request codes passed to the picker activities and matched again in onActivityResult; each
     * flow needs its own value so results are routed to the right handler.
     */
    private static final int REQUEST_CODE_PRONUM = 160;
    private static final int REQUEST_CODE_CONTACT = 107;
    private static final int REQUEST_CODE_COLLEAGUE = 148;
    /**
     * Public, unlike the others, and also passed to AppointCarSubmitTimeAddView.setneedShowData as
     * a selector for the returned extras.
     */
    public static final int REQUEST_CHONGQING = 147;
    private static final int REQUEST_CODE_GO_SELECT = 102;
    private static final int REQUEST_CODE_START_SELECT = 105;
    private static final int REQUEST_CODE_END_SELECT = 106;

    UserCarApplyPresenter mPresenter;
    SceneChangePopupWindow mPopWindow;
    /**
     * The request being built; onCompleteCallBack, onGeoCompleted and the submit click fill it in,
     * and canClickSubmit reads it. setDataEmpty replaces it with a fresh instance on a scene
     * change.
     */
    SubmitDataBean submitBean;
    /**
     * Car groups reported by the time/address view; handed to SubmitApplyDialogFragment. Stays
     * null until the first onCarGroupChanged call.
     */
    private ArrayList<CarGroupBean> carGroup;
    PointCityAdater mColleagueAdapter;
    /**
     * Minimum lead time in minutes between now and the trip time; defaults to 35 and is replaced
     * by the server's reserveTime in adapterData.
     */
    int timeIntergrval = 35;

    /*UI*/
    LinearLayout ll_submit;
    TextView tv_condition_title;
    RelativeLayout rr_condition;
    LoadingLayout mLoadingLayout;
    TextView tv_hint;
    AppointCarSubmitTimeAddView mTimeAddressView;
    TextView tv_approver;
    protected SelectContact mSelectContact;
    SwitchButton switchbtn;
    EditText et_reason;
    TextView tv_submit;
    EditText et_pronum;
    TextView mTvProNum;
    /**
     * Set from the response's sameCity flag; passed to the location pickers and checked again on
     * submit.
     */
    boolean isSameCity;//是否要求起终点同城
    protected SelectContact mColleagueContact;
    RecyclerView mColleagueRecyclerView;
    RelativeLayout etUsecarPeopleView;
    TextView etUsecarPeopleNamePhoneTv;
    TextView tv_limit_timesmoney;
    TextView tv_limit_singlesmoney;
    TextView tv_canuse_car;
    TextView tv_usecar_stand;
    RelativeLayout rrColleague;
    /**
     * Backing list shared with mColleagueAdapter, so clearing it must be followed by
     * notifyDataSetChanged.
     */
    List<String> mColleagueList;
    /*UI*/
    String sceneId;
    /**
     * Cities the pickers and the time/address view restrict addresses to; the list object is kept
     * and refilled so references already handed out stay current.
     */
    public ArrayList<TravelLimitCityBean> limitCity = new ArrayList<>();
    /**
     * True when the response's lineLimit is 1; canClickSubmit then also requires start and end
     * addresses.
     */
    boolean lineLimit=false;
    private GEOPresenter mGEOPresenter;
    private SubmitApplyDialogFragment mSubmitApplyDialogFragment;
    RelativeLayout rr_projectnodoct;
    /**
     * Sent as submitBean.templateId; adapterResetData only restores an old application whose
     * templateId is "2", matching this value.
     */
    int templateId = 2;//表单类型，2预约
    /**
     * True only when projectNoDict is neither 0 nor 1; it makes the project number required for
     * submit.
     */
    boolean isProNumMust;
    /**
     * Set when reopening an application; it decides whether loadData fetches reset data and is
     * sent as oldApplyId.
     */
    String mApplyId;
    //表情符号过滤器
    InputFilter emojiFilter;

    /**
     * Creates the form for a new application with an empty argument bundle, so parseBundle finds
     * no applyId and loadData asks for scene data.
     */
    public static AppointCarFragment getInstance() {
        AppointCarFragment mFragmenr = new AppointCarFragment();
        Bundle bundle = new Bundle();
        mFragmenr.setArguments(bundle);
        return mFragmenr;
    }

    /**
     * Creates the form for reopening an application; the id goes under "applyId" and makes
     * loadData fetch the old request through getResetData.
     */
    public static AppointCarFragment getInstance(String applyId) {
        AppointCarFragment mFragmenr = new AppointCarFragment();
        Bundle bundle = new Bundle();
        bundle.putString("applyId", applyId);
        mFragmenr.setArguments(bundle);
        return mFragmenr;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_apply_usecar_new;
    }

    @Override
    protected void parseBundle(Bundle bundle) {
        if (!TextUtils.isEmpty(bundle.getString("applyId"))) {
            mApplyId = bundle.getString("applyId");
        }
    }


    @Override
    protected void findViews() {
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        tv_hint = (TextView) findViewById(R.id.load_hint);
        tv_condition_title = (TextView) findViewById(R.id.tv_condition_title);
        tv_limit_timesmoney = (TextView) findViewById(R.id.tv_limit_timesmoney);
        tv_limit_singlesmoney = (TextView) findViewById(R.id.tv_limit_singlesmoney);
        tv_canuse_car = (TextView) findViewById(R.id.tv_canuse_car);
        tv_usecar_stand = (TextView) findViewById(R.id.tv_usecar_stand);
        mTimeAddressView = (AppointCarSubmitTimeAddView) findViewById(R.id.appionttimeaddview);
        tv_approver = (TextView) findViewById(R.id.tv_approver);
        switchbtn = (SwitchButton) findViewById(R.id.switchbtn);
        etUsecarPeopleView = (RelativeLayout) findViewById(R.id.et_usecar_people_ly_ivew);
        etUsecarPeopleNamePhoneTv = (TextView) findViewById(R.id.et_usecar_people_name_phone_tv);
        mSelectContact = new SelectContact();
        mSelectContact.isMe = true;
        mSelectContact.name = PaxApplication.PF.getLoginHqOwnUserName();
        mSelectContact.phone = Login.getPhone();
        et_reason = (EditText) findViewById(R.id.et_reason);
        rr_condition = (RelativeLayout) findViewById(R.id.rr_condition);
        rr_condition.setOnClickListener(this);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setEnabled(false);
        tv_submit.setOnClickListener(this);
        ll_submit = (LinearLayout) findViewById(R.id.ll_submit);
        mColleagueRecyclerView = (RecyclerView) findViewById(R.id.rv_colleague);
        rr_projectnodoct = (RelativeLayout) findViewById(R.id.rr_projectnodoct);
        mTvProNum = (TextView) findViewById(R.id.tv_pronum);
        et_pronum = (EditText) findViewById(R.id.et_pronum);
        rrColleague = (RelativeLayout) findViewById(R.id.rr_colleague);
    }

    @Override
    protected void initObjects() {
        mPresenter = new UserCarApplyPresenter(this);
        submitBean = new SubmitDataBean();
        mColleagueContact = new SelectContact();
        mPopWindow = new SceneChangePopupWindow(getActivity());
        mGEOPresenter = new GEOPresenter(this);
        setEditTextSytle();
    }

    @Override
    protected void initData() {
        fillPassengerData(mSelectContact);
        mLoadingLayout.startLoading();
        loadData();
        initRecyclerView();
    }

    /**
     * 申请重开不需要设置场景id
     */
    private void loadData() {
        // A reopened application is loaded by its id alone; the server response then supplies
        // sceneId.
        if (TextUtils.isEmpty(mApplyId)) {
            mPresenter.getData(sceneId);
        } else {
            mPresenter.getResetData(mApplyId);
        }
    }

    @Override
    protected void setListener() {
        mLoadingLayout.getReloadButton().setOnClickListener(this);
        Observable<CharSequence> obEtReason = RxTextView.textChanges(et_reason);
        Observable<CharSequence> obEtproNum = RxTextView.textChanges(et_pronum);

        /*组合两个一个符合才能点击*/
        Subscription mScribe = Observable.combineLatest(obEtReason, obEtproNum, new Func2<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence, CharSequence charSequence2) {
                return canClickSubmit();
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                tv_submit.setEnabled(aBoolean);
            }
        });
        addSubscribe(mScribe);
        // throttleFirst drops taps within one second of the last accepted one, so a double tap
        // does not open the picker twice.
        addSubscribe(RxView.clicks(etUsecarPeopleView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        PaxSelectorActivity.start(getContext(), 2, mSelectContact, REQUEST_CODE_CONTACT);
                    }
                })
        );
        addSubscribe(RxView.clicks(rrColleague)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // At most three colleagues: with three already listed, a tap shows a tip
                        // and no picker opens.
                        if (mColleagueAdapter.getData().size() >= 3) {
                            ToastUtils.showCenterToast(getActivity(), ResHelper.getString(R.string.tips_add_colleague));
                        } else {
                            PaxSelectorActivity.start(getContext(), 2, mSelectContact, REQUEST_CODE_COLLEAGUE);
                        }
                    }
                })
        );
        // Any touch on the reason box tells the parent not to intercept, and the request is
        // released on ACTION_UP, so a scrolling parent does not take the gesture while the finger
        // is down. Returning false lets the EditText handle the touch normally.
        et_reason.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });

        mColleagueAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Removing a row changes which item is last, so the decorations are
                    // recomputed.
                    case R.id.tv_delete:
                        mColleagueAdapter.removeData(position);
                        mColleagueRecyclerView.invalidateItemDecorations();
                        break;
                }
            }
        });

        mPopWindow.setTitleListener(new SceneChangePopupWindow.SceneChangedListener() {
            @Override
            public void sureCallBack(int pos) {
                // pos indexes mList, the scene list stored by the last adapterData call.
                tv_condition_title.setText(mList.get(pos).sceneName);
                sceneId = mList.get(pos).sceneId;
                mPopWindow.dismiss();
                // Must run before loadData: setDataEmpty clears mApplyId, so loadData requests the
                // newly chosen sceneId instead of reloading the old application.
                setDataEmpty();
                loadData();
            }
        });
        mTimeAddressView.setOnTextCompleteListener(new AppointCarSubmitTimeAddView.TextChangedListener() {
            @Override
            public void onSelectUseCarTime(HqDateTimeSelectedDialog mTimeDialog) {
                hideSoftInput();
                mTimeDialog.show(getChildFragmentManager(), "selseTime");
            }

            @Override
            public void onSelectUseCarTime(ReceptionChoiceTimeDialog mTimeDialog) {
                hideSoftInput();
                mTimeDialog.show(getChildFragmentManager(), "reception_choice_time_dialog");
            }

            @Override
            public void setEmptyCallBack(SubmitDataBean submitDataBean) {
                submitBean.startDate = "";
                submitBean.startWeek = "";
                submitBean.startTime = "";
                tv_submit.setEnabled(false);
            }

            @Override
            public void onCompleteCallBack(SubmitDataBean submitDataBean) {
                submitBean.startCityId = submitDataBean.startCityId;
                submitBean.startPoint = submitDataBean.startPoint;
                submitBean.startAddr = submitDataBean.startAddr;
                submitBean.endCityId = submitDataBean.endCityId;
                submitBean.endPoint = submitDataBean.endPoint;
                submitBean.endAddr = submitDataBean.endAddr;
                submitBean.startDate = submitDataBean.startDate;
                submitBean.startWeek = submitDataBean.startWeek;
                submitBean.startTime = submitDataBean.startTime;
                submitBean.endDate = submitDataBean.endDate;
                submitBean.endWeek = submitDataBean.endWeek;
                submitBean.endTime = submitDataBean.endTime;
                submitBean.estimatedAmount = submitDataBean.estimatedAmount;
                submitBean.carpoolEstimatedDetail = submitDataBean.carpoolEstimatedDetail;
                submitBean.meetingPlaneService = submitDataBean.meetingPlaneService;
                submitBean.flightNo = submitDataBean.flightNo;
                submitBean.flightDate = submitDataBean.flightDate;
                submitBean.laterMinute = submitDataBean.laterMinute;
                submitBean.acceptAutoDispatcher = submitDataBean.acceptAutoDispatcher;
                submitBean.state = submitDataBean.state;
                submitBean.arrCode = submitDataBean.arrCode;
                submitBean.arrDate = submitDataBean.arrDate;
                submitBean.depCode = submitDataBean.depCode;
                if (!TextUtils.isEmpty(submitDataBean.carpoolDesc)) {
                    submitBean.carpoolDesc = submitDataBean.carpoolDesc;
                }

                // Points are "lng,lat" strings, for example "116.4,39.9" gives longitude 116.4 and
                // latitude 39.9. A point without a city id starts a reverse geocode, and
                // onGeoCompleted fills in the city later.
                if (!TextUtils.isEmpty(submitBean.startPoint) && TextUtils.isEmpty(submitBean.startCityId)) {
                    mGEOPresenter.requestGeoSearch(new OkLocationInfo.LngLat(
                            ConvertUtils.convert2Double(submitBean.startPoint.split(",")[0]),
                            ConvertUtils.convert2Double(submitBean.startPoint.split(",")[1])
                    ));
                }
                if (!TextUtils.isEmpty(submitBean.endPoint) && TextUtils.isEmpty(submitBean.endCityId)) {
                    mGEOPresenter.requestGeoSearch(new OkLocationInfo.LngLat(
                            ConvertUtils.convert2Double(submitBean.endPoint.split(",")[0]),
                            ConvertUtils.convert2Double(submitBean.endPoint.split(",")[1])
                    ));
                }

                // Enabling rechecks the full rule set, because the reason and project-number
                // stream does not fire for address or time changes.
                tv_submit.setEnabled(canClickSubmit());
            }

            @Override
            public void onCarGroupChanged(List<CarGroupBean> list, String response_isCarpool) {
                if (carGroup == null) {
                    carGroup = new ArrayList<>();
                }
                carGroup.clear();
                if (list != null) {
                    carGroup.addAll(list);
                }
                submitBean.isCarpool = response_isCarpool;
                boolean isCarpool = TextUtils.equals(response_isCarpool, "1");

                // 如果是拼车状态，则隐藏同行人
                rrColleague.setVisibility(isCarpool ? View.GONE : (rrColleague.getVisibility() != View.VISIBLE ? View.GONE : View.VISIBLE));
                etUsecarPeopleView.setVisibility(isCarpool ? View.GONE : (etUsecarPeopleView.getVisibility() != View.VISIBLE ? View.GONE : View.VISIBLE));


                // Carpool also resets the rider to the logged-in user and clears all colleagues,
                // so none of them are sent.
                if (isCarpool) {
                    mSelectContact.name = PaxApplication.PF.getLoginHqOwnUserName();
                    mSelectContact.phone = Login.getPhone();
                    fillPassengerData(mSelectContact);

                    mColleagueList.clear();
                    mColleagueAdapter.notifyDataSetChanged();
                    mColleagueRecyclerView.invalidateItemDecorations();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loading_reload:
                mLoadingLayout.startLoading();
                loadData();
                break;
            case R.id.rr_avenue:
                // The address pickers all receive the same arguments: the same-city flag, the
                // current city name and the limit cities. Only the request code differs, and it
                // decides where the result goes.
                LocationPickerActivity.start(getContext(), 2,
                        isSameCity, false, CityManager.getInstance().getCityName(),
                        null, REQUEST_CHONGQING, limitCity);
                break;
            case R.id.tv_submit:
                // Lead-time check: a one-way trip is measured from its start time, and a round
                // trip from its return time. With the default 35 minutes, a start at 10:00 checked
                // at 09:30 differs by 1,800,000 ms, which is less than 2,100,000, so a toast shows
                // and submit stops.
                if (TextUtils.isEmpty(submitBean.endDate)) {//预约单程
                    if (TimeUtils.getTime(submitBean.startDate + " " + submitBean.startTime, "yyyy-MM-dd HH:mm") -
                            System.currentTimeMillis() < timeIntergrval * 60 * 1000) {
                        ToastUtils.showCenterToast(getActivity(),
                                ResHelper.getString(R.string.usecar_time_tips_thirtyfive, "" + timeIntergrval));
                        return;
                    }
                } else {//往返
                    if (TimeUtils.getTime(submitBean.endDate + " " + submitBean.endTime, "yyyy-MM-dd HH:mm") -
                            System.currentTimeMillis() < timeIntergrval * 60 * 1000) {
                        ToastUtils.showCenterToast(getActivity(),
                                ResHelper.getString(R.string.usecar_time_tips_thirtyfive, "" + timeIntergrval));
                        return;
                    }
                }
                if (TextUtils.isEmpty(et_pronum.getText().toString())) {
                    submitBean.projectNo = "";
                } else {
                    submitBean.projectNo = et_pronum.getText().toString();
                }

                // Only enforced when a start city id is known; a start city that differs from the
                // end city, including a missing end city, blocks submit.
                if (isSameCity && !TextUtils.isEmpty(submitBean.startCityId) && !submitBean.startCityId.equals(submitBean.endCityId)) {
                    ToastUtils.showCenterToast(getActivity(),
                            ResHelper.getString(R.string.limited_location_picker_address_commit_txt_choosagain));
                    return;
                }
                submitBean.roundTrip = switchbtn.isChecked() ? 1 : 0;
                // When the rider's phone equals the login phone, the name comes from
                // getLoginHqUserName, not the getLoginHqOwnUserName shown in the rider row.
                if (mSelectContact != null) {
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
                // The "" prefix turns a null sceneId into the text "null" and not a null field.
                submitBean.sceneId = "" + sceneId;
                submitBean.viaList = mTimeAddressView.getAvenueJson();
                submitBean.peerList = mColleagueAdapter.getColleagueJson();
                submitBean.applyReason = et_reason.getText().toString();
                submitBean.templateId = "" + templateId;
                // Amount and carpool detail are read again from the view here, overriding the
                // values copied in onCompleteCallBack.
                submitBean.estimatedAmount = mTimeAddressView.getEstimateAmount();
                submitBean.carpoolEstimatedDetail = mTimeAddressView.getCarpoolEstimatedDetail();
                submitBean.oldApplyId = mApplyId;
                showSubmitApplyDialog();
                break;
            case R.id.rr_startselect:
                LocationPickerActivity.start(getContext(), 2,
                        isSameCity, false, CityManager.getInstance().getCityName(),
                        null, REQUEST_CODE_START_SELECT, limitCity);
                break;
            case R.id.rr_endselect:
                LocationPickerActivity.start(getContext(), 2,
                        isSameCity, false, CityManager.getInstance().getCityName(),
                        null, REQUEST_CODE_END_SELECT, limitCity);
                break;
            case R.id.rr_condition:
                hideSoftInput();
                // The popup is anchored to a view in the host activity, found by id at tap time.
                showPAsDropDown(mPopWindow,
                        getActivity().findViewById(R.id.home_bussinapply_tablayout), 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Any dialog still open is dismissed before a new one is built from the current submitBean and
     * carGroup. The "2" passed in is the same form type value as templateId.
     */
    private void showSubmitApplyDialog() {
        if (mSubmitApplyDialogFragment != null) {
            mSubmitApplyDialogFragment.dismiss();
            mSubmitApplyDialogFragment = null;
        }
        mSubmitApplyDialogFragment = SubmitApplyDialogFragment.newInstance(submitBean, carGroup, "2");
        mSubmitApplyDialogFragment.setOnClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm copies the dialog's car group, auto-dispatch flag and luggage count into
                // submitBean. When the dialog shows the luggage choice and none was made, it shows
                // a toast and keeps the dialog open.
                if (mSubmitApplyDialogFragment != null) {
                    submitBean.carGroup = mSubmitApplyDialogFragment.getCarGroup();
                    submitBean.acceptAutoDispatcher = mSubmitApplyDialogFragment.isAcceptAutoDispatcher();
                    submitBean.luggageCount = mSubmitApplyDialogFragment.getLuggageCount();
                    if (mSubmitApplyDialogFragment.showChooseLuggage() && TextUtils.isEmpty(submitBean.luggageCount)) {
                        showToast(R.string.apply_choose_luggage);
                        return;
                    }
                    // The dialog is dismissed right after the request is sent; the result arrives
                    // later in submitSuccess or submitFailed.
                    mPresenter.submit(submitBean);
                    if (mSubmitApplyDialogFragment != null) {
                        mSubmitApplyDialogFragment.dismiss();
                        mSubmitApplyDialogFragment = null;
                    }
                }
            }
        });
        mSubmitApplyDialogFragment.show(getFragmentManager(), "submit_apply_dialog_fragment");
    }

    /**
     * Creates mColleagueList and binds mColleagueAdapter to it; every later colleague change goes
     * through this adapter.
     */
    private void initRecyclerView() {
        mColleagueRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mColleagueRecyclerView.setHasFixedSize(true);
        mColleagueRecyclerView.addItemDecoration(new SpaceItemDecoration(0));
        mColleagueList = new ArrayList<>();
        mColleagueAdapter = new PointCityAdater(mColleagueList);
        mColleagueAdapter.bindToRecyclerView(mColleagueRecyclerView);
    }

    /**
     * Scene list from the latest response; the scene popup reads it by position.
     */
    ArrayList<UserSubmitShowBean.SceneListBean> mList;

    /**
     * 用车人显示逻辑
     */
    private void fillPassengerData(SelectContact selectContact) {
        // The rider row shows the contact's name only when the contact's phone differs from the
        // login phone; otherwise, and for null, it shows the user's own name.
        if (selectContact != null && !selectContact.phone.equals(Login.getPhone())) {
            etUsecarPeopleNamePhoneTv.setText(selectContact.name);
        } else {
            etUsecarPeopleNamePhoneTv.setText(PaxApplication.PF.getLoginHqOwnUserName());
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without extras are ignored for every request code, including
        // REQUEST_CODE_PRONUM.
        if (data != null && data.getExtras() != null) {
            Bundle extras = data.getExtras();
            switch (requestCode) {
                case REQUEST_CODE_CONTACT://选择用车人
                    // The new rider is rejected when their phone appears as a substring of the
                    // colleague JSON; mSelectContact then stays unchanged.
                    if (mColleagueAdapter != null && !TextUtils.isEmpty(mColleagueAdapter.getColleagueJson()) && mColleagueAdapter.getColleagueJson().contains(((SelectContact) extras.getParcelable("pax_selector")).phone)) {
                        ToastUtils.showCenterToast(getActivity(), ResHelper.getString(R.string.travel_apply_add_colleague_hasadd));
                        return;
                    } else {
                        mSelectContact = extras.getParcelable("pax_selector");
                        fillPassengerData(mSelectContact);
                    }
                    break;
                case REQUEST_CODE_COLLEAGUE:
                    mColleagueContact = (SelectContact) extras.getParcelable("pax_selector");
                    // A colleague with the rider's phone is rejected; otherwise the colleague is
                    // appended at the end of the list.
                    if (mSelectContact.phone.equals(mColleagueContact.phone)) {
                        ToastUtils.showCenterToast(getActivity(), ResHelper.getString(R.string.travel_apply_add_colleague_tips));
                    } else {
                        mColleagueAdapter.addColluageData(mColleagueContact, mColleagueAdapter.getData().size());
                        mColleagueRecyclerView.invalidateItemDecorations();
                    }
                    break;
                case REQUEST_CHONGQING:
                    mTimeAddressView.setneedShowData(REQUEST_CHONGQING, extras);
                    break;
                case REQUEST_CODE_START_SELECT:
                    // Only the start result also passes sceneId to the view.
                    mTimeAddressView.setneedShowData(REQUEST_CODE_START_SELECT, extras, sceneId);
                    break;
                case REQUEST_CODE_END_SELECT:
                    mTimeAddressView.setneedShowData(REQUEST_CODE_END_SELECT, extras);
                    break;
                case REQUEST_CODE_GO_SELECT:
                    AirPortResponse.AirPlaneEntity airPlaneEntity = extras.getParcelable("air_line_info_result");
                    boolean isInvalide = extras.getBoolean("air_line_info_result_is_invalide");
                    mTimeAddressView.handFlightInfoResultData(airPlaneEntity, isInvalide);
                    break;
                case REQUEST_CODE_PRONUM:
                    // This result belongs to the submit dialog, so it is forwarded there when the
                    // dialog is open.
                    if (mSubmitApplyDialogFragment != null) {
                        mSubmitApplyDialogFragment.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void adapterData(UserSubmitShowBean mResponse) {
        sceneId = mResponse.sceneId;
        // projectNoDict 0 hides the project row, 1 shows it as optional, and any other value shows
        // it as required with a marked label.
        if (mResponse.projectNoDict == 0) {// 项目号录入为0,不显示,false
            rr_projectnodoct.setVisibility(View.GONE);
            isProNumMust = false;
        } else if (mResponse.projectNoDict == 1) {//显示，false
            rr_projectnodoct.setVisibility(View.VISIBLE);
            mTvProNum.setText(ResHelper.getString(R.string.usercar_apply_pronuminput));
            isProNumMust = false;
        } else {
            rr_projectnodoct.setVisibility(View.VISIBLE);
            mTvProNum.setText(Html.fromHtml(ResHelper.getString(R.string.usercar_apply_pronum_html)));
            isProNumMust = true;
        }
        // The title changes only if some scene in the list matches sceneId; otherwise it keeps its
        // old text.
        if (mResponse.sceneList != null && !mResponse.sceneList.isEmpty() && !TextUtils.isEmpty(mResponse.sceneList.get(0).sceneName)) {
            for (int i = 0; i < mResponse.sceneList.size(); i++) {
                if (mResponse.sceneList.get(i).sceneId.equals(sceneId)) {
                    tv_condition_title.setText(mResponse.sceneList.get(i).sceneName);
                }
            }
        }
        if (!TextUtils.isEmpty(mResponse.reserveTime)) {
            timeIntergrval = PaxAppUtils.StringToInt(mResponse.reserveTime);
        }

        // A missing quota or "-1" shows the unlimited text in place of an amount.
        if (!TextUtils.isEmpty(mResponse.sceneQuota) && !mResponse.sceneQuota.equals("-1")) {
            tv_limit_timesmoney.setText(getResources().getString(R.string.quota_eachtimes) + mResponse.sceneQuota + getResources().getString(R.string.mytrip_yuan));
        } else {
            tv_limit_timesmoney.setText(getResources().getString(R.string.quota_eachtimes) + getResources().getString(R.string.unlimit_money));
        }
        if (!TextUtils.isEmpty("" + mResponse.usePersonalQuota) && mResponse.usePersonalQuota == 1) {// 如果等于1，有额度，否则没额度
            tv_limit_singlesmoney.setText(ResHelper.getString(R.string.travel_apply_limit_personal) + getResources().getString(R.string.limit_moneytips));
        } else {
            tv_limit_singlesmoney.setText(ResHelper.getString(R.string.travel_apply_limit_personal) + getResources().getString(R.string.unlimit_moneytips));
        }

        // Car group names are joined with commas, for example A, B and C give "A,B,C".
        if (mResponse.carGroup != null && mResponse.carGroup.size() != 0) {
            String temStr = mResponse.carGroup.get(0).carGroupName;
            for (int i = 1; i < mResponse.carGroup.size(); i++) {
                temStr = temStr + "," + mResponse.carGroup.get(i).carGroupName;
            }
            tv_canuse_car.setText(ResHelper.getString(R.string.travel_apply_canuse_car) + temStr);
        }
        if (TextUtils.isEmpty(mResponse.sceneUseCarStand)) {
            tv_usecar_stand.setVisibility(View.GONE);
        } else {
            tv_usecar_stand.setVisibility(View.VISIBLE);
            tv_usecar_stand.setText(ResHelper.getString(R.string.quota_usecar_stand, mResponse.sceneUseCarStand));
        }
        isSameCity = mResponse.sameCity == 1 ? true : false;

        // Up to three approvers are all listed, and beyond three the first three get a suffix. For
        // example, five approvers A to E give "A,B,C" plus the suffix. With no approvers the role
        // name is shown, or nothing when it is null.
        if (mResponse.approvalUser != null && !mResponse.approvalUser.isEmpty()) {
            String temStr = mResponse.approvalUser.get(0).approvalUserName;
            if (mResponse.approvalUser.size() <= 3) {
                for (int i = 1; i < mResponse.approvalUser.size(); i++) {
                    temStr = temStr + "," + mResponse.approvalUser.get(i).approvalUserName;
                }
                tv_approver.setText(temStr);// 审批人的名字
            } else {
                for (int i = 1; i < 3; i++) {
                    temStr = temStr + "," + mResponse.approvalUser.get(i).approvalUserName;
                }
                tv_approver.setText(temStr + "等");// 审批人的名字
            }
        } else {
            tv_approver.setText((mResponse.roleName != null) ? mResponse.roleName : "");
        }
        // Only peerDict 0 hides the colleague row; any other value shows it.
        if (mResponse.peerDict == 0) {//只有0是不显示
            rrColleague.setVisibility(View.GONE);
        } else {
            rrColleague.setVisibility(View.VISIBLE);
        }
        lineLimit = mResponse.lineLimit == 1 ? true : false;//true表示有线路限制
        // lineLimit is passed twice; the via-point row depends on viaDict being 1.
        mTimeAddressView.showWhichOne(lineLimit, (mResponse.viaDict == 1), lineLimit, 2);
        mTimeAddressView.setIsSameCity(mResponse.sameCity == 1 ? true : false);
        mList = mResponse.sceneList;
        // limitCity is refilled in place, so the list passed to pickers and to the view before
        // this call also sees the new cities.
        limitCity.clear();
        if (mResponse.limitCity != null && mResponse.limitCity.size() > 0) {
            limitCity.addAll(mResponse.limitCity);
        }
        mTimeAddressView.setLimitCity(limitCity);
        if (!TextUtils.isEmpty(mResponse.reserveTime)) {
            mTimeAddressView.setIntergalTime(mResponse.reserveTime);
        }
        mPopWindow.setData(mList, sceneId, 1);

        // Overwrites carpoolDesc even with null; onCompleteCallBack only replaces it with
        // non-empty values.
        submitBean.carpoolDesc = mResponse.carpoolDesc;
    }

    @Override
    public void adapterResetData(UserSubmitShowBean mResponse) {
        adapterData(mResponse);
        if (mResponse.applyDetail == null || TextUtils.isEmpty(mResponse.applyDetail.templateId) || !mResponse.applyDetail.templateId.equals("2")) {
            return;
        }
        mTimeAddressView.initResetData(mResponse.applyDetail);
        if (etUsecarPeopleView.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(mResponse.applyDetail.riderName)) {
                mSelectContact.name = mResponse.applyDetail.riderName;
                mSelectContact.phone = mResponse.applyDetail.riderPhone;
                fillPassengerData(mSelectContact);
            }
        }

        if (rrColleague.getVisibility() == View.VISIBLE) {
            if (mResponse.applyDetail.peerList != null && !mResponse.applyDetail.peerList.isEmpty()) {
                for (PeerListBean bean : mResponse.applyDetail.peerList) {
                    // Restored colleagues are appended after any already in the list.
                    mColleagueAdapter.addColluageData(new SelectContact(bean.peerName, bean.peerPhone, false), mColleagueAdapter.getData().size());
                }
                mColleagueRecyclerView.invalidateItemDecorations();
            }
        }
        if (rr_projectnodoct.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(mResponse.applyDetail.projectNo)) {
                et_pronum.setText(mResponse.applyDetail.projectNo);
            }
        }

        if (!TextUtils.isEmpty(mResponse.applyDetail.useReason)) {
            et_reason.setText(mResponse.applyDetail.useReason);
        }
        // Set text already fires the text stream, but the restored time and address also come into
        // play, so enabling is checked again here.
        tv_submit.setEnabled(canClickSubmit());
    }

    @Override
    public void failLoading() {
        mLoadingLayout.failedLoading();
        ll_submit.setVisibility(View.GONE);
    }

    @Override
    public void stopLoading() {
        mLoadingLayout.stopLoading();
        ll_submit.setVisibility(View.VISIBLE);
    }

    @Override
    public void submitSuccess() {
        SYDialogUtil.showDialog(getActivity(), new SYDialog.MessageDialogBuilder(getActivity())
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setMessage(ResHelper.getString(R.string.approvals_success_tips))
                .addAction(0, getString(R.string.app_know),
                        0, new SYDialogAction.ActionListener() {
                            @Override
                            public void onClick(SYDialog dialog, int index) {
                                dialog.dismiss();
                                getActivity().onBackPressed();
                            }
                        }));
    }

    @Override
    public void submitFailed(String msg) {
        ToastUtils.showCenterToast(getActivity(), msg);
    }

    /**
     * Checks in order: a start time is set; when meetingPlaneService is "1", a laterMinute is
     * chosen; under a line limit, both start and end addresses are set; a reason is typed; and,
     * when required, a project number is typed. The first check that fails returns false.
     */
    private Boolean canClickSubmit() {
        if (TextUtils.isEmpty(submitBean.startTime)) {
            return false;
        }
        if (!TextUtils.isEmpty(submitBean.meetingPlaneService) && submitBean.meetingPlaneService.equals("1")) {
            if (TextUtils.isEmpty(submitBean.laterMinute)) {//需要接机服务，但未填写分钟
                return false;
            }
        }
        if (lineLimit) {//true表示有线路限制
            if (TextUtils.isEmpty(submitBean.startAddr)) {
                return false;
            }
            if (TextUtils.isEmpty(submitBean.endAddr)) {
                return false;
            }
        }
        if (TextUtils.isEmpty(et_reason.getText().toString())) {
            return false;
        }
        if (isProNumMust && TextUtils.isEmpty(et_pronum.getText().toString())) {
            return false;
        }

        return true;
    }

    @Override
    public void noSceneError(String msg) {
        tv_hint.setText(msg);
    }

    /**
     * On API 24 and above, the popup height is set to the space below the anchor: screen height
     * plus status bar minus the anchor's bottom. For example 1920 + 60 - 300 gives 1680. Older
     * versions show it at its own height.
     */
    private void showPAsDropDown(SceneChangePopupWindow pw, View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);

            int height = anchor.getResources().getDisplayMetrics().heightPixels + StatusBarUtils.getStatusBarHeight(getActivity()) - visibleFrame.bottom;
            pw.setHeight(height);
            pw.showAsDropDown(anchor, xoff, yoff);
        } else {
            pw.showAsDropDown(anchor, xoff, yoff);
        }
    }

    /**
     * Gives a new SubmitDataBean and empties every input. The rider goes back to the user.
     */
    private void setDataEmpty() {
        // A new bean replaces the old one, so fields the view set earlier, such as carpool flags,
        // do not leak into the next scene.
        submitBean = new SubmitDataBean();
        mTimeAddressView.setDataEmpty();
        mColleagueList.clear();
        mColleagueAdapter.notifyDataSetChanged();
        mColleagueRecyclerView.invalidateItemDecorations();
        if (carGroup != null) {
            carGroup.clear();
        }
        et_reason.setText("");
        tv_submit.setEnabled(false);
        mSelectContact = new SelectContact(PaxApplication.PF.getLoginHqOwnUserName(), Login.getPhone(), true);
        fillPassengerData(mSelectContact);
        et_pronum.setText("");
        // Clearing the id makes the next loadData a fresh scene load and sends no oldApplyId.
        mApplyId = "";
    }

    @Override
    public void OnLocationField(int i) {
    }

    @Override
    public void onGeoError(int errorCode) {
    }

    @Override
    public void onGeoCompleted(PoiInfoBean poiInfoBean) {
        if (poiInfoBean == null) return;
        if (!TextUtils.isEmpty(submitBean.startPoint)) {
            OkLocationInfo.LngLat mStartPoint = new OkLocationInfo.LngLat(
                    ConvertUtils.convert2Double(submitBean.startPoint.split(",")[0]),
                    ConvertUtils.convert2Double(submitBean.startPoint.split(",")[1])
            );
            if (mStartPoint.toString().equals(poiInfoBean.location.toString())) {
                submitBean.startCityId = CityHelper.getCityId(poiInfoBean.city);
            }
        }
        if (!TextUtils.isEmpty(submitBean.endPoint)) {
            OkLocationInfo.LngLat mEndPoint = new OkLocationInfo.LngLat(ConvertUtils.convert2Double(submitBean.endPoint.split(",")[0]),
                    ConvertUtils.convert2Double(submitBean.endPoint.split(",")[1])
            );
            if (mEndPoint.toString().equals(poiInfoBean.location.toString())) {
                submitBean.endCityId = CityHelper.getCityId(poiInfoBean.city);
            }
        }
    }

    private void hideSoftInput() {
        // peekDecorView returns null before the window has a decor, and then there is nothing to
        // hide.
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imgr != null) {
                imgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    private void setEditTextSytle() {
        //表情过滤器
        emojiFilter = new InputFilter() {
            Pattern emoji = Pattern.compile(
                    "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int i, int j, Spanned spanned, int k, int l) {
                Matcher emojiMatcher = emoji.matcher(source);
                if (source.toString().equals(" ") || source.toString().contentEquals("\n") || emojiMatcher.find()) {
                    ToastUtils.showCenterToast(getActivity(), getResources().getString(R.string.no_support_typewriting));
                    return "";
                }
                return null;
            }
        };
        et_reason.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), emojiFilter});
        et_pronum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50), emojiFilter});
    }
}
