/*
 * Drives a booking screen for service types 6 and 7. It shows a tab for each of those types that
 * the current city offers, lets the user pick addresses, a date and order details, and submits the
 * order. Available types come from CityHelper and pass through a ServiceTypeTagHandler, whose
 * callbacks show or hide the two tabs; onSelectDefault is where the DailyPresenter and
 * DailyOrderDetailPresenter get created. Click handlers forward user actions to those presenters.
 * The presenters answer through the view methods here, which set texts, toggle error banners,
 * enable the submit button and show prepay info.
 */
package com.valmetor.gbpassenger.home.daily;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import cn.xuhao.android.lib.fragment.BaseFragmentWithUIStuff;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.bubbleview.PaxPopupWindow;
import com.valmetor.gbpassenger.bubbleview.RelativePos;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.citymanager.CityManager;
import com.valmetor.gbpassenger.citymanager.data.CityInfo;
import com.valmetor.gbpassenger.citypicker.CityHelper;
import com.valmetor.gbpassenger.citypicker.data.ServiceInfo;
import com.valmetor.gbpassenger.config.Const;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.dispatchorder.DispatchOrderActivity;
import com.valmetor.gbpassenger.driver.data.HqDriverBean;
import com.valmetor.gbpassenger.home.TaxiDatePickerDialog;
import com.valmetor.gbpassenger.home.common.submit.solution.IResultSolution;
import com.valmetor.gbpassenger.home.common.submit.solution.ResultSolutionFactory;
import com.valmetor.gbpassenger.home.container.citychange.ContainerChildListener;
import com.valmetor.gbpassenger.home.container.citychange.OnContainFragmentInteractionListener;
import com.valmetor.gbpassenger.home.container.servicetypetag.ServiceTypeTagHandler;
import com.valmetor.gbpassenger.home.daily.widget.dailyorderdetail.DailyOrderDetailContract;
import com.valmetor.gbpassenger.home.daily.widget.dailyorderdetail.DailyOrderDetailLayout;
import com.valmetor.gbpassenger.home.daily.widget.dailyorderdetail.DailyOrderDetailPresenter;
import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.home.data.PayWayData;
import com.valmetor.gbpassenger.home.widget.PickLocationLayout;
import com.valmetor.gbpassenger.paxselector.data.SelectContact;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the view for both DailyPresenter and DailyOrderDetailPresenter, and as a child of a
 * container that reports city and navigation changes. The host activity must implement
 * OnContainFragmentInteractionListener, or onAttach throws.
 */
public class DailyFragment extends BaseFragmentWithUIStuff implements DailyContract.View, DailyOrderDetailContract.DailyOrderDetailExposedView, ContainerChildListener {

    /**
     * Host callback set in onAttach and cleared in onDetach; onNavigationSelected uses it, so that
     * call is only valid while attached.
     */
    private OnContainFragmentInteractionListener mListener;

    /**
     * Passed to every analyseServiceTypeTags call together with the newly fetched list of service
     * types.
     */
    private List<ServiceInfo> mServiceInfoList = new ArrayList<>();

    private LinearLayout mDailyContent;
    private FrameLayout mSelectCalendarErrorLayout;
    private FrameLayout mServiceTypeErrorLayout;
    private TextView mHomeDaily;
    private TextView mHomeHalfDaily;
    private Button mOrderSubmitBtn;
    private PickLocationLayout mPickLocation;
    private LinearLayout mSelectCalendarLayout;
    private TextView mSelectCalendarTextView;
    private ImageView mImvMealTip;
    private TextView mServiceTypeTv;

    private DailyOrderDetailLayout mDailyDetailLayout;
    private DailyOrderDetailPresenter mDailyDetailPresenter;

    private CityInfo mCityInfo;
    private DailyPresenter mDailyPresenter;
    private TaxiDatePickerDialog mDatePickerDialog;

    /**
     * Tip text supplied by mealChanged and shown in the bubble from the meal tip icon; an empty
     * value makes the icon do nothing.
     */
    private String mDailyMeal;
    /**
     * Built lazily in showPopupBubble with the meal text of that moment. Setting it to null on a
     * service type or city change makes the next tap build a fresh bubble.
     */
    private PaxPopupWindow mPaxPopupWindow;

    private LinearLayout mPrepayLayout;
    private ImageView mAboutPrepayBtn;
    private TextView mPrepayPrice;
    /**
     * Explanation shown by the prepay info button; hidePrepayLayout clears it, and while it is
     * empty the button opens no dialog.
     */
    private CharSequence mCarPrepayAboutString;

    private ServiceTypeTagHandler<ServiceInfo> mServiceTypeTagHandler;
    private List<ServiceInfo> serviceInfos;

    /**
     * Currently selected service type; -1 means none has been selected yet, which selectTab uses
     * to skip notifying the presenter on the first selection.
     */
    public int mServiceType = -1;


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home_daily;
    }

    @Override
    protected void parseBundle(Bundle args) {

    }

    @Override
    protected void findViews() {
        mDailyContent = (LinearLayout) findViewById(R.id.layout_daily_content);
        mOrderSubmitBtn = (Button) findViewById(R.id.daily_days_submit_order);
        mPickLocation = (PickLocationLayout) findViewById(R.id.daily_pick_location);
        mSelectCalendarLayout = (LinearLayout) findViewById(R.id.daily_layout_make_order_time);
        mSelectCalendarTextView = (TextView) findViewById(R.id.daily_txt_show_make_order_time);
        mDailyDetailLayout = (DailyOrderDetailLayout) findViewById(R.id.daily_order_detail);
        mSelectCalendarErrorLayout = (FrameLayout) findViewById(R.id.daily_pick_date_net_retry_layout);
        mServiceTypeErrorLayout = (FrameLayout) findViewById(R.id.daily_service_type_net_retry_layout);
        mServiceTypeTv = (TextView) findViewById(R.id.daily_txt_service_type);
        mPrepayLayout = (LinearLayout) findViewById(R.id.daily_prepay_layout);
        mAboutPrepayBtn = (ImageView) findViewById(R.id.daily_car_prepay_about_btn);
        mPrepayPrice = (TextView) findViewById(R.id.daily_car_prepay_price);

        mImvMealTip = (ImageView) findViewById(R.id.imv_daily_meal_tip);
        mHomeDaily = (TextView) findViewById(R.id.home_daily);
        mHomeHalfDaily = (TextView) findViewById(R.id.home_half_daily);
    }


    @Override
    protected void initObjects() {
        // Both tabs start hidden so that only the types the handler reports as available become
        // visible.
        String mSelectedCity = CityManager.getInstance().getCityName();
        mCityInfo = CityManager.getInstance().getCityInfo();
        mHomeDaily.setVisibility(View.GONE);
        mHomeHalfDaily.setVisibility(View.GONE);

        // 初始化定制tag
        initServiceTypeTagsListener(mSelectedCity);
    }

    private void initServiceTypeTagsListener(String mSelectedCity) {
        // The handler's callbacks keep the two tabs in step with the city's service types: added
        // types show their tab, removed types hide it, retained types trigger a city-change
        // refresh, and default types set the initial selection.
        mServiceTypeTagHandler = new ServiceTypeTagHandler<>(new ServiceTypeTagHandler.ServiceTypeCallBack<ServiceInfo>() {
            @Override
            public void onServiceTypeAdd(List<ServiceInfo> addList) {
                addServiceInfo(addList);
            }

            @Override
            public void onServiceTypeRemove(List<ServiceInfo> removeList) {
                removeServiceInfo(removeList);
            }

            @Override
            public void onServiceTypeRetained(List<ServiceInfo> retainedList) {
                retainedServiceInfo(retainedList);
            }

            @Override
            public void onSelectDefault(List<ServiceInfo> defaultList) {
                // 初始化默认选中服务类型
                initSelectTab(defaultList);

                // 当默认选中服务类型不在可选列表内，则默认选中第一条
                boolean isContain = false;
                // mServiceType is still -1 on the first call, so unless some entry has type -1
                // this loop finds no match and the first entry gets selected.
                for (ServiceInfo serviceInfo1 : defaultList) {
                    if (serviceInfo1.mServiceType == mServiceType) {
                        isContain = true;
                        break;
                    }
                }
                if (!isContain && !defaultList.isEmpty() && defaultList.get(0) != null) {
                    // Selecting the tab before the presenter exists is fine here, because
                    // selectTab only calls the presenter when mServiceType is no longer -1.
                    int servceType = -1;
                    if (defaultList.size() > 0) {
                        servceType = defaultList.get(0).mServiceType;
                        selectTab(servceType);
                    }
                    // 创建DailyDetailPresenter
                    if (mDailyDetailPresenter == null && mDailyPresenter == null) {
                        mDailyDetailPresenter = new DailyOrderDetailPresenter(mDailyDetailLayout, getChildFragmentManager());
                        mDailyDetailLayout.setPresenter(mDailyDetailPresenter);
                        mDailyDetailLayout.setExposedView(DailyFragment.this);
                        mDailyPresenter = new DailyPresenter(DailyFragment.this, servceType, mDailyDetailPresenter);
                        mDailyDetailPresenter.setDailyPresenter(mDailyPresenter);
                    }
                }
            }
        });
        // Same lookup as in onCityChange, passing 3 together with the city name; the analysis
        // result arrives through the callbacks above.
        serviceInfos = CityHelper.getServiceType(mSelectedCity, 3);
        mServiceTypeTagHandler.analyseServiceTypeTags(serviceInfos, mServiceInfoList);
    }

    /**
     * 选中tab
     */
    private void selectTab(int serviceType) {
        // Returns early without an activity, and the same-type check makes a second tap on the
        // selected tab do nothing.
        if (getActivity() == null) {
            return;
        }
        if (mServiceType == serviceType) {
            return;
        } else {
            // Marks exactly one tab as selected: type 6 selects mHomeDaily, type 7 selects
            // mHomeHalfDaily, and any other type clears both.
            mHomeDaily.setSelected(serviceType == 6);
            mHomeHalfDaily.setSelected(serviceType == 7);
            // 首次进入，不用通知
            if (mServiceType != -1) {
                if (mPaxPopupWindow != null) {
                    mPaxPopupWindow = null;
                }
                // The presenter is told before mServiceType changes, so during this call the field
                // still holds the previous type.
                mDailyPresenter.notifyServiceTypeHasChanged(serviceType);
            }
            mServiceType = serviceType;

        }
    }

    /**
     * 初始化选择的tab
     */
    private void initSelectTab(List<ServiceInfo> availableInfos) {
        if (availableInfos == null || availableInfos.isEmpty()) {
            return;
        }
        // Only shows tabs; a type absent from the list leaves its tab in whatever state
        // initObjects or earlier callbacks set.
        for (int i = 0; i < availableInfos.size(); i++) {
            switch (availableInfos.get(i).mServiceType) {
                case 6:
                    mHomeDaily.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    mHomeHalfDaily.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

    }

    private void retainedServiceInfo(List<ServiceInfo> retainedList) {
        // Retained types mean the city changed but kept these services, so the presenter refreshes
        // for the new city. Before the presenters exist this does nothing.
        if (mDailyPresenter != null) {
            if (mPaxPopupWindow != null) {
                // Drops the bubble so it is rebuilt with the meal text that arrives after the
                // refresh.
                mPaxPopupWindow = null;
            }
            mDailyPresenter.notifyCityChange(mCityInfo);
        }
    }

    private void removeServiceInfo(List<ServiceInfo> removeList) {
        for (ServiceInfo info : removeList) {
            // Types other than 6 and 7 are ignored here, unlike in addServiceInfo.
            switch (info.mServiceType) {
                case 6:
                    mHomeDaily.setVisibility(View.GONE);
                    break;
                case 7:
                    mHomeHalfDaily.setVisibility(View.GONE);
                    break;
            }
        }
    }

    private void addServiceInfo(List<ServiceInfo> addList) {
        for (ServiceInfo serviceInfo : addList) {
            switch (serviceInfo.mServiceType) {
                case 6:
                    mHomeDaily.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    mHomeHalfDaily.setVisibility(View.VISIBLE);
                    break;
                // Any added type other than 6 or 7 hides both tabs, including one an earlier
                // element of the same list had just shown.
                default:
                    mHomeDaily.setVisibility(View.GONE);
                    mHomeHalfDaily.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    protected void initData() {
        float cardElevation = getResources().getDimension(R.dimen.elevation);
        ViewCompat.setElevation(mDailyContent, cardElevation);
    }

    @Override
    protected void setListener() {
        //Daily event
        mHomeDaily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(6);

            }
        });

        //Half daily event
        mHomeHalfDaily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(7);
            }
        });

        // Every click handler here goes through mDailyPresenter, which is non-null only after
        // onSelectDefault created it.
        mOrderSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDailyPresenter.submitOrder();
            }
        });

        mPickLocation.setOnBeginLocationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request codes passed here select the branch in onActivityResult that
                // receives the picked address.
                mDailyPresenter.toBeginLocationPickerActivity(RequestCodeForResult.SELECT_STATRT_ADDRESS);
            }
        });

        mPickLocation.setOnEndLocationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDailyPresenter.toEndLocationPickerActivity(RequestCodeForResult.SELECT_END_ADDRESS);
            }
        });

        mSelectCalendarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickDialog();
            }
        });

        // The two error banners double as retry buttons: tapping one refetches the pre-order time
        // or retries the service type lookup.
        mSelectCalendarErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDailyPresenter.fetchDailyPreTime();
            }
        });

        mServiceTypeErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDailyPresenter.serviceTypeTroubleShot();
            }
        });

        mAboutPrepayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog appears only after showCarPrepay has supplied explanation text.
                if (!TextUtils.isEmpty(mCarPrepayAboutString)) {
                    SYDialogUtil.showTitleDialog(getActivity(), R.string.txt_tip, Gravity.LEFT, mCarPrepayAboutString, R.string.app_ok, new SYDialogAction.ActionListener() {
                        @Override
                        public void onClick(SYDialog syDialog, int id) {
                            syDialog.dismiss();
                        }
                    });
                }
            }
        });
        mImvMealTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupBubble(view);
            }
        });
    }

    @Override
    public void showEndLocationText(String locationText) {
        mPickLocation.setEndLocationText(locationText);
    }

    @Override
    public void showServiceTypeText(String typeText) {
        mServiceTypeTv.setText(typeText);
    }

    @Override
    public void showServiceTypeError() {
        // Submitting stays disabled while the service type is unknown.
        mOrderSubmitBtn.setEnabled(false);
        // The visibility check keeps a repeated error from replaying the animation on a banner
        // that is already shown.
        if (mServiceTypeErrorLayout.getVisibility() != View.VISIBLE) {
            // The banner drops from 200 pixels above its place to its resting position over 500 ms
            // with a bounce. It becomes visible only when the animation starts, so it never
            // flashes at its final position first.
            ObjectAnimator toastAnimator = ObjectAnimator.ofFloat(mServiceTypeErrorLayout, FrameLayout.TRANSLATION_Y.getName(), -200, 0).setDuration(500);
            toastAnimator.setInterpolator(new BounceInterpolator());
            toastAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mServiceTypeErrorLayout.setVisibility(View.VISIBLE);
                }
            });
            toastAnimator.start();
        }
    }

    @Override
    public void hideServiceTypeError() {
        mServiceTypeErrorLayout.setVisibility(View.GONE);
    }

    @Override
    public void showOrderDateText(String dateText) {
        mSelectCalendarTextView.setText(dateText);
    }

    @Override
    public void showUsable() {

    }

    @Override
    public void showUnUsable(String unUsableInfo) {

    }

    @Override
    public void showStartDateError() {
        mOrderSubmitBtn.setEnabled(false);
        // Same drop-in animation as showServiceTypeError, used for the date banner; submitting is
        // disabled until a later estimate enables it again.
        if (mSelectCalendarErrorLayout.getVisibility() != View.VISIBLE) {
            ObjectAnimator toastAnimator = ObjectAnimator.ofFloat(mSelectCalendarErrorLayout, FrameLayout.TRANSLATION_Y.getName(), -200, 0).setDuration(500);
            toastAnimator.setInterpolator(new BounceInterpolator());
            toastAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mSelectCalendarErrorLayout.setVisibility(View.VISIBLE);
                }
            });
            toastAnimator.start();
        }
    }

    @Override
    public void hideStartDateError() {
        mSelectCalendarErrorLayout.setVisibility(View.GONE);
    }

    @Override
    public void mealChanged(String mealTips) {
        mDailyMeal = mealTips;
    }

    @Override
    public void showDatePickDialog() {
        // Until the presenter has fetched the earliest allowed start date, only a loading toast is
        // shown.
        if (mDailyPresenter.getStartDate() == null) {
            showToast(ResHelper.getString(R.string.home_order_limit_loading));
        } else {
            // The dialog and its listener are created once and reused; the selected date goes to
            // the presenter, which returns it later through getOrderDate.
            if (mDatePickerDialog == null) {
                mDatePickerDialog = TaxiDatePickerDialog.newInstance();
                mDatePickerDialog.setOnSelectedListener(new TaxiDatePickerDialog.OnSelectedListener() {
                    @Override
                    public void onSelected(Date defaultDate, Date selectedDate) {
                        mDailyPresenter.notifyOrderDateHasChanged(selectedDate);
                    }
                });
            }
            if (!mDatePickerDialog.isShowing()) {
                // Configured again before each show: a window of 7 days from the presenter's start
                // date, picked in 5-minute steps, with the current order date preselected.
                mDatePickerDialog.setShowDays(7);
                mDatePickerDialog.setMinuteStep(5);
                mDatePickerDialog.setStartDate(mDailyPresenter.getStartDate());
                mDatePickerDialog.setDefaultSelectDate(mDailyPresenter.getOrderDate());
                mDatePickerDialog.show(getChildFragmentManager(), "DatePicker");
            }
        }
    }

    @Override
    public void showBeginLocationText(String beginLocationText) {
        mPickLocation.setBeginLocationText(beginLocationText);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored, and so is a successful result whose intent has no extras.
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            switch (requestCode) {

                // SELECT_STATRT_ADDRESS and SELECT_END_ADDRESS match the request codes passed to
                // the begin and end location pickers in setListener.
                case RequestCodeForResult.SELECT_STATRT_ADDRESS:
                    PoiInfoBean startPoiBean = bundle.getParcelable("lat_lng");
                    // A non-null enterLocation replaces location before the address goes to the
                    // presenter.
                    if (startPoiBean.enterLocation != null) {
                        startPoiBean.location = startPoiBean.enterLocation;
                    }
                    mDailyPresenter.notifyBeginAddressChanged(startPoiBean);
                    break;

                case RequestCodeForResult.SELECT_END_ADDRESS:
                    PoiInfoBean endPoiBean = bundle.getParcelable("lat_lng");
                    if (endPoiBean.enterLocation != null) {
                        endPoiBean.location = endPoiBean.enterLocation;
                    }
                    mDailyPresenter.notifyEndLocationChanged(endPoiBean);
                    break;
                // Passenger and driver results go to the detail presenter; an empty passenger
                // result is dropped.
                case RequestCodeForResult.SELECT_PAX: {
                    SelectContact contact = bundle.getParcelable("pax_selector");
                    if (contact == null) {
                        return;
                    }
                    mDailyDetailPresenter.notifyPassengerChanged(contact);
                    break;
                }
                case RequestCodeForResult.SELECT_DRIVER: {
                    ArrayList<HqDriverBean> users = bundle.getParcelableArrayList("drivers");
                    mDailyDetailPresenter.notifySelectDriverHasChanged(users);
                    break;
                }
            }
        }

    }

    @Override
    public void showEstimateInfo(String couponMsg, String estimateMsg, String priceMsg) {
        // The message texts are not shown here; an estimate only decides whether submitting is
        // allowed.
        if (mDailyPresenter.canSubmit()) {
            mOrderSubmitBtn.setEnabled(true);
        } else {
            mOrderSubmitBtn.setEnabled(false);
        }
    }

    @Override
    public void clearEstimateInfo(String couponMsg, String estimateMsg, String priceMsg) {
        mOrderSubmitBtn.setEnabled(false);
        hidePrepayLayout();
    }

    @Override
    public void showEstimateError() {
        mOrderSubmitBtn.setEnabled(false);
        hidePrepayLayout();
    }

    @Override
    public void showLoadCarTypeSuccess(CarTypeResponse.CarType currentCarType) {

    }

    @Override
    public void showLoadCarTypeError() {
        mOrderSubmitBtn.setEnabled(false);
        hidePrepayLayout();
    }

    @Override
    public void showPayTypeHasChanged(PayWayData data) {
        mDailyPresenter.notifyPayTypeChanged();
    }

    @Override
    public void estimateInProgress(boolean isEstimateInProgress) {
        // Only disables: the button comes back on when showEstimateInfo reports a submittable
        // state.
        if (isEstimateInProgress) {
            mOrderSubmitBtn.setEnabled(false);
        }
    }

    @Override
    public void confirmBtnCanClick(boolean isCanClick) {
        // Changes clickability, not the enabled state set elsewhere, so the button can look
        // enabled and still ignore taps.
        mOrderSubmitBtn.setClickable(isCanClick);
    }

    @Override
    public void showCommitSuccess(OrderResult result) {
        // 出各种弹窗
        if (result.returnCode != 0) {
            // A result with service type 0 gets the presenter's current type before it is passed
            // to the solution factory.
            if (result.serviceType == 0) {
                result.serviceType = mDailyPresenter.getServiceType();
            }
            IResultSolution solution = ResultSolutionFactory.makeSolution(result, this, mDailyPresenter.getOrderSubmitPresenter());
            solution.execute();
        } else {
            gotoOrderPending(result);
        }
    }

    @Override
    public void showCommitError(String userMsg) {
        if (!TextUtils.isEmpty(userMsg)) {
            showToast(userMsg);
        }
        // Re-enables submit so the user can try again after a failed commit.
        mOrderSubmitBtn.setEnabled(true);
        hidePrepayLayout();
    }

    @Override
    public void showProjectIdAlert(String s) {

    }

    @Override
    public void showAccountNoMoney(String userMsg) {

    }

    @Override
    public void showAccountHasPostPayOrder() {

    }

    @Override
    public void showCanNotSelectDriver(String s) {

    }

    @Override
    public void showAlertDriverPay(String userMsg, Runnable runnable) {

    }

    @Override
    public void showLoadingDialog() {
        // The false argument is passed through to showPDialog along with the loading text.
        showPDialog(getString(R.string.home_order_submit_loading_text), false);
    }

    @Override
    public void closeLoadingDialog() {
        closePDialog();
    }

    @Override
    public void gotoOrderPending(OrderResult orderResult) {
        // DISPATCH_ORDER is the request code DispatchOrderActivity is started with.
        DispatchOrderActivity.start(getActivity(), orderResult, RequestCodeForResult.DISPATCH_ORDER);
    }


    @Override
    public void refreshPayFlag() {
        mDailyDetailPresenter.notifyBizStatusChanged();
    }

    @Override
    public void showCarPrepay(String money, String about) {
        mPrepayLayout.setVisibility(View.VISIBLE);
        mCarPrepayAboutString = about;
        // Fills in the currency string with the prepay amount; hidePrepayLayout later resets it to
        // the same string filled with "0".
        mPrepayPrice.setText(getString(R.string.my_account_rmb, money));
    }

    @Override
    public void hidePrepayLayout() {
        mPrepayLayout.setVisibility(View.GONE);
        mCarPrepayAboutString = "";
        mPrepayPrice.setText(ResHelper.getString(R.string.my_account_rmb, "0"));
    }

    @Override
    public void isShowThirdParty(boolean isShow) {
        mDailyDetailLayout.isShowThirdParty(false);
    }

    @Override
    public void onCityChange(CityInfo cityInfo, String cityName, String cityId) {
        // A null city only clears the stored city, which guarantees that the next non-null city
        // counts as a change.
        if (cityInfo == null) {
            mCityInfo = null;
            return;
        }

        // Compares by city id. Example: if the stored id equals the new one, the service types are
        // not analysed again and the tabs stay as they are.
        if (mCityInfo == null || !TextUtils.equals(mCityInfo.getCityId(), cityInfo.getCityId())) {
            //城市改变了，进行切换服务类型
            mCityInfo = cityInfo;
            // This local list shadows the serviceInfos field, which keeps the list fetched in
            // initServiceTypeTagsListener.
            List<ServiceInfo> serviceInfos = CityHelper.getServiceType(cityName, 3);
            mServiceTypeTagHandler.analyseServiceTypeTags(serviceInfos, mServiceInfoList);
        }
    }

    private void showPopupBubble(View view) {
        // Does nothing until mealChanged has supplied non-empty tip text.
        if (view == null || TextUtils.isEmpty(mDailyMeal)) {
            return;
        }
        // The first tap builds the bubble below the icon, with padding and closing on an outside
        // touch. Later taps dismiss the existing bubble and show it again, so its text stays what
        // it was when built.
        if (mPaxPopupWindow == null) {
            mPaxPopupWindow = new PaxPopupWindow.PaxPopupWindowBuilder(getActivity(),
                    R.layout.type_daily_detail_show, mDailyMeal)
                    .withRelativePos(new RelativePos(0, 1))
                    .withCancelOnTouchOutside(true)
                    .withPadding(15)
                    .build();
        } else {
            mPaxPopupWindow.dismissPopuoWindow();
        }
        mPaxPopupWindow.showPopupWindow(view);
    }

    @Override
    public void onResumeToFront() {

    }

    @Override
    public void onNavigationSelected(int fromId, int toId) {
        // Resets the container's top bar to the normal text style whenever navigation selects an
        // item.
        mListener.onUpdateMainTopBar(Const.TEXT_NORMAL);
    }

    @Override
    public void onConfirmViewClose(int toId) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host cannot receive the container callbacks that the rest of the
        // fragment relies on.
        if (context instanceof OnContainFragmentInteractionListener) {
            mListener = (OnContainFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
