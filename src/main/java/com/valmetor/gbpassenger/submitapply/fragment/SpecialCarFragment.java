/*
 * Collects a car application form and submits it through SpecialCarPresenter. On load the
 * presenter fetches the scene configuration, or the data of an earlier application when an apply
 * id was passed, and calls back adapterData or adapterResetData to fill the screen. The child
 * views (time/address, contact person, car groups) and the edit texts report changes through
 * listeners that write into the shared mBeanBuilder and re-run canClickSubmit to toggle the submit
 * button. When a chosen point has no city id, GEOPresenter is asked to reverse-geocode it and
 * onGeoCompleted fills the id in. Submitting shows a confirmation dialog before the built bean
 * goes to the presenter. The view fields are assigned in findViews and must exist before
 * setListener and initData touch them.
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
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.xuhao.android.lib.fragment.BaseFragmentWithUIStuff;
import cn.xuhao.android.lib.utils.ConvertUtils;

import com.google.gson.Gson;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.citypicker.CityHelper;
import com.valmetor.gbpassenger.citypicker.data.CityEntity;
import com.valmetor.gbpassenger.common.ToastUtils;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.home.airport.data.AirPortResponse;
import com.valmetor.gbpassenger.home.airport.widget.AirportTerminalDialog;
import com.valmetor.gbpassenger.home.airport.widget.ReceptionChoiceTimeDialog;
import com.valmetor.gbpassenger.home.common.geo.GEOContract;
import com.valmetor.gbpassenger.home.common.geo.GEOPresenter;
import com.valmetor.gbpassenger.paxselector.data.SelectContact;
import com.valmetor.gbpassenger.submitapply.ChooseCarGroupActivity;
import com.valmetor.gbpassenger.submitapply.SceneChangePopupWindow;
import com.valmetor.gbpassenger.submitapply.SpecialCarContract;
import com.valmetor.gbpassenger.submitapply.SpecialCarPresenter;
import com.valmetor.gbpassenger.submitapply.data.CarGroupBean;
import com.valmetor.gbpassenger.submitapply.data.ServiceTypeListBean;
import com.valmetor.gbpassenger.submitapply.data.SubmitDataBean;
import com.valmetor.gbpassenger.submitapply.data.TravelLimitCityBean;
import com.valmetor.gbpassenger.submitapply.data.UserSubmitShowBean;
import com.valmetor.gbpassenger.submitapply.dialog.SubmitApplyDialogFragment;
import com.valmetor.gbpassenger.submitapply.layoutview.AddCarGroupView;
import com.valmetor.gbpassenger.submitapply.layoutview.ContactPeopleView;
import com.valmetor.gbpassenger.submitapply.layoutview.SpecialCarSubmitTimeAddView;
import com.valmetor.gbpassenger.submitapply.layoutview.TypeChooseDialog;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.valmetor.gbpassenger.widget.hqdatetimedialog.HqDateTimeSelectedDialog;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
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
import rx.functions.Func3;

/**
 * Acts as the presenter's view, a location-field listener and the reverse-geocode view, so all
 * three callback sets arrive on this one fragment.
 */
public class SpecialCarFragment extends BaseFragmentWithUIStuff implements SpecialCarContract.View,
        IOkLocationManager.OnLocationFieldListener,
        GEOContract.View{
    EditText et_pronum;
    EditText et_reason;
    EditText mEtSpecialReason;
    TextView tv_condition_title;
    TextView tv_submit;
    TextView tv_limit_timesmoney;
    TextView tv_limit_singlesmoney;
    TextView tv_canuse_car;
    TextView tv_usecar_stand;
    RelativeLayout rrServiceType;
    TextView mServiceType;
    TextView mTvProNum;
    RelativeLayout rr_projectnodoct;
    /**
     * Holds every form value until submission; setDataEmpty swaps in a fresh builder, and
     * canClickSubmit reads its fields directly.
     */
    SubmitDataBean.Builder mBeanBuilder = new SubmitDataBean.Builder();
    RelativeLayout rr_condition;
    /**
     * Null on the first load; afterwards taken from the response in adapterData or from the scene
     * popup selection.
     */
    String sceneId;
    /**
     * Reused list that adapterData clears and refills, then hands to the time/address view.
     */
    public ArrayList<TravelLimitCityBean> limitCity = new ArrayList<TravelLimitCityBean>();
    /**
     * True only when the response's projectNoDict is neither 0 nor 1; canClickSubmit then requires
     * a project number.
     */
    boolean isProNumMust;
    /**
     * Scene list from the last response; the popup callback indexes into it by position.
     */
    List<UserSubmitShowBean.SceneListBean> mList;
    /**
     * Null when the response carries no service types, in which case tapping the service type row
     * does nothing.
     */
    TypeChooseDialog mTypeDialog;
    String serviceTypeId;
    SpecialCarSubmitTimeAddView mTimeAddressView;
    ContactPeopleView mContactPeopleView;
    InputFilter emojiFilter;
    TextView mApprover;
    SceneChangePopupWindow mPopWindow;
    private AddCarGroupView mAddCarGroupView;
    /**
     * Price list fetched for the car group picker and passed to ChooseCarGroupActivity.
     */
    private ArrayList<CarGroupBean> chooseBeans = new ArrayList<>();
    SpecialCarPresenter mPresenter;
    /**
     * Local copy of the car groups shown in AddCarGroupView, used for the estimated amount and the
     * confirmation dialog.
     */
    private ArrayList<CarGroupBean> mCarGroupBeans = new ArrayList<>();
    private GEOPresenter mGEOPresenter;
    /**
     * Whether via points are allowed, from the response's viaDict; reused whenever the layout is
     * switched by service type.
     */
    private boolean mViaDict = false;
    // 二次订单的ApplyId
    String mApplyId;
    /**
     * Stores the id under "applyId"; parseBundle reads it back, and a null or empty id leaves
     * mApplyId null so loadData takes the normal path.
     */
    public static SpecialCarFragment getInstance(String applyId) {
        SpecialCarFragment mFragmenr = new SpecialCarFragment();
        Bundle bundle = new Bundle();
        bundle.putString("applyId",applyId);
        mFragmenr.setArguments(bundle);
        return mFragmenr;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_special_car;
    }

    @Override
    protected void parseBundle(Bundle bundle) {
        // Only a non-empty id is kept, so mApplyId stays null rather than empty for a fresh
        // application.
        if (!TextUtils.isEmpty(bundle.getString("applyId"))){
            mApplyId = bundle.getString("applyId");
        }
    }

    @Override
    protected void findViews() {
        tv_condition_title = (TextView) findViewById(R.id.tv_condition_title);
        tv_limit_timesmoney = (TextView) findViewById(R.id.tv_limit_timesmoney);
        tv_limit_singlesmoney = (TextView) findViewById(R.id.tv_limit_singlesmoney);
        tv_canuse_car = (TextView) findViewById(R.id.tv_canuse_car);
        mTimeAddressView = (SpecialCarSubmitTimeAddView) findViewById(R.id.timeaddview);
        mContactPeopleView = (ContactPeopleView) findViewById(R.id.contactpeopleview);
        mAddCarGroupView = (AddCarGroupView) findViewById(R.id.add_car_group_view);
        tv_usecar_stand = (TextView) findViewById(R.id.tv_usecar_stand);
        rrServiceType = (RelativeLayout) findViewById(R.id.rr_service_type);
        mServiceType = (TextView) findViewById(R.id.tv_charteredcar_type);
        mApprover = (TextView) findViewById(R.id.tv_approver);
        rr_projectnodoct = (RelativeLayout) findViewById(R.id.rr_projectnodoct);
        mTvProNum = (TextView) findViewById(R.id.tv_pronum);
        et_pronum = (EditText) findViewById(R.id.et_pronum);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        // Starts disabled; only canClickSubmit results enable it later.
        tv_submit.setEnabled(false);
        et_reason = (EditText) findViewById(R.id.et_reason);
        mEtSpecialReason = (EditText) findViewById(R.id.et_special_reason);
        rr_condition = (RelativeLayout) findViewById(R.id.rr_condition);
    }

    @Override
    protected void initObjects() {
        // The presenter calls back into this fragment's SpecialCarContract.View methods; the GEO
        // presenter answers through onGeoCompleted and onGeoError.
        mPresenter = new SpecialCarPresenter(this);
        mPopWindow = new SceneChangePopupWindow(getActivity());
        mGEOPresenter = new GEOPresenter(this);
    }

    @Override
    protected void initData() {
       // Fetches data first, then installs the input filters on the three edit texts.
       loadData();
       setEditTextSytle();
    }

    /**
     * Picks the endpoint by mApplyId. After a scene change setDataEmpty sets mApplyId to "", so
     * the reload goes through getData with the newly chosen sceneId.
     */
    private void loadData() {
        // 正常流程的订单
        if (TextUtils.isEmpty(mApplyId)){
            mPresenter.getData(sceneId);
        }else{
            // 二次预约订单
            mPresenter.getResetData(mApplyId);
        }
    }

    @Override
    protected void setListener() {
        /*
            根据输入内容切换提交按钮的可点击状态。
         */
        Observable<CharSequence> obEtReason = RxTextView.textChanges(et_reason);
        Observable<CharSequence> obEtproNum = RxTextView.textChanges(et_pronum);
        Observable<CharSequence> onType = RxTextView.textChanges(mServiceType);
        // combineLatest emits once all three sources have emitted and then on every later change;
        // the emitted texts are ignored and canClickSubmit reads the current state itself.
        // Address, rider and car group changes are not part of this stream, so their listeners
        // re-run the check themselves.
        Subscription mScribe = Observable.combineLatest(obEtReason,obEtproNum,onType, new Func3<CharSequence, CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3) {
                return canClickSubmit();
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                tv_submit.setEnabled(aBoolean);
            }
        });
        addSubscribe(mScribe);
        mAddCarGroupView.setOnCarGroupChangedListener(new AddCarGroupView.CarGroupChangedListener() {
            @Override
            public void onChangeCallBack(ArrayList<CarGroupBean> carGroupBeans) {
                // Copies the view's list into the local one; a null or empty callback leaves the
                // local list empty.
                if (mCarGroupBeans == null) {
                    mCarGroupBeans = new ArrayList<>();
                }
                mCarGroupBeans.clear();
                if (carGroupBeans != null && !carGroupBeans.isEmpty()) {
                    mCarGroupBeans.addAll(carGroupBeans);
                }
                // Stores JSON, or null for no groups, which makes the carGroup check in
                // canClickSubmit fail and disables submit.
                mBeanBuilder.setCarGroup(getAdapterDataToString(carGroupBeans));
                tv_submit.setEnabled(canClickSubmit());
            }
        });
        mTimeAddressView.setOnTextCompleteListener(new SpecialCarSubmitTimeAddView.TextChangedListener() {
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
                // Clears only the start city, date, week and time; the addresses stay in the
                // builder, and submit is forced off.
                mBeanBuilder.setStartCityId("").setStartDate("").setStartWeek("")
                        .setStartTime("");
                tv_submit.setEnabled(false);
            }

            @Override
            public void onCompleteCallBack(SubmitDataBean submitDataBean) {
                // Copies every time, address, flight and amount field the view reports,
                // overwriting earlier values including empty ones.
                mBeanBuilder.setStartCityId(submitDataBean.startCityId)
                        .setStartPoint(submitDataBean.startPoint).setStartAddr(submitDataBean.startAddr)
                        .setEndCityId(submitDataBean.endCityId).setEndPoint(submitDataBean.endPoint)
                        .setEndAddr(submitDataBean.endAddr).setStartDate(submitDataBean.startDate)
                        .setStartWeek(submitDataBean.startWeek).setStartTime(submitDataBean.startTime)
                        .setEndDate(submitDataBean.endDate).setEndWeek(submitDataBean.endWeek)
                        .setEndTime(submitDataBean.endTime).setEstimatedAmount(submitDataBean.estimatedAmount)
                        .setFlightNo(submitDataBean.flightNo).setFlightDate(submitDataBean.flightDate)
                        .setLaterMinute(submitDataBean.laterMinute);
                // A point is stored as "lng,lat" text; for "116.40,39.90" the first part 116.40
                // and second part 39.90 are passed in that order. A lookup is requested only when
                // the point exists but its city id is still missing.
                if (!TextUtils.isEmpty(mBeanBuilder.startPoint)
                        && TextUtils.isEmpty(mBeanBuilder.startCityId)
                        ) {
                    mGEOPresenter.requestGeoSearch(new OkLocationInfo.LngLat(
                            ConvertUtils.convert2Double(mBeanBuilder.startPoint.split(",")[0]),
                            ConvertUtils.convert2Double(mBeanBuilder.startPoint.split(",")[1])));
                }
                // Same lookup for the end point; both answers come back through the one
                // onGeoCompleted callback.
                if (!TextUtils.isEmpty(mBeanBuilder.endPoint)
                        && TextUtils.isEmpty(mBeanBuilder.endCityId)
                        ) {
                    mGEOPresenter.requestGeoSearch(new OkLocationInfo.LngLat(
                            ConvertUtils.convert2Double(mBeanBuilder.endPoint.split(",")[0]),
                            ConvertUtils.convert2Double(mBeanBuilder.endPoint.split(",")[1])));
                }
                // Re-evaluated here because the city ids may still be empty until the geocode
                // answers. onGeoCompleted re-runs this check when the answer arrives.
                tv_submit.setEnabled(canClickSubmit());
            }
        });
        mTimeAddressView.setOnShowAirportTerminalDialogListener(new SpecialCarSubmitTimeAddView.ShowAirportTerminalDialogListener() {
            @Override
            public void onShowDialog(AirportTerminalDialog mDialog) {
                mDialog.show(getChildFragmentManager(), "airport_terminal_dialog");
            }
        });
        // throttleFirst drops any further taps within one second of the first, so the dialog is
        // not shown twice.
        addSubscribe(RxView.clicks(rrServiceType).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Shown with the fragment's own manager, unlike the time dialogs, which
                        // use the child manager.
                        if (mTypeDialog != null) {
                            mTypeDialog.show(getFragmentManager(), "mTypeDialog");
                        }

                    }
                }));
        mContactPeopleView.setOnTextCompleteListener(new ContactPeopleView.TextChangedListener() {
            @Override
            public void onCompleteCallBack(SubmitDataBean mBean) {
                // Only the rider name is checked by canClickSubmit; the phone is carried along for
                // submission.
                mBeanBuilder.setRiderName(mBean.riderName).setRiderPhone(mBean.riderPhone);
                tv_submit.setEnabled(canClickSubmit());
            }

            @Override
            public void onColleagueChanged() {

            }
        });

        // The scene popup drops down under the activity's tab layout view, with its height
        // adjusted in showPAsDropDown.
        addSubscribe(RxView.clicks(rr_condition).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        hideSoftInput();
                        showPAsDropDown(mPopWindow,
                                getActivity().findViewById(R.id.home_bussinapply_tablayout), 0, 0);
                    }
                }));
        // Taps within one second of the first are ignored, so the confirmation dialog opens once
        // per burst.
        addSubscribe(RxView.clicks(tv_submit).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        submitAllData();
                    }
                }));

        // Updates the title and sceneId from the chosen position, then clears the form and
        // reloads. setDataEmpty must run before loadData so the cleared mApplyId sends the reload
        // down the normal path.
        mPopWindow.setTitleListener(new SceneChangePopupWindow.SceneChangedListener() {
            @Override
            public void sureCallBack(int pos) {
                tv_condition_title.setText(mList.get(pos).sceneName);
                sceneId = mList.get(pos).sceneId;
                mPopWindow.dismiss();
                setDataEmpty();
                loadData();
            }
        });
        // Needs both a start city id and a service type; the presenter answers in
        // adapterBasePriceData, and the picked group returns through onActivityResult under
        // CHOOSE_CAR_GROUP.
        mAddCarGroupView.setOnAddClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mBeanBuilder.startCityId)
                        && !TextUtils.isEmpty(serviceTypeId)) {
                    mPresenter.getBasePrice(sceneId, mBeanBuilder.startCityId, serviceTypeId);

                } else {
                    showToast(R.string.apply_choose_car_no_servicetype_or_cityid);

                }
            }
        });

    }

    /**
     * Dispatches results by request code to the child view that started them; results with no
     * intent or no extras are ignored, and resultCode is not checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.getExtras() != null) {
            Bundle extras = data.getExtras();
            switch (requestCode) {
                case RequestCodeForResult.SELECT_CITY:
                    CityEntity cityEntity = extras.getParcelable("PICK_CITY_RESULT");
                    String cityId = cityEntity.getCityId();
                    mTimeAddressView.handAirportTerminaData(cityId);
                    break;
                case RequestCodeForResult.PICK_AIRLINE:
                    AirPortResponse.AirPlaneEntity entity = extras.getParcelable("air_line_info_result");
                    boolean isInvalide = extras.getBoolean("air_line_info_result_is_invalide");
                    mTimeAddressView.handFlightInfoResultData(entity,isInvalide);
                    break;
                case RequestCodeForResult.SELECT_PAX:
                    mContactPeopleView.fillPassengerData(extras.<SelectContact>getParcelable("pax_selector"));
                    break;
                case RequestCodeForResult.SELECT_STATRT_ADDRESS:
                    mTimeAddressView.setneedShowData(RequestCodeForResult.SELECT_STATRT_ADDRESS,extras);
                    break;
                case RequestCodeForResult.SELECT_END_ADDRESS:
                    mTimeAddressView.setneedShowData(RequestCodeForResult.SELECT_END_ADDRESS,extras);
                    break;
                // Forwarded to the time/address view under the same code, like the start and end
                // address results.
                case 147:
                    mTimeAddressView.setneedShowData(147,extras);
                    break;
                case RequestCodeForResult.CHOOSE_CAR_GROUP:
                    // Only a group with a non-empty carGroupId is added to the car group view.
                    CarGroupBean bean = extras.getParcelable("carGroup");
                        if (bean!=null&&!TextUtils.isEmpty(bean.carGroupId)){
                            mAddCarGroupView.setAdapterData(bean);
                        }
                    break;
                default:
                    break;
            }
        }


    }

    /**
     * Fills the screen from the scene configuration; also runs first inside adapterResetData.
     */
    @Override
    public void adapterData(UserSubmitShowBean mResponse) {
        sceneId = mResponse.sceneId;
        mList = mResponse.sceneList;
        // A new type dialog is built on every load, and setTypeDialogListener attaches its
        // selection handler.
        if (mResponse.serviceType != null && mResponse.serviceType.size() != 0) {
            mTypeDialog = TypeChooseDialog.newInstance(mResponse.serviceType);
            setTypeDialogListener();
        } else {
            mTypeDialog = null;
        }
        // Sets the title to the scene whose id equals sceneId; there is no break, so the last
        // match wins, and with no match the title keeps its old text.
        if (mResponse.sceneList != null && !mResponse.sceneList.isEmpty() && !TextUtils.isEmpty(mResponse.sceneList.get(0).sceneName)) {
            for (int i = 0; i < mResponse.sceneList.size(); i++) {
                if (mResponse.sceneList.get(i).sceneId.equals(sceneId)) {
                    tv_condition_title.setText(mResponse.sceneList.get(i).sceneName);
                }
            }
        }
        // An empty quota or "-1" shows the unlimited text; otherwise the amount is placed between
        // the prefix and the currency unit string.
        if (TextUtils.isEmpty(mResponse.sceneQuota) || mResponse.sceneQuota.equals("-1")) {
            tv_limit_timesmoney.setText(getResources().getString(R.string.quota_eachtimes)
                    + getResources().getString(R.string.unlimit_money));
        } else {
            tv_limit_timesmoney.setText(getResources().getString(R.string.quota_eachtimes)
                    + mResponse.sceneQuota + getResources().getString(R.string.mytrip_yuan));
        }
        // Only a usePersonalQuota of 1 selects the limited tip; every other value shows the
        // unlimited tip.
        if (TextUtils.isEmpty("" + mResponse.usePersonalQuota) || mResponse.usePersonalQuota != 1) {
            tv_limit_singlesmoney.setText(ResHelper.getString(R.string.travel_apply_limit_personal)
                    + getResources().getString(R.string.unlimit_moneytips));
        } else {
            tv_limit_singlesmoney.setText(ResHelper.getString(R.string.travel_apply_limit_personal)
                    + getResources().getString(R.string.limit_moneytips));
        }
        String temStr;
        // Names are joined with commas, e.g. groups A, B, C give "A,B,C"; an empty or missing list
        // leaves the previous text in place.
        if (mResponse.carGroup != null && mResponse.carGroup.size() != 0) {
            temStr = mResponse.carGroup.get(0).carGroupName;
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

        // Up to three approvers are shown, skipping empty names after the first. With five
        // approvers, names 1 to 3 are joined and a fixed suffix is appended; with none, roleName
        // or "" is shown.
        if (mResponse.approvalUser != null && !mResponse.approvalUser.isEmpty()) {
            temStr = mResponse.approvalUser.get(0).approvalUserName;
            if (mResponse.approvalUser.size() <= 3) {
                for (int i = 1; i < mResponse.approvalUser.size(); i++) {
                    if (!TextUtils.isEmpty(mResponse.approvalUser.get(i).approvalUserName)) {
                        temStr = temStr + "," + mResponse.approvalUser.get(i).approvalUserName;
                    }
                }
                mApprover.setText(temStr);
            } else {
                for (int i = 1; i < 3; i++) {
                    if (!TextUtils.isEmpty(mResponse.approvalUser.get(i).approvalUserName)) {
                        temStr = temStr + "," + mResponse.approvalUser.get(i).approvalUserName;
                    }
                }
                mApprover.setText(temStr  + "\u7b49");

            }
        } else {
            mApprover.setText(mResponse.roleName != null ? mResponse.roleName : "");
        }
        // 目前这个projectNodict这个东西仅供下面判断是否展示项目编号布局并判断是否可以为空。
        // 值为 1的时候是显示项目编号布局，但是不加载“项目编号必输”。
        // 值为 2的时候是显示项目编号，并且设置为“项目编号”和“必输”两个颜色的字体。
        // 值为 0的时候，什么都不显示。
        // 值为 任意的时候，了解为可输性（默认值2）
        if (mResponse.projectNoDict == 0) {
            rr_projectnodoct.setVisibility(View.GONE);
            isProNumMust = false;
        } else if (mResponse.projectNoDict == 1) {
            rr_projectnodoct.setVisibility(View.VISIBLE);
            mTvProNum.setText(ResHelper.getString(R.string.usercar_apply_pronuminput));
            isProNumMust = false;
        } else {
            // Any value other than 0 or 1, such as 2 or 7, lands here and makes the project number
            // required.
            rr_projectnodoct.setVisibility(View.VISIBLE);
            mTvProNum.setText(Html.fromHtml(ResHelper
                    .getString(R.string.usercar_apply_pronum_html)));
            isProNumMust = true;
        }
        // Cleared before refilling so cities from a previous scene do not carry over.
        limitCity.clear();
        if (mResponse.limitCity != null && mResponse.limitCity.size() > 0) {
            limitCity.addAll(mResponse.limitCity);
        }
        mTimeAddressView.setLimitCity(limitCity);
        // The reserve time is only pushed when present, so an empty value leaves the view's
        // previous setting.
        if (!TextUtils.isEmpty(mResponse.reserveTime)) {
            mTimeAddressView.setIntergalTime(mResponse.reserveTime);
        }

        mTimeAddressView.setIsSameCity(mResponse.sameCity == 1 ? true : false);
        // 是否支持途经点
        mViaDict = mResponse.viaDict == 1 ? true : false;
        // Resets the time/address layout to its default form with service type "-1" until a type
        // is picked.
        mTimeAddressView.showWhichOne(false, true, mViaDict, false, "-1");
        // Gives the popup the new scene list and the current id so it can mark the selected entry.
        mPopWindow.setData(mList, sceneId, 8);
    }

    /**
     * Applies the configuration first, then, only for templateId "8", restores the earlier
     * application: service type, layout, time and address, car groups, special requirement, rider,
     * project number and reason, and finally re-checks the submit state.
     */
    @Override
    public void adapterResetData(UserSubmitShowBean mResponse) {
        adapterData(mResponse);
        if (mResponse.applyDetail != null &&
                !TextUtils.isEmpty(mResponse.applyDetail.templateId)&&
                mResponse.applyDetail.templateId.equals("8")
                ) {
            if (mResponse.serviceType !=null&&mResponse.serviceType.size()!=0) {
                // Takes the first offered type whose id equals the stored one; if none matches,
                // the builder's type stays empty and the default layout branch below is used.
                for (ServiceTypeListBean bean : mResponse.serviceType) {
                    if (!TextUtils.isEmpty(bean.serviceTypeId) &&
                            !TextUtils.isEmpty(mResponse.applyDetail.serviceTypeId)&&
                            bean.serviceTypeId.equals(mResponse.applyDetail.serviceTypeId)) {
                        mBeanBuilder.setServiceTypeId(bean.serviceTypeId);
                        mBeanBuilder.setServiceTypeName(bean.serviceTypeName);
                        serviceTypeId = bean.serviceTypeId;
                        mServiceType.setText(bean.serviceTypeName);
                        break;
                    }
                }
            }
            // Same branching on "3", "5" and other ids as in setTypeDialogListener; the two must
            // stay in step so a restored order and a fresh selection get the same layout.
            if (!TextUtils.isEmpty(mBeanBuilder.serviceTypeId) && mBeanBuilder.serviceTypeId.equals("3")) {
                mTimeAddressView.showWhichOne(true, false, mViaDict, true, mBeanBuilder.serviceTypeId);
            } else if (!TextUtils.isEmpty(mBeanBuilder.serviceTypeId) && mBeanBuilder.serviceTypeId.equals("5")) {
                mTimeAddressView.showWhichOne(false, true, mViaDict, true, mBeanBuilder.serviceTypeId);
            } else {
                mTimeAddressView.showWhichOne(false, true, mViaDict, false, mBeanBuilder.serviceTypeId);
            }
            mTimeAddressView.initResetData(mResponse.applyDetail);

            if (mResponse.applyDetail.carGroup != null && !mResponse.applyDetail.carGroup.isEmpty()) {
                for (CarGroupBean bean : mResponse.applyDetail.carGroup) {
                    mAddCarGroupView.setAdapterData(bean);
                }
            }

            if (!TextUtils.isEmpty(mResponse.applyDetail.specialRequire)) {
                mEtSpecialReason.setText(mResponse.applyDetail.specialRequire);
            }
            // The rider is restored only when both name and phone are present.
            if (!TextUtils.isEmpty(mResponse.applyDetail.riderName) && !TextUtils.isEmpty(mResponse.applyDetail.riderPhone)) {
                mContactPeopleView.fillPassengerData(new SelectContact(mResponse.applyDetail.riderName,
                        mResponse.applyDetail.riderPhone,false));
            }
            if (!TextUtils.isEmpty(mResponse.applyDetail.projectNo)) {
                et_pronum.setText(mResponse.applyDetail.projectNo);
            }

            if (!TextUtils.isEmpty(mResponse.applyDetail.useReason)) {
                et_reason.setText(mResponse.applyDetail.useReason);
            }

            // Re-checked explicitly because several restored values are set on views whose change
            // callbacks are not part of the combined text stream.
            tv_submit.setEnabled(canClickSubmit());

        }
    }

    /**
     * Replaces the stored price list with the presenter's data and opens the group picker; nothing
     * happens if the car group view is absent.
     */
    @Override
    public void adapterBasePriceData(List<CarGroupBean> data) {
        if (mAddCarGroupView != null) {
            if (chooseBeans == null) {
                chooseBeans = new ArrayList<>();
            }
            chooseBeans.clear();
            chooseBeans.addAll(data);
            ChooseCarGroupActivity.start(getContext(), chooseBeans);
        }
    }

    /**
     * Empty on purpose, as are stopLoading and noSceneError; these callbacks change nothing on
     * screen.
     */
    @Override
    public void failLoading() {

    }

    @Override
    public void stopLoading() {

    }

    /**
     * The dialog cannot be cancelled or dismissed by touching outside; its single action closes it
     * and presses back on the activity.
     */
    @Override
    public void submitSuccess() {
        SYDialogUtil.showDialog(getActivity(), new SYDialog.MessageDialogBuilder(getActivity())
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setMessage(ResHelper.getString(R.string.special_approvals_success_tips))
                .addAction(0, getString(R.string.app_know), 0,
                    new SYDialogAction.ActionListener() {
                        @Override
                        public void onClick(SYDialog dialog, int index) {
                            dialog.dismiss();
                            getActivity().onBackPressed();
                        }
                    }));
    }

    @Override
    public void submitFailed(String msg) {
        showToast(msg);
    }

    @Override
    public void noSceneError(String msg) {

    }
    /**
     * Resets every input. Clearing the three edit texts fires their text streams, so
     * canClickSubmit runs and disables submit. mApplyId becomes "", so later loads take the normal
     * path and submissions carry an empty old apply id.
     */
    private void setDataEmpty() {

        mBeanBuilder = new SubmitDataBean.Builder();
        mTimeAddressView.setDataEmpty();
        mContactPeopleView.setDataEmpty();
        mAddCarGroupView.setDataEmpty();
        mServiceType.setText("");
        et_pronum.setText("");
        et_reason.setText("");
        mEtSpecialReason.setText("");
        mApplyId = "";

    }

    /**
     * Gson serialises the list into the string stored on the builder; null or empty input yields
     * null.
     */
    private String getAdapterDataToString(ArrayList<CarGroupBean> carGroupBeans) {
        return carGroupBeans != null && !carGroupBeans.isEmpty() ? new Gson().toJson(carGroupBeans) : null;
    }

    // 申请提交
    private void submitAllData() {
        // Writes the remaining view values into the builder just before confirmation; the template
        // id is fixed to "8".
        mBeanBuilder.setSceneId(sceneId);
        mBeanBuilder.setServiceTypeId(serviceTypeId);
        mBeanBuilder.setServiceTypeName(mServiceType.getText().toString());
        mBeanBuilder.setApplyReason(et_reason.getText().toString());
        mBeanBuilder.setSpecialRequire(mEtSpecialReason.getText().toString());
        mBeanBuilder.setTemplateId("8");
        // The project number is written only when non-empty, and cleared otherwise.
        if (!TextUtils.isEmpty(et_pronum.getText().toString())) {
            mBeanBuilder.setProjectNo(et_pronum.getText().toString());
        } else {
            mBeanBuilder.setProjectNo(null);
        }
        // The via points come from the time/address view as JSON.
        mBeanBuilder.setViaList(mTimeAddressView.getAvenueJson());
        mBeanBuilder.setEstimatedAmount(getEstimatedAmount());
        // Carries the earlier application's id, or "" after any reset, or null for a fresh form.
        mBeanBuilder.setOldApplyId(mApplyId);

        // 提交申请之前加一层dialog确认
        final SubmitApplyDialogFragment fragment =  SubmitApplyDialogFragment.newInstance(mBeanBuilder.build(),mCarGroupBeans,
                "8");
        // Submits first and then closes the confirmation dialog.
        fragment.setOnClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
                if (fragment!= null)
                fragment.dismiss();
            }
        });
        fragment.show(getFragmentManager(), "submit_apply_dialog_fragment");
    }

    /**
     * Builds again from the same builder, so the submitted bean matches the one shown in the
     * dialog unless the builder changed while the dialog was open.
     */
    private void submit() {
        mPresenter.submit(mBeanBuilder.build());
    }

    /**
     * 获取当前的预估费用
     */
    private String getEstimatedAmount() {
        // Sums basePrice × carGroupCount over the chosen groups and truncates to an int, e.g.
        // 120.5×2 + 80×1 = 321 gives "321". An empty list or a non-positive sum gives "0".
        String s;
        if (mCarGroupBeans == null || mCarGroupBeans.isEmpty()){
            s = "0";
        }else{
            double amount = 0;
            for (CarGroupBean bean :mCarGroupBeans){
                amount +=  ConvertUtils.convert2Double(bean.basePrice)*ConvertUtils.convert2Double(bean.carGroupCount);
            }
            if (amount > 0){
                s = String.valueOf((int)amount);
            }else{
                s = "0";
            }
        }
        return s;
    }


    /**
     * Selecting a type first wipes the whole form, then sets the type text and id; doing it the
     * other way round would let setDataEmpty erase the new selection. The layout branches on "3",
     * "5" and the rest, as in adapterResetData.
     */
    private void setTypeDialogListener() {
        mTypeDialog.setOnSelectedListener(new TypeChooseDialog.OnSelectedListener() {
            @Override
            public void onSelected(ServiceTypeListBean type) {
                setDataEmpty();
                mServiceType.setText(type.serviceTypeName);
                serviceTypeId = type.serviceTypeId;
                mTimeAddressView.setCharteredType(serviceTypeId);

                if (!TextUtils.isEmpty(serviceTypeId) && serviceTypeId.equals("3")) {
                    mTimeAddressView.showWhichOne(true, false, mViaDict, true, serviceTypeId);
                } else if (!TextUtils.isEmpty(serviceTypeId) && serviceTypeId.equals("5")) {
                    mTimeAddressView.showWhichOne(false, true, mViaDict, true, serviceTypeId);
                } else {
                    mTimeAddressView.showWhichOne(false, true, mViaDict, false, serviceTypeId);
                }
            }
        });
    }

    /**
     * One filter instance is shared by all three fields; each field gets its own length cap of 20,
     * 200 or 50 characters.
     */
    private void setEditTextSytle() {
        //使用滤波器，禁止表情输入

        emojiFilter = new InputFilter() {
            Pattern emoji = Pattern.compile(
                    "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Returning "" rejects the whole inserted chunk and shows a toast when it is
                // exactly one space, exactly a newline, or contains any character in the pattern's
                // ranges; null accepts the input unchanged. The matcher scans all of source, not
                // only start to end, so a paste of "abc" plus one such character is dropped whole.
                Matcher emojiMatcher = emoji.matcher(source);
                String s;
                if (source.toString().equals(" ") || source.toString().contentEquals("\n")
                        || emojiMatcher.find()) {
                    ToastUtils.showCenterToast(getActivity(),
                            getResources().getString(R.string.no_support_typewriting));
                    s = "";
                } else {
                    s = null;
                }
                return s;
            }
        };

        et_reason.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20),
                emojiFilter});

        mEtSpecialReason.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200),
                emojiFilter});

        et_pronum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50),
                emojiFilter});
    }

    /**
     * Checks the fields in order and returns false at the first gap: start time, start city id,
     * start address, end address when the view says a point is required, service type text, later
     * minute for type "3", car groups, rider name, reason, and the project number when it is
     * required.
     */
    private Boolean canClickSubmit(){

        /*
            开始时间，起点城市，起点地点，终点地点（需要到达）
            服务类型 包车小时需要之前多久。
         */

        if (TextUtils.isEmpty(mBeanBuilder.startTime)){
            return false;
        }else if (TextUtils.isEmpty(mBeanBuilder.startCityId)){
            return false;
        }else if (TextUtils.isEmpty(mBeanBuilder.startAddr)){
            return false;
        }else if (mTimeAddressView.getPointRequired()&&TextUtils.isEmpty(mBeanBuilder.endAddr)){
            return false;
        }else if (TextUtils.isEmpty(mServiceType.getText())){
            return false;
        }else if (!TextUtils.isEmpty(serviceTypeId)&&serviceTypeId.equals("3")&&TextUtils.isEmpty(mBeanBuilder.laterMinute)){
            return false;
        } else if (TextUtils.isEmpty(mBeanBuilder.carGroup)){
            return false;
        } else if (TextUtils.isEmpty(mBeanBuilder.riderName)){
            return false;
        }else if ((TextUtils.isEmpty(et_reason.getText().toString()))){
            return false;
        }else if (isProNumMust&& TextUtils.isEmpty(et_pronum.getText().toString())) {
            return false;
        }
        return true;
    }

    /**
     * On API 24 and later the height is set to the screen height plus the status bar height minus
     * the anchor's visible bottom, e.g. 1920 + 60 − 300 = 1680 pixels, so the popup fills the
     * space below the anchor; older versions keep the popup's own height.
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
     * Uses the decor view's window token; nothing happens when the decor view does not exist yet
     * or the input method service is unavailable.
     */
    private void hideSoftInput() {
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imgr = (InputMethodManager) getActivity().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imgr != null) {
                imgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Empty; location field changes do not affect this form.
     */
    @Override
    public void OnLocationField(int field) {

    }

    /**
     * Empty, so a failed lookup leaves the city id empty and submit stays disabled.
     */
    @Override
    public void onGeoError(int errorCode) {

    }

    /**
     * One callback serves both the start and end lookups. Each stored point is rebuilt as a LngLat
     * and its string form compared with the result's location, and only the side that matches gets
     * its city id. Afterwards the submit state is re-checked; a null result is ignored.
     */
    @Override
    public void onGeoCompleted(PoiInfoBean poiInfoBean) {
        if (poiInfoBean!=null){
            if (!TextUtils.isEmpty(mBeanBuilder.startPoint)){
                OkLocationInfo.LngLat mStartPoint = new OkLocationInfo.LngLat(
                        ConvertUtils.convert2Double(mBeanBuilder.startPoint.split(",")[0]),
                        ConvertUtils.convert2Double(mBeanBuilder.startPoint.split(",")[1]));
                if (mStartPoint.toString().equals(poiInfoBean.location.toString())){
                    mBeanBuilder.startCityId = CityHelper.getCityId(poiInfoBean.city);
                }
            }

            if (!TextUtils.isEmpty(mBeanBuilder.endPoint)){
                OkLocationInfo.LngLat mEndPoint = new OkLocationInfo.LngLat(
                        ConvertUtils.convert2Double(mBeanBuilder.endPoint.split(",")[0]),
                        ConvertUtils.convert2Double(mBeanBuilder.endPoint.split(",")[1]));
                if (mEndPoint.toString().equals(poiInfoBean.location.toString())){
                    mBeanBuilder.endCityId = CityHelper.getCityId(poiInfoBean.city);
                }
            }
            tv_submit.setEnabled(canClickSubmit());
        }
    }
}
