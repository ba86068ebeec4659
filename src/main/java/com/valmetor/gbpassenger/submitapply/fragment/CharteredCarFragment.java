/*
 * Collects and submits a chartered-car use application. The presenter's response reaches
 * adapterData (new form) or adapterResetData (form prefilled from an earlier application id) and
 * sets up quotas, approvers, the project-number field and the child views. The time/address view,
 * people view and type dialog report user input through callbacks into the shared mBeanBuilder,
 * and each change re-runs canClickSubmit to enable or disable the submit button. On submit the
 * builder is completed from the views, shown in a confirmation dialog, and sent through the
 * presenter once confirmed. findViews and initObjects must have run before initData and
 * setListener, which use their views and presenters.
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

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.citypicker.CityHelper;
import com.valmetor.gbpassenger.common.ToastUtils;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.home.common.geo.GEOContract;
import com.valmetor.gbpassenger.home.common.geo.GEOPresenter;
import com.valmetor.gbpassenger.paxselector.data.SelectContact;
import com.valmetor.gbpassenger.submitapply.CharteredCarContract;
import com.valmetor.gbpassenger.submitapply.CharteredCarPresenter;
import com.valmetor.gbpassenger.submitapply.SceneChangePopupWindow;
import com.valmetor.gbpassenger.submitapply.data.PeerListBean;
import com.valmetor.gbpassenger.submitapply.data.ServiceTypeListBean;
import com.valmetor.gbpassenger.submitapply.data.SubmitDataBean;
import com.valmetor.gbpassenger.submitapply.data.TravelLimitCityBean;
import com.valmetor.gbpassenger.submitapply.data.UserSubmitShowBean;
import com.valmetor.gbpassenger.submitapply.dialog.SubmitApplyDialogFragment;
import com.valmetor.gbpassenger.submitapply.layoutview.SubmitTimeAddView;
import com.valmetor.gbpassenger.submitapply.layoutview.TypeChooseDialog;
import com.valmetor.gbpassenger.submitapply.layoutview.UseCarPeopleView;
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

public class CharteredCarFragment extends BaseFragmentWithUIStuff implements CharteredCarContract.View, IOkLocationManager.OnLocationFieldListener, GEOContract.View {
    /**
     * One instance is shared by both edit texts and is created in setEditTextSytle, so it stays
     * null until initData has run.
     */
    InputFilter emojiFilter;
    EditText et_pronum;
    EditText et_reason;
    /**
     * Set by adapterData from projectNoDict; when true, canClickSubmit requires a non-empty
     * project number.
     */
    boolean isProNumMust;
    /**
     * A non-empty value makes loadData fetch the earlier application for prefilling and is sent as
     * the old apply id on submit; setDataEmpty resets it to "" when the scene changes.
     */
    String mApplyId;
    TextView mApprover;
    TextView mCharteredType;
    private GEOPresenter mGEOPresenter;
    /**
     * Collects everything submitted; child-view callbacks write into it as the user types, and
     * setDataEmpty replaces it with a fresh builder so no values carry over from the previous
     * scene.
     */
    SubmitDataBean.Builder mBeanBuilder = new SubmitDataBean.Builder();
    /**
     * Scene list from the latest response; the popup's selected position is used as an index into
     * it.
     */
    List<UserSubmitShowBean.SceneListBean> mList;
    UseCarPeopleView mPeopleView;
    SceneChangePopupWindow mPopWindow;
    CharteredCarPresenter mPresenter;
    SubmitTimeAddView mTimeAddressView;
    TextView mTvProNum;
    /**
     * Stays null until a response carries at least one service type, so a tap on the type row
     * before that does nothing.
     */
    TypeChooseDialog mTypeDialog;
    public ArrayList<TravelLimitCityBean> limitCity = new ArrayList();
    RelativeLayout rr_charteredcar;
    RelativeLayout rr_condition;
    RelativeLayout rr_projectnodoct;
    /**
     * Null until the first response sets it, so the first getData call passes null and later calls
     * pass the scene picked in the popup.
     */
    String sceneId;
    /**
     * Written by the type dialog or by prefilling, and copied into the builder only in
     * submitAllData.
     */
    String serviceTypeId;
    TextView tv_canuse_car;
    TextView tv_condition_title;
    TextView tv_limit_singlesmoney;
    TextView tv_limit_timesmoney;
    TextView tv_submit;
    TextView tv_usecar_stand;

    /** Rejects spaces, line breaks and emoji, showing a toast instead. */
    class EmojiInputFilter implements InputFilter {
        /**
         * The first two classes are supplementary-plane ranges written as surrogate pairs; the
         * third is a basic-plane symbol range.
         */
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

        EmojiInputFilter() {
        }

        /**
         * Per the InputFilter contract, returning "" drops the inserted text and returning null
         * keeps it. The space and line-break checks compare the whole inserted text, so typing a
         * single " " is rejected while pasting "a b" is kept unless the pattern also matches.
         */
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher m = this.emoji.matcher(source);
            if (source.toString().equals(" ") || source.toString().contentEquals("\n") || m.find()) {
                ToastUtils.showCenterToast(CharteredCarFragment.this.getActivity(), CharteredCarFragment.this.getResources().getString(R.string.no_support_typewriting));
                return "";
            }
            return null;
        }
    }

    /**
     * Arguments are an empty bundle, so parseBundle leaves mApplyId null and the form loads as a
     * new application.
     */
    public static CharteredCarFragment getInstance() {
        CharteredCarFragment mFragmenr = new CharteredCarFragment();
        Bundle bundle = new Bundle();
        mFragmenr.setArguments(bundle);
        return mFragmenr;
    }

    /**
     * The id is stored under "applyId", the same key parseBundle reads back.
     */
    public static CharteredCarFragment getInstance(String applyId) {
        CharteredCarFragment mFragmenr = new CharteredCarFragment();
        Bundle bundle = new Bundle();
        bundle.putString("applyId", applyId);
        mFragmenr.setArguments(bundle);
        return mFragmenr;
    }

    protected int getLayoutRes() {
        return R.layout.fragment_chartered_car;
    }

    /**
     * A missing or empty id leaves mApplyId unchanged, keeping the new-application path in
     * loadData.
     */
    protected void parseBundle(Bundle bundle) {
        if (!TextUtils.isEmpty(bundle.getString("applyId"))) {
            this.mApplyId = bundle.getString("applyId");
        }
    }

    protected void findViews() {
        this.tv_condition_title = (TextView) findViewById(R.id.tv_condition_title);
        this.tv_limit_timesmoney = (TextView) findViewById(R.id.tv_limit_timesmoney);
        this.tv_limit_singlesmoney = (TextView) findViewById(R.id.tv_limit_singlesmoney);
        this.tv_canuse_car = (TextView) findViewById(R.id.tv_canuse_car);
        this.tv_usecar_stand = (TextView) findViewById(R.id.tv_usecar_stand);
        this.mPeopleView = (UseCarPeopleView) findViewById(R.id.usecarpeopleview);
        this.mTimeAddressView = (SubmitTimeAddView) findViewById(R.id.timeaddview);
        this.rr_charteredcar = (RelativeLayout) findViewById(R.id.rr_charteredcar);
        this.mCharteredType = (TextView) findViewById(R.id.tv_charteredcar_type);
        this.mApprover = (TextView) findViewById(R.id.tv_approver);
        this.rr_projectnodoct = (RelativeLayout) findViewById(R.id.rr_projectnodoct);
        this.mTvProNum = (TextView) findViewById(R.id.tv_pronum);
        this.et_pronum = (EditText) findViewById(R.id.et_pronum);
        this.tv_submit = (TextView) findViewById(R.id.tv_submit);
        // Submit starts disabled; only canClickSubmit later enables it.
        this.tv_submit.setEnabled(false);
        this.et_reason = (EditText) findViewById(R.id.et_reason);
        this.rr_condition = (RelativeLayout) findViewById(R.id.rr_condition);
    }

    /**
     * Both presenters receive this fragment as their view, so their results return through
     * adapterData, submitSuccess, onGeoCompleted and the other view methods here.
     */
    protected void initObjects() {
        this.mPresenter = new CharteredCarPresenter(this);
        this.mPopWindow = new SceneChangePopupWindow(getActivity());
        this.mGEOPresenter = new GEOPresenter(this);
    }

    /**
     * The data request is issued before the input filters are installed; the response is handled
     * asynchronously through adapterData.
     */
    protected void initData() {
        loadData();
        setEditTextSytle();
    }

    /**
     * Picks the request by whether an application id is held: none loads defaults for sceneId,
     * otherwise the earlier application is loaded for editing.
     */
    private void loadData() {
        if (TextUtils.isEmpty(this.mApplyId)) {
            this.mPresenter.getData(this.sceneId);
        } else {
            this.mPresenter.getResetData(this.mApplyId);
        }
    }

    protected void setListener() {
        // combineLatest waits until all three sources have emitted; RxTextView emits each view's
        // current text on subscription, so the button state is computed at once. The combiner
        // ignores the text values and re-reads all state via canClickSubmit, because builder
        // fields such as start time or rider name are not part of these streams.
        Subscription mScribe = Observable.combineLatest(RxTextView.textChanges(this.et_reason), RxTextView.textChanges(this.et_pronum), RxTextView.textChanges(this.mCharteredType), new Func3<CharSequence, CharSequence, CharSequence, Boolean>() {
            public Boolean call(CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3) {
                return CharteredCarFragment.this.canClickSubmit();
            }
        }).subscribe(new Action1<Boolean>() {
            public void call(Boolean aBoolean) {
                CharteredCarFragment.this.tv_submit.setEnabled(aBoolean.booleanValue());
            }
        });


        addSubscribe(mScribe);
        // Time and address changes do not pass through the reactive stream above, so these
        // callbacks update the builder and the button themselves.
        this.mTimeAddressView.setOnTextCompleteListener(new SubmitTimeAddView.TextChangedListener() {
            public void onSelectUseCarTime(HqDateTimeSelectedDialog mTimeDialog) {
                // The keyboard is hidden first so it does not cover the date-time picker shown in
                // the child fragment manager.
                CharteredCarFragment.this.hideSoftInput();
                mTimeDialog.show(CharteredCarFragment.this.getChildFragmentManager(), "selseTime");
            }

            public void setEmptyCallBack(SubmitDataBean submitDataBean) {
                // Clearing startTime makes canClickSubmit false, matching the explicit disable
                // that follows.
                CharteredCarFragment.this.mBeanBuilder.setStartCityId("").setStartDate("").setStartWeek("").setStartTime("");
                CharteredCarFragment.this.tv_submit.setEnabled(false);
            }

            public void onCompleteCallBack(SubmitDataBean submitDataBean) {
                // Input is copied only when both start time and start city are present; otherwise
                // the builder keeps its previous values.
                if (!TextUtils.isEmpty(submitDataBean.startTime) && !TextUtils.isEmpty(submitDataBean.startCityId)) {
                    CharteredCarFragment.this.mBeanBuilder.setStartCityId(submitDataBean.startCityId).setStartPoint(submitDataBean.startPoint).setStartAddr(submitDataBean.startAddr).setEndCityId(submitDataBean.endCityId).setEndPoint(submitDataBean.endPoint).setEndAddr(submitDataBean.endAddr).setStartDate(submitDataBean.startDate).setStartWeek(submitDataBean.startWeek).setStartTime(submitDataBean.startTime).setEndDate(submitDataBean.endDate).setEndWeek(submitDataBean.endWeek).setEndTime(submitDataBean.endTime).setEstimatedAmount(submitDataBean.estimatedAmount);
                    if (!TextUtils.isEmpty(CharteredCarFragment.this.mBeanBuilder.startPoint) && TextUtils.isEmpty(CharteredCarFragment.this.mBeanBuilder.startCityId)) {
                        // The point string is split at the comma and its two parts are passed in
                        // order to LngLat; the reverse geocode result arrives later in
                        // onGeoCompleted, which fills in the missing city id.
                        CharteredCarFragment.this.mGEOPresenter.requestGeoSearch(new OkLocationInfo.LngLat(ConvertUtils.convert2Double(CharteredCarFragment.this.mBeanBuilder.startPoint.split(",")[0]), ConvertUtils.convert2Double(CharteredCarFragment.this.mBeanBuilder.startPoint.split(",")[1])));
                    }
                    if (!TextUtils.isEmpty(CharteredCarFragment.this.mBeanBuilder.endPoint) && TextUtils.isEmpty(CharteredCarFragment.this.mBeanBuilder.endCityId)) {
                        CharteredCarFragment.this.mGEOPresenter.requestGeoSearch(new OkLocationInfo.LngLat(ConvertUtils.convert2Double(CharteredCarFragment.this.mBeanBuilder.endPoint.split(",")[0]), ConvertUtils.convert2Double(CharteredCarFragment.this.mBeanBuilder.endPoint.split(",")[1])));
                    }
                    CharteredCarFragment.this.tv_submit.setEnabled(CharteredCarFragment.this.canClickSubmit().booleanValue());
                }
            }
        });
        this.mPeopleView.setOnTextCompleteListener(new UseCarPeopleView.TextChangedListener() {
            public void onCompleteCallBack(SubmitDataBean mBean) {
                // Only rider name and phone are copied here; colleagues are read from the people
                // view at submit time through getColleagueJson.
                CharteredCarFragment.this.mBeanBuilder.setRiderName(mBean.riderName).setRiderPhone(mBean.riderPhone);
                CharteredCarFragment.this.tv_submit.setEnabled(CharteredCarFragment.this.canClickSubmit().booleanValue());
            }

            public void onColleagueChanged() {
            }
        });
        // throttleFirst keeps the first tap and drops further taps within one second, so the
        // dialog is not opened twice.
        addSubscribe(RxView.clicks(this.rr_charteredcar).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            public void call(Void aVoid) {
                if (CharteredCarFragment.this.mTypeDialog != null) {
                    CharteredCarFragment.this.mTypeDialog.show(CharteredCarFragment.this.getFragmentManager(), "mTypeDialog");
                }
            }
        }));
        addSubscribe(RxView.clicks(this.rr_condition).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            public void call(Void aVoid) {
                CharteredCarFragment.this.hideSoftInput();
                // The popup hangs below a tab layout looked up in the host activity's view
                // hierarchy, so the activity must contain that view.
                CharteredCarFragment.this.showPAsDropDown(CharteredCarFragment.this.mPopWindow, CharteredCarFragment.this.getActivity().findViewById(R.id.home_bussinapply_tablayout), 0, 0);
            }
        }));
        addSubscribe(RxView.clicks(this.tv_submit).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            public void call(Void aVoid) {
                CharteredCarFragment.this.submitAllData();
            }
        }));
        this.mPopWindow.setTitleListener(new SceneChangePopupWindow.SceneChangedListener() {
            // Order matters: the new sceneId is stored before setDataEmpty clears the form and
            // loadData reloads, and because setDataEmpty sets mApplyId to "", the reload always
            // uses getData for the chosen scene.
            public void sureCallBack(int pos) {
                CharteredCarFragment.this.tv_condition_title.setText(CharteredCarFragment.this.mList.get(pos).sceneName);
                CharteredCarFragment.this.sceneId = CharteredCarFragment.this.mList.get(pos).sceneId;
                CharteredCarFragment.this.mPopWindow.dismiss();
                CharteredCarFragment.this.setDataEmpty();
                CharteredCarFragment.this.loadData();
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an intent or extras are ignored, whatever the request code.
        if (data != null && data.getExtras() != null) {
            Bundle extras = data.getExtras();
            switch (requestCode) {
                case RequestCodeForResult.SELECT_STATRT_ADDRESS:
                case RequestCodeForResult.SELECT_END_ADDRESS:
                case 147:
                    // The request code is passed on so the time/address view can tell which of the
                    // three selections the extras belong to.
                    this.mTimeAddressView.setneedShowData(requestCode, extras);
                    return;
                case RequestCodeForResult.SELECT_PAX:
                    this.mPeopleView.fillPassengerData((SelectContact) extras.getParcelable("pax_selector"));
                    return;
                case RequestCodeForResult.SELECT_COLLEAGUE_PAX:
                    this.mPeopleView.fillColleagueData((SelectContact) extras.getParcelable("pax_selector"));
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Maps one configuration response onto the form and its child views; adapterResetData reuses
     * it before applying prefilled values.
     */
    public void adapterData(UserSubmitShowBean mResponse) {
        boolean showColleague = false;
        this.sceneId = mResponse.sceneId;
        this.mList = mResponse.sceneList;
        // With no service types the dialog is not rebuilt, so a dialog from an earlier response
        // stays in place.
        if (!(mResponse.serviceType == null || mResponse.serviceType.size() == 0)) {
            this.mTypeDialog = TypeChooseDialog.newInstance(mResponse.serviceType);
            setTypeDialogListener();
        }
        // The title changes only for the list entry whose id equals sceneId; if none matches, the
        // previous title remains.
        if (!(mResponse.sceneList == null || mResponse.sceneList.isEmpty() || TextUtils.isEmpty(mResponse.sceneList.get(0).sceneName))) {
            for (int i = 0; i < mResponse.sceneList.size(); i++) {
                if (mResponse.sceneList.get(i).sceneId.equals(this.sceneId)) {
                    this.tv_condition_title.setText(mResponse.sceneList.get(i).sceneName);
                }
            }
        }
        // Empty or "-1" means no per-trip cap; for example a quota of "200" shows the per-trip
        // label, then 200, then the currency string.
        if (TextUtils.isEmpty(mResponse.sceneQuota) || mResponse.sceneQuota.equals("-1")) {
            this.tv_limit_timesmoney.setText(getResources().getString(R.string.quota_eachtimes) + getResources().getString(R.string.unlimit_money));
        } else {
            this.tv_limit_timesmoney.setText(getResources().getString(R.string.quota_eachtimes) + mResponse.sceneQuota + getResources().getString(R.string.mytrip_yuan));
        }
        // Only usePersonalQuota equal to 1 selects the limited text; every other value shows the
        // unlimited text.
        if (TextUtils.isEmpty("" + mResponse.usePersonalQuota) || mResponse.usePersonalQuota != 1) {
            this.tv_limit_singlesmoney.setText(ResHelper.getString(R.string.travel_apply_limit_personal) + getResources().getString(R.string.unlimit_moneytips));
        } else {
            this.tv_limit_singlesmoney.setText(ResHelper.getString(R.string.travel_apply_limit_personal) + getResources().getString(R.string.limit_moneytips));
        }
        // Names are joined with commas, for example groups A, B and C give "A,B,C" after the
        // label.
        if (!(mResponse.carGroup == null || mResponse.carGroup.size() == 0)) {
            String temStr = mResponse.carGroup.get(0).carGroupName;
            for (int i = 1; i < mResponse.carGroup.size(); i++) {
                temStr = temStr + "," + mResponse.carGroup.get(i).carGroupName;
            }
            this.tv_canuse_car.setText(ResHelper.getString(R.string.travel_apply_canuse_car) + temStr);
        }
        if (TextUtils.isEmpty(mResponse.sceneUseCarStand)) {
            this.tv_usecar_stand.setVisibility(View.GONE);
        } else {
            this.tv_usecar_stand.setVisibility(View.VISIBLE);
            this.tv_usecar_stand.setText(ResHelper.getString(R.string.quota_usecar_stand, mResponse.sceneUseCarStand));
        }
        // The first approver name is always shown; later empty names are skipped.
        if (mResponse.approvalUser != null && !mResponse.approvalUser.isEmpty()) {
            String temString = mResponse.approvalUser.get(0).approvalUserName;
            int j;
            // With up to three approvers all names are listed; with more, only the first three are
            // joined and a suffix marks the rest, so five approvers A to E show "A,B,C" plus that
            // suffix.
            if (mResponse.approvalUser.size() <= 3) {
                for (j = 1; j < mResponse.approvalUser.size(); j++) {
                    if (!TextUtils.isEmpty(mResponse.approvalUser.get(j).approvalUserName)) {
                        temString = temString + "," + mResponse.approvalUser.get(j).approvalUserName;
                    }
                }
                this.mApprover.setText(temString);
            } else {
                for (j = 1; j < 3; j++) {
                    if (!TextUtils.isEmpty(mResponse.approvalUser.get(j).approvalUserName)) {
                        temString = (temString + ",") + mResponse.approvalUser.get(j).approvalUserName;
                    }
                }
                this.mApprover.setText(temString + "等");
            }
        } else {
            // With no approvers the role name is shown, or an empty label if it is null.
            this.mApprover.setText(mResponse.roleName != null ? mResponse.roleName : "");
        }
        // 0 hides the project-number row; 1 shows it as optional with a plain label; any other
        // value shows it with an HTML label and makes it required.
        if (mResponse.projectNoDict == 0) {
            this.rr_projectnodoct.setVisibility(View.GONE);
            this.isProNumMust = false;
        } else if (mResponse.projectNoDict == 1) {
            this.rr_projectnodoct.setVisibility(View.VISIBLE);
            this.mTvProNum.setText(ResHelper.getString(R.string.usercar_apply_pronuminput));
            this.isProNumMust = false;
        } else {
            this.rr_projectnodoct.setVisibility(View.VISIBLE);
            this.mTvProNum.setText(Html.fromHtml(ResHelper.getString(R.string.usercar_apply_pronum_html)));
            this.isProNumMust = true;
        }
        // The same list instance is cleared and refilled so it holds only the latest response's
        // cities when handed to the time/address view.
        this.limitCity.clear();
        if (!(mResponse.limitCity == null || mResponse.limitCity.size() <= 0)) {
            this.limitCity.addAll(mResponse.limitCity);
        }
        this.mTimeAddressView.setLimitCity(this.limitCity);
        if (!TextUtils.isEmpty(mResponse.reserveTime)) {
            this.mTimeAddressView.setIntergalTime(mResponse.reserveTime);
        }
        this.mTimeAddressView.setIsSameCity(mResponse.sameCity == 1);
        // Only the second flag varies, being true when viaDict equals 1; the other arguments are
        // fixed.
        this.mTimeAddressView.showWhichOne(true, mResponse.viaDict == 1, true, 5);
        // Any non-zero peerDict shows colleague selection.
        if (mResponse.peerDict != 0) {
            showColleague = true;
        }
        this.mPeopleView.isShowColleague(showColleague);
        this.mPopWindow.setData(this.mList, this.sceneId, 5);
    }

    /**
     * Prefilling happens only when the earlier application used template "5", the same template id
     * submitAllData sends.
     */
    public void adapterResetData(UserSubmitShowBean mResponse) {
        adapterData(mResponse);
        if (mResponse.applyDetail != null && !TextUtils.isEmpty(mResponse.applyDetail.templateId) && mResponse.applyDetail.templateId.equals("5")) {
            if (!(mResponse.serviceType == null || mResponse.serviceType.size() == 0)) {
                for (ServiceTypeListBean bean : mResponse.serviceType) {
                    // The stored service type is restored only if it still appears in the current
                    // service-type list, and the loop stops at the first match.
                    if (!TextUtils.isEmpty(bean.serviceTypeId) && !TextUtils.isEmpty(mResponse.applyDetail.serviceTypeId) && bean.serviceTypeId.equals(mResponse.applyDetail.serviceTypeId)) {
                        this.serviceTypeId = bean.serviceTypeId;
                        this.mBeanBuilder.setServiceTypeId(bean.serviceTypeId);
                        this.mBeanBuilder.setServiceTypeName(bean.serviceTypeName);
                        this.mCharteredType.setText(bean.serviceTypeName);
                        break;
                    }
                }
            }
            this.mTimeAddressView.initResetData(mResponse.applyDetail);
            // Rider and colleagues are restored only while the people view is visible.
            if (this.mPeopleView.getVisibility() == View.VISIBLE) {
                if (!TextUtils.isEmpty(mResponse.applyDetail.riderName)) {
                    this.mPeopleView.fillPassengerData(new SelectContact(mResponse.applyDetail.riderName, mResponse.applyDetail.riderPhone, false));
                }
                if (!(mResponse.applyDetail.peerList == null || mResponse.applyDetail.peerList.isEmpty())) {
                    for (PeerListBean peer : mResponse.applyDetail.peerList) {
                        this.mPeopleView.fillColleagueData(new SelectContact(peer.peerName, peer.peerPhone, false));
                    }
                }
            }
            if (!TextUtils.isEmpty(mResponse.applyDetail.projectNo)) {
                this.et_pronum.setText(mResponse.applyDetail.projectNo);
            }
            if (!TextUtils.isEmpty(mResponse.applyDetail.useReason)) {
                this.et_reason.setText(mResponse.applyDetail.useReason);
            }
            // Setting the edit texts already triggers the reactive check, but prefilled builder
            // fields such as start time and rider do not, so the button state is recomputed
            // explicitly here.
            this.tv_submit.setEnabled(canClickSubmit().booleanValue());
        }
    }

    /**
     * Clearing the edit texts and type label fires the reactive stream, which disables submit
     * because the fresh builder has no start time.
     */
    private void setDataEmpty() {
        this.mBeanBuilder = new SubmitDataBean.Builder();
        this.mTimeAddressView.setDataEmpty();
        this.mPeopleView.setDataEmpty();
        this.mCharteredType.setText("");
        this.et_pronum.setText("");
        this.et_reason.setText("");
        this.mApplyId = "";
    }

    /**
     * Fields that are not kept in the builder while editing (scene, type, reason, project number,
     * vias, colleagues, estimate, old id) are copied in only now, just before the confirmation
     * dialog.
     */
    private void submitAllData() {
        this.mBeanBuilder.setSceneId(this.sceneId);
        this.mBeanBuilder.setServiceTypeId(this.serviceTypeId);
        this.mBeanBuilder.setApplyReason(this.et_reason.getText().toString());
        this.mBeanBuilder.setTemplateId("5");
        // A project number is only written when the field is non-empty, and cleared otherwise.
        if (!TextUtils.isEmpty(this.et_pronum.getText().toString())) {
            this.mBeanBuilder.setProjectNo(this.et_pronum.getText().toString());
        } else {
            // Setting null here clears a project number left in the builder by an earlier attempt.
            this.mBeanBuilder.setProjectNo(null);
        }
        this.mBeanBuilder.setViaList(this.mTimeAddressView.getAvenueJson());
        this.mBeanBuilder.setPeerList(this.mPeopleView.getColleagueJson());
        this.mBeanBuilder.setEstimatedAmount(this.mTimeAddressView.getEstimateAmount());
        this.mBeanBuilder.setOldApplyId(this.mApplyId);
        // The dialog receives a bean built now, while the confirm button builds again from the
        // same builder in submit.
        final SubmitApplyDialogFragment fragment = SubmitApplyDialogFragment.newInstance(this.mBeanBuilder.build(), "5");
        fragment.setOnClickLinstener(new View.OnClickListener() {
            public void onClick(View v) {
                // Submission happens only through this confirm action; closing the dialog any
                // other way sends nothing.
                CharteredCarFragment.this.submit();
                if (fragment != null) {
                    fragment.dismiss();
                }
            }
        });
        fragment.show(getFragmentManager(), "submit_apply_dialog_fragment");
    }

    private void submit() {
        // The outcome returns through submitSuccess or submitFailed.
        this.mPresenter.submit(this.mBeanBuilder.build());
    }

    private void setTypeDialogListener() {
        this.mTypeDialog.setOnSelectedListener(new TypeChooseDialog.OnSelectedListener() {
            public void onSelected(ServiceTypeListBean type) {
                // Changing the label text also fires the reactive stream, so the submit button is
                // re-evaluated without an explicit call.
                CharteredCarFragment.this.mCharteredType.setText(type.serviceTypeName);
                CharteredCarFragment.this.serviceTypeId = type.serviceTypeId;
                CharteredCarFragment.this.mTimeAddressView.setCharteredType(CharteredCarFragment.this.serviceTypeId);
            }
        });
    }

    public void failLoading() {
    }

    public void stopLoading() {
    }

    public void submitSuccess() {
        // The dialog cannot be cancelled by back or outside taps; its single action dismisses it
        // and leaves through the activity's back press.
        SYDialogUtil.showDialog(getActivity(), new SYDialog.MessageDialogBuilder(getActivity()).setCancelable(false).setCanceledOnTouchOutside(false).setMessage(ResHelper.getString(R.string.approvals_success_tips)).addAction(0, getString(R.string.app_know), 0, new SYDialogAction.ActionListener() {
            public void onClick(SYDialog dialog, int index) {
                dialog.dismiss();
                CharteredCarFragment.this.getActivity().onBackPressed();
            }
        }));
    }

    public void submitFailed(String msg) {
        showToast(msg);
    }

    public void noSceneError(String msg) {
    }

    private void setEditTextSytle() {
        this.emojiFilter = new EmojiInputFilter();
        // Filters run in array order, so input is first capped at 20 characters for the reason (50
        // for the project number) and then checked by the emoji filter.
        this.et_reason.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), this.emojiFilter});
        this.et_pronum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50), this.emojiFilter});
    }

    /**
     * Checks in order start time, start address, type label, rider name and reason, all of which
     * must be non-empty; the project number is required only when isProNumMust is true. For
     * example, a complete form with an empty project number returns false when the number is
     * required and true otherwise.
     */
    private Boolean canClickSubmit() {
        return TextUtils.isEmpty(this.mBeanBuilder.startTime) ? Boolean.valueOf(false) : TextUtils.isEmpty(this.mBeanBuilder.startAddr) ? Boolean.valueOf(false) : TextUtils.isEmpty(this.mCharteredType.getText()) ? Boolean.valueOf(false) : TextUtils.isEmpty(this.mBeanBuilder.riderName) ? Boolean.valueOf(false) : TextUtils.isEmpty(this.et_reason.getText().toString()) ? Boolean.valueOf(false) : this.isProNumMust && TextUtils.isEmpty(this.et_pronum.getText().toString()) ? Boolean.valueOf(false) : Boolean.valueOf(true);
    }

    private void showPAsDropDown(SceneChangePopupWindow pw, View anchor, int xoff, int yoff) {
        // From API 24 on, the popup height is set explicitly to reach the bottom of the screen;
        // for example a 1920 px display, a 60 px status bar and an anchor bottom at 300 px give
        // 1680 px. Older versions use the popup's own height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            pw.setHeight((anchor.getResources().getDisplayMetrics().heightPixels + StatusBarUtils.getStatusBarHeight(getActivity())) - visibleFrame.bottom);
            pw.showAsDropDown(anchor, xoff, yoff);
            return;
        }
        pw.showAsDropDown(anchor, xoff, yoff);
    }

    private void hideSoftInput() {
        // peekDecorView returns null when the window has no decor view yet, in which case nothing
        // is hidden.
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imgr != null) {
                imgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public void OnLocationField(int i) {
    }

    public void onGeoError(int errorCode) {
    }

    /**
     * A result is matched to start or end by comparing the string form of a rebuilt LngLat with
     * the result's location; identical start and end points both get the same city id.
     */
    public void onGeoCompleted(PoiInfoBean poiInfoBean) {
        if (poiInfoBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(this.mBeanBuilder.startPoint)) {
            OkLocationInfo.LngLat mStartPoint = new OkLocationInfo.LngLat(ConvertUtils.convert2Double(this.mBeanBuilder.startPoint.split(",")[0]), ConvertUtils.convert2Double(this.mBeanBuilder.startPoint.split(",")[1]));
            if (mStartPoint.toString().equals(poiInfoBean.location.toString())) {
                this.mBeanBuilder.startCityId = CityHelper.getCityId(poiInfoBean.city);
            }
        }
        if (!TextUtils.isEmpty(this.mBeanBuilder.endPoint)) {
            OkLocationInfo.LngLat mEndPoint = new OkLocationInfo.LngLat(ConvertUtils.convert2Double(this.mBeanBuilder.endPoint.split(",")[0]), ConvertUtils.convert2Double(this.mBeanBuilder.endPoint.split(",")[1]));
            if (mEndPoint.toString().equals(poiInfoBean.location.toString())) {
                this.mBeanBuilder.endCityId = CityHelper.getCityId(poiInfoBean.city);
            }
        }
    }
}
