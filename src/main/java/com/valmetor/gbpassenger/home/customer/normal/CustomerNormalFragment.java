/*
 * Runs the single-passenger car-booking screen hosted inside a customer container fragment. It
 * finds the address picker and order-confirm layouts and builds one OrderDetailSettingPresenter
 * for the order settings. It also builds one CustomerNormalPresenter for the booking logic and
 * serves as the view both presenters call back. Taps arrive as throttled Rx click streams that
 * forward to the presenter, picker screens report back through onActivityResult, and picked
 * addresses reach the presenter after a short post delay. Shared state includes mServiceType, the
 * chosen date, the selected contact and mIsConfirmView, which switchConfirmView uses to swap
 * between the address tabs and the confirm layout.
 */
package com.valmetor.gbpassenger.home.customer.normal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import cn.xuhao.android.lib.fragment.BaseFragmentWithUIStuff;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.chooseaddress.data.HqCompanySelectedAddressBean;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.citymanager.data.CityInfo;
import com.valmetor.gbpassenger.common.TimeFormatUtils;
import com.valmetor.gbpassenger.config.Const;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.data.TransferSpecialCarBean;
import com.valmetor.gbpassenger.dispatchorder.DispatchOrderActivity;
import com.valmetor.gbpassenger.driver.data.HqDriverBean;
import com.valmetor.gbpassenger.home.TaxiDatePickerDialog;
import com.valmetor.gbpassenger.home.common.submit.solution.IResultSolution;
import com.valmetor.gbpassenger.home.common.submit.solution.ResultSolutionFactory;
import com.valmetor.gbpassenger.home.customer.customerContainer.CustomerContainerChildListener;
import com.valmetor.gbpassenger.home.customer.customerContainer.CustomerContainerFragment;
import com.valmetor.gbpassenger.home.customer.customerContainer.OnCustomerContainFragmentInteractionListener;
import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.home.data.PayWayData;
import com.valmetor.gbpassenger.home.normal.data.GuessWhereResp;
import com.valmetor.gbpassenger.home.subcontainer.databean.SubCurrPageParams;
import com.valmetor.gbpassenger.home.widget.HqOrderConfirmLayout;
import com.valmetor.gbpassenger.home.widget.PickLocationLayout;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.MapExposedView;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.OrderDetailSettingLayout;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.OrderDetailSettingPresenter;
import com.valmetor.gbpassenger.homenew.data.UserSceneDetailsResponseData;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.mytrip.projectview.HqProjectIdEditActivity;
import com.valmetor.gbpassenger.paxselector.data.SelectContact;
import com.valmetor.gbpassenger.submitapply.data.ViaListBean;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 用车通-普通类型用车界面
 *
 */
public class CustomerNormalFragment extends BaseFragmentWithUIStuff implements CustomerNormalContract.CustomerNormalIView, MapExposedView, CustomerContainerChildListener {

    //用车通-父容器事件接口
    private OnCustomerContainFragmentInteractionListener mListener;
    /**
     * Address tab container. It is visible only while the confirm layout is hidden, and the
     * reverse. Its postDelayed also schedules the delayed address and confirm-view updates below.
     */
    private LinearLayout homeNormalLocationTabContainer;

    /**
     * UI区
     */
    private LinearLayout homeNormalOrderChooseTime;
    private TextView homeNormalOrderTime;

    /**
     * 限行相关
     */
    private RelativeLayout homeNormalLimitedAddressView;
    private TextView homeNormalBeginAddressLimited;
    private TextView homeNormalEndAddressLimited;

    private PickLocationLayout mPickLocationLayout;
    private HqOrderConfirmLayout mHqOrderConfirmLayout;
    private ImageView subNormalConfirmLocation;
    /**
     * Set to 1 in initObjects. It is stamped onto every selected contact and passed to
     * removeServiceType when the confirm view closes.
     */
    public int mServiceType;
    private LinearLayout subNormalConfirmOrderInfo;
    private OrderDetailSettingLayout orderDetailSettingLayout;

    /**
     * Settings part of the confirm layout, taken from mHqOrderConfirmLayout in findViews. It
     * receives the settings presenter and the commit listener, and it holds the new-energy and
     * third-party flags that isEnergy and isThirdParty read.
     */
    private OrderDetailSettingLayout subNormalConfirmOrderDetail;
    /**
     * Created once in initObjects and handed to CustomerNormalPresenter, so both work on the same
     * settings state. The null checks elsewhere cover calls that arrive before initObjects has
     * run.
     */
    private OrderDetailSettingPresenter mCurrentSettingPresenter;
    private Button subNormalConfirmCommitOrder;

    /**
     * Starts as the same object as the parent's scene data selectContact. onPaxSelectMsg and
     * updateCurrentSelectPageParams replace the reference, while resetSelectContact changes
     * whichever object is held at that moment.
     */
    private SelectContact selectContact;

    /**
     * 用车通-控制单个个人用车Presenter
     */
    private CustomerNormalPresenter customerNormalPresenter;
    /**
     * Null until updateCurrentSelectPageParams runs. Until then getCouponId returns "1",
     * getShowThirdCar returns 1 and getNavigationType returns 0.
     */
    private SubCurrPageParams mSubCurrPageParams;
    /**
     * Null at start, set to "" when onCityChange gets a null city, otherwise the last city id that
     * differed from the stored one.
     */
    private String mCityId;
    /**
     * Last booking time taken from the picker or from a transfer. It is the picker's default
     * selection and is cleared to null when the confirm view closes.
     */
    private Date mSelectDate = null;

    //确定高管行程页面，默认false
    private boolean mIsConfirmView;

    /**
     * Scene data read from the parent container. It supplies the initial contact and is passed to
     * CustomerNormalPresenter.
     */
    private UserSceneDetailsResponseData userSceneDetailsData;
    /**
     * Built once, on the first showDatePickDialog, by initDialogPickerParams. It is then reused,
     * so its listener is attached only once.
     */
    private TaxiDatePickerDialog mDatePickerDialog;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_customer_normal;
    }

    @Override
    protected void parseBundle(Bundle bundle) {

    }

    /**
     * The confirm-layout sub-views (center marker, order info, settings and commit button) come
     * from getters on mHqOrderConfirmLayout rather than by id, so that layout must be found before
     * they are read.
     */
    @Override
    protected void findViews() {
        homeNormalLocationTabContainer = (LinearLayout) findViewById(R.id.home_normal_location_tab_container);

        /**
         * UI
         */
        //选择用车时间UI
        homeNormalOrderChooseTime = (LinearLayout) findViewById(R.id.home_normal_order_choose_time);
        homeNormalOrderTime = (TextView) findViewById(R.id.home_normal_order_time);

        /**
         * 限行相关
         */
        homeNormalLimitedAddressView = (RelativeLayout) findViewById(R.id.home_normal_limited_address_view);
        homeNormalBeginAddressLimited = (TextView) findViewById(R.id.home_normal_begin_address_limited);
        homeNormalEndAddressLimited = (TextView) findViewById(R.id.home_normal_end_address_limited);

        //选择出发地、目的地布局
        mPickLocationLayout = (PickLocationLayout) findViewById(R.id.home_pick_address_layout);
        //选择用车条件布局
        mHqOrderConfirmLayout = (HqOrderConfirmLayout) findViewById(R.id.sub_normal_confirm_normal_layout);
        //获取中心标记控件
        subNormalConfirmLocation = mHqOrderConfirmLayout.getSubConfirmLocation();
        //获取用车时间、上车地、下车地等相关布局控件
        subNormalConfirmOrderInfo = mHqOrderConfirmLayout.getSubConfirmOrderInfo();
        //获取用车人、用车事由、发票、付款方式等相关布局
        subNormalConfirmOrderDetail = mHqOrderConfirmLayout.getOrderDetailSettingLayout();
        //获取立即预约按钮
        subNormalConfirmCommitOrder = mHqOrderConfirmLayout.getBtnCommitOrder();
        //按钮文字显示
        subNormalConfirmCommitOrder.setText(R.string.home_submit_order_text_now);
    }

    @Override
    protected void initObjects() {
        // The same value 1 is tested again in updateTransferSpecialCarUI to decide whether a
        // transfer may switch the mode.
        mServiceType = 1;

        // Needs the parent fragment to be a CustomerContainerFragment with scene data present.
        // Otherwise the cast or the field access throws here. The chosen service type is written
        // into the shared contact right away.
        userSceneDetailsData = ((CustomerContainerFragment) getParentFragment()).getSceneDetailsData();
        userSceneDetailsData.selectContact.serviceType = mServiceType;

        selectContact = userSceneDetailsData.selectContact;
        subNormalConfirmOrderDetail.setExposedView(this);
        // Uses the child fragment manager, so dialogs shown by the settings presenter belong to
        // this fragment.
        mCurrentSettingPresenter = new OrderDetailSettingPresenter<>(subNormalConfirmOrderDetail, getChildFragmentManager());
        // A time tap inside the settings layout routes here and opens the same date picker that
        // showDatePickDialog uses.
        mCurrentSettingPresenter.setOnClickSeletorTimeListener(new OrderDetailSettingPresenter.SelectorTimeDialog() {
            @Override
            public void selectorTime() {
                showDatePickDialog();
            }
        });
        // First call, so it builds CustomerNormalPresenter and starts the one-time loads of city,
        // pay type and car type.
        selectOderType(mServiceType);
    }

    /**
     * Attaches the settings presenter to its layout and creates CustomerNormalPresenter only if it
     * does not yet exist, so the serviceType given at construction counts only the first time.
     * Each call pushes the stored city id and then the new service mode. Only the first call that
     * finds a presenter also pushes the presenter's own city id and fetches the pay type and car
     * types for the current navigation type (0 if no page params are set yet). Later calls from
     * updateTransferSpecialCarUI only change the mode.
     */
    private void selectOderType(int serviceType) {
        if (mCurrentSettingPresenter != null) {
            subNormalConfirmOrderDetail.setPresenter(mCurrentSettingPresenter);
            if (customerNormalPresenter == null && mCurrentSettingPresenter != null) {
                customerNormalPresenter = new CustomerNormalPresenter(this, mCurrentSettingPresenter, serviceType, userSceneDetailsData);
            }
            mCurrentSettingPresenter.notifyCityInfoHasChanged(mCityId);
            if (customerNormalPresenter != null) {
                customerNormalPresenter.notifyServiceModeChanged(serviceType, mCurrentSettingPresenter);
                if (!isLoadOrderSettingPresenterData) {
                    // 只在首次加载城市、付款方式和车型数据
                    isLoadOrderSettingPresenterData = true;
                    mCurrentSettingPresenter.notifyCityInfoHasChanged(customerNormalPresenter.getCityId());
                    mCurrentSettingPresenter.fetchPayTypeDescribe();
                    mCurrentSettingPresenter.fetchCustomerCarTypeInfo(getNavigationType());
                }
            }
        }
    }

    /**
     * Set once by selectOderType and not reset anywhere in this class, so the city, pay type and
     * car type fetches happen once per fragment instance.
     */
    private boolean isLoadOrderSettingPresenterData;

    /**
     * Gives the address tab container an elevation of dimen4, through ViewCompat so the call also
     * works on older API levels.
     */
    private void initElevation() {
        float elevation = getResources().getDimension(R.dimen.dimen4);
        ViewCompat.setElevation(homeNormalLocationTabContainer, elevation);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes resume and pause on to the confirm layout. The null check covers lifecycle calls
        // that come before findViews.
        if (mHqOrderConfirmLayout != null) {
            mHqOrderConfirmLayout.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mHqOrderConfirmLayout != null) {
            mHqOrderConfirmLayout.onPause();
        }
    }

    @Override
    protected void initData() {
        // Placeholder text shown until the presenter supplies a start address through
        // showBeginLocationText.
        mPickLocationLayout.setBeginLocationText(R.string.home_getting_start_location);
        initElevation();
    }

    @Override
    protected void setListener() {
        //立即预约、提交订单监听
        subNormalConfirmOrderDetail.setOnSelectedListener(new OrderDetailSettingLayout.OnCommitClickListener() {
            @Override
            public void onCommit() {
                // The settings layout's commit passes true, while the commit button below passes
                // false. The presenter is the only place the flag is read.
                if (customerNormalPresenter != null)
                    customerNormalPresenter.commitOrder(true);
            }
        });
        subNormalConfirmOrderDetail.setOnCommitTextChangeListener(new OrderDetailSettingLayout.OnCommitTextChangeListener() {
            @Override
            public void onChange(boolean isCarpool) {
                // The text is reset to the same "order now" string whether or not isCarpool is
                // set.
                subNormalConfirmCommitOrder.setText(ResHelper.getString(R.string.home_submit_order_text_now));
            }
        });
        // throttleFirst passes the first click and drops any others within one second. For
        // example, two taps 300 ms apart submit only once. The subscription is registered through
        // addSubscribe.
        addSubscribe(RxView.clicks(subNormalConfirmCommitOrder).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (customerNormalPresenter != null) {
                    customerNormalPresenter.commitOrder(false);
                }
            }
        }));

        //选择用车时间监听
        homeNormalOrderChooseTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //出发地列表监听
        addSubscribe(RxView.clicks(mPickLocationLayout.getBeginLayout()).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (customerNormalPresenter != null) {
                    // Request code SELECT_STATRT_ADDRESS must match the start-address case in
                    // onActivityResult. SELECT_END_ADDRESS is the end address and
                    // SELECT_WAYPOINT_INFO the way points.
                    customerNormalPresenter.beginPositionToLocationPickerActivity(RequestCodeForResult.SELECT_STATRT_ADDRESS);
                }
            }
        }));
        // The way point row and the add button below open the same picker with
        // SELECT_WAYPOINT_INFO, so both results go to the same onActivityResult case.
        addSubscribe(RxView.clicks(mPickLocationLayout.getWayPointLayout()).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (customerNormalPresenter != null) {
                    customerNormalPresenter.wayPointPositionToLocationPickerActivity(RequestCodeForResult.SELECT_WAYPOINT_INFO);
                }
            }
        }));
        mPickLocationLayout.setOnWayPointAddClickListener(new PickLocationLayout.WayPointAddClickListener() {
            @Override
            public void wayPointCall() {
                if (customerNormalPresenter != null) {
                    customerNormalPresenter.wayPointPositionToLocationPickerActivity(RequestCodeForResult.SELECT_WAYPOINT_INFO);
                }
            }
        });
        addSubscribe(RxView.clicks(subNormalConfirmLocation).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                //地图回中监听
                if (customerNormalPresenter != null) {
                    // Passes the confirm layout's current measured height to the presenter along
                    // with the recentre request.
                    customerNormalPresenter.moveMapToCenter(mHqOrderConfirmLayout.getMeasuredHeight());
                }
            }
        }));
        //目的地列表监听
        addSubscribe(RxView.clicks(mPickLocationLayout.getEndLayout()).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (customerNormalPresenter != null) {
                    customerNormalPresenter.endPositionToLocationPickerActivity(RequestCodeForResult.SELECT_END_ADDRESS);
                }
            }
        }));
    }

    /**
     * A null city clears the id to "". A city with the same id as the stored one changes nothing.
     * Otherwise only mCityId is updated, and it reaches the settings presenter on the next
     * selectOderType call.
     */
    @Override
    public void onCityChange(CityInfo cityInfo, String cityName, String cityId) {
        //城市选择列表更改监听
        if (cityInfo == null) {
            mCityId = "";
        } else {
            if (!TextUtils.equals(mCityId, cityInfo.getCityId())) {
                mCityId = cityInfo.getCityId();
                if (customerNormalPresenter != null) {
                }
            }
        }

    }

    @Override
    public void onResumeToFront() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement the container interaction listener. Any other host
        // fails here with a RuntimeException when attached.
        if (context instanceof OnCustomerContainFragmentInteractionListener) {
            mListener = (OnCustomerContainFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that top-bar updates after detach are skipped by the null checks.
        mListener = null;
    }

    @Override
    public void onNavigationSelected(int oldId, int newId) {
        if (mListener != null) {
            // Restores the top-bar text to match the current state: the confirm text while the
            // confirm view is open, the normal text otherwise.
            mListener.onUpdateMainTopBar(mIsConfirmView ? Const.TEXT_CONFIRM : Const.TEXT_NORMAL);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results that carry extras are handled. The request codes must match those
        // used to start each picker: EDIT_PROJECT_ID for the project id, SELECT_STATRT_ADDRESS for
        // the start, SELECT_END_ADDRESS for the end, SELECT_WAYPOINT_INFO for way points,
        // SELECT_PAX for the passenger and SELECT_DRIVER for drivers.
        if (resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                switch (requestCode) {
                    case RequestCodeForResult.EDIT_PROJECT_ID: {
                        final String projectId = extras.getString("HqProjectId");
                        editProjectId(projectId);
                        break;
                    }
                    case RequestCodeForResult.SELECT_STATRT_ADDRESS: {
                        // Start and end results use the same extras keys. The company address bean
                        // is read as well and passed along with the POI.
                        final PoiInfoBean sPoiInfoBean = extras.getParcelable("lat_lng");
                        final HqCompanySelectedAddressBean companyStartSelectedAddressBean = extras.getParcelable("company_center_address");
                        onBeginAddSelect(companyStartSelectedAddressBean, sPoiInfoBean);
                        break;
                    }
                    case RequestCodeForResult.SELECT_END_ADDRESS: {
                        final PoiInfoBean ePoiInfoBean = extras.getParcelable("lat_lng");
                        final HqCompanySelectedAddressBean companyEndSelectedAddressBean = extras.getParcelable("company_center_address");
                        onEndAddSelect(companyEndSelectedAddressBean, ePoiInfoBean);
                        break;
                    }
                    case RequestCodeForResult.SELECT_WAYPOINT_INFO: {
                        final ArrayList<ViaListBean> mOrderWayPointList = extras.getParcelableArrayList("HQ_WAYPOINTADDRESS_LIST");
                        customerNormalPresenter.notifyWayPointAddressChanged(mOrderWayPointList);
                        break;
                    }
                    case RequestCodeForResult.SELECT_PAX: {
                        final SelectContact contact = extras.getParcelable("pax_selector");
                        onPaxSelectMsg(contact);
                        break;
                    }
                    case RequestCodeForResult.SELECT_DRIVER: {
                        final ArrayList<HqDriverBean> drivers = extras.getParcelableArrayList("drivers");
                        onDriverSelectMsg(drivers);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Does nothing when the presenter has not been created yet.
     */
    private void editProjectId(final String projectId) {
        if (customerNormalPresenter != null) {
            customerNormalPresenter.notifyEditProjectIdChanged(projectId);
        }
    }

    /**
     * Accepting clears the driver selection with an empty list and then calls commitOrder(false),
     * so the new submission runs with no driver chosen. Cancel only closes the dialog and leaves
     * the order unsent.
     */
    private void chooseOtherDriver() {
        final String msg = ResHelper.getString(R.string.home_dispatch_order_no_driver_response);
        SYDialogUtil.showNoCancel2(getActivity(), R.string.home_txt_tip, msg,
                R.string.home_app_accept, R.string.home_app_cancel, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        dialog.dismiss();
                        if (customerNormalPresenter != null && mCurrentSettingPresenter != null) {
                            //重新刷新用车人UI
                            mCurrentSettingPresenter.notifySelectDriverHasChanged(new ArrayList<HqDriverBean>());
                            //继续提交订单
                            customerNormalPresenter.commitOrder(false);
                        }
                    }
                }, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * The list goes to the settings presenter unchanged, including null or empty lists.
     */
    private void onDriverSelectMsg(final ArrayList<HqDriverBean> drivers) {
        if (mCurrentSettingPresenter != null) {
            mCurrentSettingPresenter.notifySelectDriverHasChanged(drivers);
        }
    }

    /**
     * A null contact is ignored. Otherwise the reference is replaced and stamped with the current
     * service type before the settings presenter is told. If the settings presenter is missing,
     * the contact is not stored at all.
     */
    private void onPaxSelectMsg(final SelectContact contact) {
        if (contact != null) {
            if (mCurrentSettingPresenter != null) {
                selectContact = contact;
                selectContact.serviceType = mServiceType;
                mCurrentSettingPresenter.notifyPassengerChanged(contact);
            }
        }
    }

    @Override
    public void onConfirmViewClose(int preNavigationType) {
        switchConfirmView(false);
        resetSelectContact();
    }

    /**
     * Resets the held contact to the logged-in user by changing it in place. While it is still the
     * scene data's instance, the parent sees the change too.
     */
    private void resetSelectContact() {
        selectContact.isMe = true;
        selectContact.name = PaxApplication.PF.getLoginHqOwnUserName();
        selectContact.phone = Login.getPhone();
        mCurrentSettingPresenter.notifyPassengerChanged(selectContact);
    }

    /**
     * The params and contact are always stored, so getCouponId, getShowThirdCar and
     * getNavigationType use them later. The passenger, circle map and begin-city updates run only
     * once the presenter exists, and are skipped if this is called before initObjects.
     */
    @Override
    public void updateCurrentSelectPageParams(SubCurrPageParams data) {
        mSubCurrPageParams = data;
        selectContact = data.selectContact;
        if (customerNormalPresenter != null) {
            onPaxSelectMsg(selectContact);
            customerNormalPresenter.updateOwnerCircleMap();
            customerNormalPresenter.changeBeginCity(mSubCurrPageParams.cityName);
        }
    }

    /**************************************
     * 跨用车类型update UI
     *****************************************/
    public void updateTransferSpecialCarUI(TransferSpecialCarBean data) {
        // The mode switch happens only while the presenter is still in service type 1. A transfer
        // of type 1 also sets the booking time by parsing bookingDate with the pattern "yyyy-MM-dd
        // HH:mm:ss", using the current time as the start.
        if (customerNormalPresenter != null && customerNormalPresenter.getServiceType() == 1) {
            selectOderType(data.type);
        }
        if (data.type == 1 && customerNormalPresenter != null) {
            mSelectDate = TimeFormatUtils.parseStringToDate(data.bookingDate, "yyyy-MM-dd HH:mm:ss");
            customerNormalPresenter.notifyOrderTimeChanged(new Date(), mSelectDate);
        }
        if (mCurrentSettingPresenter != null) {
            mCurrentSettingPresenter.resetPassengerChanged();
        }
        // Only a present drop-off address is applied. It passes through onEndAddSelect, so it
        // takes effect after that method's 500 ms delay.
        if (data.offAddr != null) {
            onEndAddSelect(null, data.offAddr);
        }
    }


    /**************************************
     * 是否显示订单确认Layout
     *****************************************/
    private void switchConfirmView(final boolean showConfirm) {
        // The flag is set first, because onNavigationSelected and the delayed runnables in
        // openConfirmView and gotoConfirmView read it. The visibility changes that follow keep
        // exactly one of the confirm layout and the address tabs visible.
        mIsConfirmView = showConfirm;
        if (mListener != null) {
            mListener.onUpdateMainTopBar(showConfirm ? Const.TEXT_CONFIRM : Const.TEXT_NORMAL);
        }
        mHqOrderConfirmLayout.setVisibility(showConfirm ? View.VISIBLE : View.GONE);
        homeNormalLocationTabContainer.setVisibility(showConfirm ? View.GONE : View.VISIBLE);
        if (showConfirm) {
            // Resets the settings layout's commit status each time the confirm view opens, before
            // the quota data is refreshed.
            subNormalConfirmOrderDetail.resetStatus(); // 重置commitOrder 状态
        }
        if (showConfirm) {
            openConfirmView();
        } else {
            closeConfirmView();
            PaxApplication.PF.removeServiceType(mServiceType);
        }
    }

    /**
     * 打开确认订单界面
     */
    private void openConfirmView() {
        if (customerNormalPresenter != null) {
            customerNormalPresenter.updateCompanyQuotaLimitData();
            // A delay of 0 defers reading the height to a later main-thread message, after the
            // visibility change just made, rather than reading it in the same pass.
            mHqOrderConfirmLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int height = mHqOrderConfirmLayout.getMeasuredHeight();
                    if (customerNormalPresenter != null) {
                        customerNormalPresenter.notifyPagerStatueChange(mIsConfirmView, height);
                    }
                }
            }, 0);
        }
    }

    /**
     * 关闭确认订单界面
     */
    private void closeConfirmView() {
        // Undoes the booking choices: clears the end text, the chosen date, the presenter's end
        // address and order time, and then reports the closed state with a height of 0.
        mPickLocationLayout.setEndLocationText("");
        mSelectDate = null;
        if (customerNormalPresenter != null) {
            customerNormalPresenter.notifyEndAddressChanged(null);
            customerNormalPresenter.notifyOrderTimeChanged(null, null);
            if (customerNormalPresenter != null) {
                customerNormalPresenter.notifyPagerStatueChange(mIsConfirmView, 0);
            }
        }
    }

    @Override
    public void showDatePickDialog() {
        if (customerNormalPresenter != null) {
            initDialogPickerParams();
            if (!mDatePickerDialog.isShowing()) {
                mDatePickerDialog.setStartDate(customerNormalPresenter.getOrderBeginTime());
                mDatePickerDialog.setShowDays(7);
                mDatePickerDialog.setMinuteStep(5);
                mDatePickerDialog.setDefaultSelectDate(mSelectDate);
                mDatePickerDialog.show(getChildFragmentManager(), "dataPicker");
            }
        }
    }

    /**
     * Disables ordering whatever value isShow has. The button is enabled again by showEstimateInfo
     * or showCommitError.
     */
    @Override
    public void showCityIsNotInService(boolean isShow) {
        //当前城市暂未开通
        subNormalConfirmCommitOrder.setEnabled(false);
    }


    public CarTypeResponse.CarType getCurrCarType() {
        // Returns null until initObjects has created the settings presenter.
        return mCurrentSettingPresenter != null ? mCurrentSettingPresenter.getCarType() : null;
    }

    private void initDialogPickerParams() {
        if (mDatePickerDialog == null) {
            mDatePickerDialog = TaxiDatePickerDialog.newInstance();
            mDatePickerDialog.setOnSelectedListener(new TaxiDatePickerDialog.OnSelectedListener() {
                @Override
                public void onSelected(Date startDate, Date endDate) {
                    // The end date is kept as the next default selection, and both dates go to the
                    // presenter.
                    mSelectDate = endDate;
                    customerNormalPresenter.notifyOrderTimeChanged(startDate, endDate);
                }
            });
        }
    }

    @Override
    public void showBeginLocationText(String beginAddrStr) {
        mPickLocationLayout.setBeginLocationText(beginAddrStr);
    }

    @Override
    public void showBeginLocationText(SpannableString beginAddrStr) {
        mPickLocationLayout.setBeginLocationText(beginAddrStr);
    }

    @Override
    public void showWayPointLocationText(String wayAddrStr) {
        mPickLocationLayout.setWayPointLocationText(wayAddrStr);
    }

    @Override
    public void resetWayPointStatus(boolean reset) {
        mPickLocationLayout.resetWayPointAddAndWayPointView(reset);
    }

    @Override
    public void showEndLocationText(String endAddrStr) {
        mPickLocationLayout.setEndLocationText(endAddrStr);
    }

    @Override
    public void showOrderDateString(String date) {
        homeNormalOrderTime.setText(date);
    }

    @Override
    public void onGeoCompleted(PoiInfoBean searchBean) {

    }

    @Override
    public void showBeginLocationHintText(String beginHint) {
        mPickLocationLayout.setBeginHintLocationText(beginHint);
    }

    @Override
    public void showWayLocationHintText(String wayHint) {
        mPickLocationLayout.setWayPointHintLocationText(wayHint);
    }

    @Override
    public void showEndLocationHintText(String endHint) {
        mPickLocationLayout.setEndHintLocationText(endHint);
    }

    /**
     * 出发地址搜索显示
     */
    private void onBeginAddSelect(final HqCompanySelectedAddressBean companySelectedAddressBean, final PoiInfoBean infoBean) {
        // infoBean must not be null, since it is read at once. An entered location, when present,
        // overwrites location on the same bean. The presenter is told 500 ms later and is checked
        // for null only when the delay ends.
        if (infoBean.enterLocation != null) {
            infoBean.location = infoBean.enterLocation;
        }
        homeNormalLocationTabContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (customerNormalPresenter != null) {
                    customerNormalPresenter.notifyBeginAddressChanged(infoBean);
                }
            }
        }, 500);
    }

    /**
     * 目的地址搜索显示
     */
    @Override
    public void onEndAddSelect(final HqCompanySelectedAddressBean companySelectedAddressBean, final PoiInfoBean infoBean) {
        // Unlike the start case, a null bean is accepted and clears the end text. The location
        // swap and the text update also wait inside the 500 ms delay before the presenter is told.
        homeNormalLocationTabContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (infoBean == null) {
                    mPickLocationLayout.setEndLocationText("");
                } else {
                    if (infoBean.enterLocation != null) {
                        infoBean.location = infoBean.enterLocation;
                    }
                    mPickLocationLayout.setEndLocationText(infoBean.name);
                }
                if (customerNormalPresenter != null) {
                    customerNormalPresenter.notifyEndAddressChanged(infoBean);
                }
            }
        }, 500);

    }

    @Override
    public void confirmViewState(boolean isOpen) {
        switchConfirmView(isOpen);
    }

    @Override
    public void showGuessWhere(GuessWhereResp bean) {

    }

    @Override
    public void setBtnText(String text) {
        subNormalConfirmCommitOrder.setText(text);
    }

    @Override
    public void gotoConfirmView(Date orderDate, int timeDiffer, PoiInfoBean startPoiInfoBean, PoiInfoBean endPoiInfoBean) {
        // Acts only when both addresses and the presenter exist. Service type 2 counts as "now"
        // and fills the order date. The confirm view opens after 100 ms, and the flag is checked
        // again when the delay ends, so two calls within that window open it only once.
        if (startPoiInfoBean != null && endPoiInfoBean != null && customerNormalPresenter != null) {
            boolean isNow = customerNormalPresenter.getServiceType() == 2;
            if (isNow) {
                subNormalConfirmOrderDetail.fillUseCarData(orderDate);
            }
            if (!mIsConfirmView) {
                subNormalConfirmOrderDetail.showSelectTime(isNow);
                homeNormalLocationTabContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!mIsConfirmView) {
                            switchConfirmView(true);
                        }
                    }
                }, 100);
            }
        }
    }

    @Override
    public boolean isEnergy() {
        return subNormalConfirmOrderDetail.getIsNewEnergy();
    }

    @Override
    public boolean isThirdParty() {
        return subNormalConfirmOrderDetail.getIsThirdParty();
    }

    @Override
    public String getCouponId() {
        // Defaults used before any page params arrive: coupon id "1", third-car flag 1 and
        // navigation type 0.
        return mSubCurrPageParams != null ? mSubCurrPageParams.tripCouponId : "1";
    }

    @Override
    public int getShowThirdCar() {
        return mSubCurrPageParams != null ? mSubCurrPageParams.showThirdCar : 1;
    }

    @Override
    public int getNavigationType() {
        return mSubCurrPageParams != null ? mSubCurrPageParams.navigationType : 0;
    }

    @Override
    public PoiInfoBean getStartAddressPoiInfo() {
        return customerNormalPresenter != null ? customerNormalPresenter.getStartAddressPoiInfo() : null;
    }

    @Override
    public void updateSceneSpecialCarUi(UserSceneDetailsResponseData data) {
    }

    @Override
    public void showCommitSuccess(OrderResult orderResult) {
        // returnCode 1 goes straight to the dispatch screen. Any other code gets the current
        // service type stamped on it and is handled by the solution chosen by
        // ResultSolutionFactory. Without a presenter, every result goes to dispatch.
        if (orderResult.returnCode != 1 && customerNormalPresenter != null) {
            orderResult.serviceType = customerNormalPresenter.getServiceType();

            IResultSolution solution = ResultSolutionFactory.makeSolution(orderResult, this, customerNormalPresenter.getOrderSubmitPresenter());
            solution.execute();
        } else {
            //跳转到派单页面
            gotoOrderPending(orderResult);
        }
    }

    @Override
    public void showCommitError(String message) {
        // An empty message shows no toast, but the button is always enabled again so the user can
        // retry.
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
        subNormalConfirmCommitOrder.setEnabled(true);
    }

    @Override
    public void showProjectIdAlert(String msg) {
        // Confirming opens the project id editor with an empty id and false as its last argument.
        // Cancel only closes the dialog.
        SYDialogUtil.showDialog(getActivity(), msg, R.string.project_id_know, R.string.home_app_cancel, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int index) {
                dialog.dismiss();
                // Request code EDIT_PROJECT_ID brings the edited project id back through
                // onActivityResult to editProjectId.
                HqProjectIdEditActivity.start(getActivity(), "", RequestCodeForResult.EDIT_PROJECT_ID, false);
            }
        }, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int index) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void showAccountNoMoney(String remainMoney) {

    }

    @Override
    public void showAccountHasPostPayOrder() {
        SYDialogUtil.showDialog(getActivity(), ResHelper.getString(R.string.app_has_order_wait_pay),
                R.string.home_app_accept, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void showCanNotSelectDriver(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }

    @Override
    public void showAlertDriverPay(String msg, final Runnable submitRun) {
        // On accept, the submit action runs before the dialog is dismissed. Cancel drops it
        // without running.
        SYDialogUtil.showDialog(getActivity(), msg, R.string.home_app_accept, R.string.home_app_cancel,
                new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        submitRun.run();
                        dialog.dismiss();
                    }
                }, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void showLoadingDialog() {
        showPDialog(getString(R.string.home_order_submit_loading_text), false);
    }

    @Override
    public void closeLoadingDialog() {
        closePDialog();
    }

    @Override
    public void gotoOrderPending(final OrderResult orderResult) {
        // DISPATCH_ORDER is the request code for the dispatch screen. onActivityResult has no case
        // for it, so its result is ignored.
        DispatchOrderActivity.start(getActivity(), orderResult, RequestCodeForResult.DISPATCH_ORDER);
    }

    @Override
    public void refreshPayFlag() {
        if (mCurrentSettingPresenter != null) {
            mCurrentSettingPresenter.notifyBizStatusChanged();
        }
    }

    @Override
    public void refreshMapStatus(boolean isPrivate) {

    }

    /**
     * Of the estimate callbacks, only a successful estimate enables the order button. Clearing the
     * estimate or an estimate error disables it.
     */
    @Override
    public void showEstimateInfo(String estimatePrice, String emptyAdress, String reason) {
        //下单按钮
        subNormalConfirmCommitOrder.setEnabled(true);
    }

    @Override
    public void clearEstimateInfo(String estimatePrice, String emptyAddress, String msg) {
        //下单按钮
        subNormalConfirmCommitOrder.setEnabled(false);
    }

    @Override
    public void showEstimateError() {
        //下单按钮
        subNormalConfirmCommitOrder.setEnabled(false);
    }

    @Override
    public void showLoadCarTypeSuccess(CarTypeResponse.CarType currentCarType) {
        if (customerNormalPresenter != null) {
        }
    }

    /**
     * A failed car-type load also disables ordering until an estimate or a commit error enables
     * the button again.
     */
    @Override
    public void showLoadCarTypeError() {
        subNormalConfirmCommitOrder.setEnabled(false);
    }

    @Override
    public void showPayTypeHasChanged(PayWayData payWayData) {
        // A pay-type change only tells the presenter, which decides what to recompute.
        if (customerNormalPresenter != null) {
            customerNormalPresenter.notifyPayTypeChanged();
        }
    }

    /**
     * Only disables the button. A false value changes nothing, and the button stays grey until
     * showEstimateInfo or showCommitError enables it.
     */
    @Override
    public void estimateInProgress(boolean isInProgress) {
        //下单按钮
        if (isInProgress) {
            // 估价进行中，按钮置灰
            subNormalConfirmCommitOrder.setEnabled(false);
        }
    }

    @Override
    public void confirmBtnCanClick(boolean hasAccount) {
        // Changes clickability rather than the enabled state, so this is separate from the
        // estimate-driven enabling above.
        subNormalConfirmCommitOrder.setClickable(hasAccount);
    }

    @Override
    public void isShowThirdParty(boolean result) {
        // Unlike the other settings calls, this one has no null check, so it needs initObjects to
        // have run first.
        mCurrentSettingPresenter.showThirdParty(result);
    }
}
