/*
 * Runs one booking tab of the home screen: view clicks and picker results go to a
 * SubNormalPresenter, and that presenter calls back through the SubNormalIView methods to set
 * address texts, the order time, the commit button state and the confirm panel. The fragment works
 * in service type 1 and shares the parent SubContainerFragment's scene details (passenger contact,
 * date and time limits, fixed-route data) with the presenter and with an
 * OrderDetailSettingPresenter that drives the order settings panel. Address, passenger, driver,
 * way-point and project-id screens are started for a result, and onActivityResult sends what they
 * return to the two presenters. initObjects needs the views found in findViews, and setListener
 * needs the presenter built in initObjects, because updateSceneSpecialCarUi calls it without a
 * null check. A submitted order ends in showCommitSuccess, which either opens the dispatch screen
 * or hands the result to a solution built by ResultSolutionFactory.
 */
package com.valmetor.gbpassenger.home.subnormal;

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
import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.home.data.PayWayData;
import com.valmetor.gbpassenger.home.normal.data.GuessWhereResp;
import com.valmetor.gbpassenger.home.subcontainer.OnSubContainFragmentInteractionListener;
import com.valmetor.gbpassenger.home.subcontainer.SubContainerChildListener;
import com.valmetor.gbpassenger.home.subcontainer.SubContainerFragment;
import com.valmetor.gbpassenger.home.subcontainer.databean.SubCurrPageParams;
import com.valmetor.gbpassenger.home.widget.HqOrderConfirmLayout;
import com.valmetor.gbpassenger.home.widget.PickLocationLayout;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.MapExposedView;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.OrderDetailSettingLayout;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.OrderDetailSettingPresenter;
import com.valmetor.gbpassenger.homenew.data.UserSceneDetailsResponseData;
import com.valmetor.gbpassenger.mytrip.projectview.HqProjectIdEditActivity;
import com.valmetor.gbpassenger.paxselector.data.SelectContact;
import com.valmetor.gbpassenger.submitapply.data.ViaListBean;
import com.valmetor.gbpassenger.util.PaxAppUtils;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.valmetor.gbpassenger.widget.hqdatetimedialog.HqSectionDatePickerDialog;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Plays three roles: the presenter's view, the map-exposed view that the settings layout calls
 * back into, and a child that its sub-container notifies about city, navigation and page changes.
 */
public class SubNormalFragment extends BaseFragmentWithUIStuff implements SubNormalContract.SubNormalIView,
        MapExposedView, SubContainerChildListener {


    /**
     * Set to 1 in initObjects. It is stamped onto every passenger contact the fragment accepts,
     * and it is the key passed to removeServiceType when the confirm panel closes.
     */
    public int mServiceType;

    private LinearLayout homeNormalLocationTabContainer;
    private LinearLayout homeNormalOrderChooseTime;
    private TextView homeNormalOrderTime;

    // 专车路线
    private TextView homeNormalBeginAddressLimited;
    private TextView homeNormalEndAddressLimited;
    private RelativeLayout homeNormalLimitedAddressView;
    /**
     * Filled by updateSceneSpecialCarUi from a fixed-route scene. Together with limitedEndAddress
     * and a date, it lets gotoConfirmView open the confirm panel without any picked addresses.
     */
    private PoiInfoBean limitedStartAddress;
    private PoiInfoBean limitedEndAddress;

    private PickLocationLayout mPickLocationLayout;
    private HqOrderConfirmLayout mHqOrderConfirmLayout;

    private ImageView subNormalConfirmLocation;
    private LinearLayout subNormalConfirmOrderInfo;
    private OrderDetailSettingLayout subNormalConfirmOrderDetail;
    private Button subNormalConfirmCommitOrder;


    /**
     * Created once, in the first selectOderType call. Click handlers and callbacks null-check it
     * because they can run before it exists.
     */
    private SubNormalPresenter subNormalPresenter;
    /**
     * Set in onAttach and cleared in onDetach. It is used only to switch the main top bar between
     * the confirm title and the normal title.
     */
    private OnSubContainFragmentInteractionListener mListener;

    /**
     * 当前时间选择
     */
    private HqSectionDatePickerDialog mHqSectionDatePickerDialog;
    /**
     * Created lazily in showDatePickDialog and used when the scene gives no quick-time list.
     * Otherwise the section picker above is used.
     */
    private TaxiDatePickerDialog mDatePickerDialog;
    /**
     * True while the confirm panel is shown. It picks the top bar text, and it stops
     * gotoConfirmView from opening the panel a second time.
     */
    private boolean mIsConfirmView;
    /**
     * Starts as the scene's contact. It is later replaced by the passenger picker result in
     * onPaxSelectMsg and by updateCurrentSelectPageParams.
     */
    private SelectContact selectContact;
    /**
     * Updated by onCityChange and reset to an empty string when the city is null. selectOderType
     * passes it to the settings presenter, so it is still null if no city change has arrived yet.
     */
    private String mCityId;

    /**
     * The last booking time that was chosen. It is preselected when the taxi date picker opens
     * again, and closeConfirmView clears it.
     */
    private Date mSelectDate = null;

    /**
     * The parent's scene object, shared rather than owned. initObjects writes the service type
     * into its selectContact.
     */
    private UserSceneDetailsResponseData userSceneDetailsData;


    /**
     * Returns null until initObjects has created the settings presenter.
     */
    public CarTypeResponse.CarType getCurrCarType() {
        return mCurrentSettingPresenter != null ? mCurrentSettingPresenter.getCarType() : null;
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_sub_normal;
    }

    @Override
    protected void parseBundle(Bundle args) {

    }

    /**
     * Drives the order detail settings layout (car type, pay type, passenger, drivers, third
     * party). It is created in initObjects and passed to SubNormalPresenter.
     */
    private OrderDetailSettingPresenter mCurrentSettingPresenter;
    /**
     * Makes the pay-type and car-type fetches run only on the first selectOderType call that has a
     * presenter. Later mode switches do not fetch them again.
     */
    private boolean isLoadOrderSettingPresenterData;

    @Override
    protected void findViews() {
        homeNormalLocationTabContainer = findViewById(R.id.home_normal_location_tab_container);

        homeNormalOrderChooseTime = findViewById(R.id.home_normal_order_choose_time);
        homeNormalOrderTime = findViewById(R.id.home_normal_order_time);

        homeNormalLimitedAddressView = findViewById(R.id.home_normal_limited_address_view);
        homeNormalBeginAddressLimited = findViewById(R.id.home_normal_begin_address_limited);
        homeNormalEndAddressLimited = findViewById(R.id.home_normal_end_address_limited);


        mPickLocationLayout = findViewById(R.id.home_pick_address_layout);

        mHqOrderConfirmLayout = findViewById(R.id.sub_normal_confirm_normal_layout);
        // The confirm layout owns its child views. These references come from its getters, so the
        // fragment and the layout work on the same widgets.
        subNormalConfirmLocation = mHqOrderConfirmLayout.getSubConfirmLocation();
        subNormalConfirmOrderInfo = mHqOrderConfirmLayout.getSubConfirmOrderInfo();
        subNormalConfirmOrderDetail = mHqOrderConfirmLayout.getOrderDetailSettingLayout();
        subNormalConfirmCommitOrder = mHqOrderConfirmLayout.getBtnCommitOrder();
        // The commit button starts with the "submit now" text. The commit-text listener in
        // setListener sets it back to the same text.
        subNormalConfirmCommitOrder.setText(R.string.home_submit_order_text_now);

    }

    @Override
    protected void initObjects() {
            mServiceType = 1;
            // The fragment must sit inside a SubContainerFragment or this cast throws. The scene
            // data must be non-null, because the next line writes into it.
            userSceneDetailsData = ((SubContainerFragment) getParentFragment()).getSceneDetailsData();
            // Writing into the shared contact means the parent's scene object also carries service
            // type 1.
            userSceneDetailsData.selectContact.serviceType = mServiceType;
            selectContact = userSceneDetailsData.selectContact;
            // Lets the settings layout call back into this fragment through the MapExposedView
            // methods, such as showDatePickDialog.
            subNormalConfirmOrderDetail.setExposedView(this);
            mCurrentSettingPresenter = new OrderDetailSettingPresenter(subNormalConfirmOrderDetail, getChildFragmentManager());
            // Tapping the time row in the settings panel opens showDatePickDialog, the same dialog
            // the presenter can request.
            mCurrentSettingPresenter.setOnClickSeletorTimeListener(new OrderDetailSettingPresenter.SelectorTimeDialog() {
                @Override
                public void selectorTime() {
                    showDatePickDialog();
                }
            });

            // This first call builds SubNormalPresenter and starts the one-time data fetches.
            selectOderType(mServiceType);

    }

    /**
     * Binds the settings presenter to its layout, creates SubNormalPresenter on the first call
     * only, and then pushes the city and the service mode to both presenters. For example,
     * initObjects calls it with 1: the presenter is built with type 1, the flag is set and the pay
     * and car types are fetched. A later call with 2 from updateTransferSpecialCarUI keeps the
     * same presenter and only changes the mode.
     */
    private void selectOderType(int serviceType) {
        if (mCurrentSettingPresenter != null) {
            subNormalConfirmOrderDetail.setPresenter(mCurrentSettingPresenter);
            if (subNormalPresenter == null && mCurrentSettingPresenter != null) {
                subNormalPresenter = new SubNormalPresenter(this, mCurrentSettingPresenter, serviceType, userSceneDetailsData);
            }
            mCurrentSettingPresenter.notifyCityInfoHasChanged(mCityId);
            if (subNormalPresenter != null) {
                subNormalPresenter.notifyServiceModeChanged(serviceType, mCurrentSettingPresenter);

                if (!isLoadOrderSettingPresenterData) {
                    isLoadOrderSettingPresenterData = true;
                    // On the first load, the city id is sent again using the presenter's own
                    // value, because mCityId may still be null at this point.
                    mCurrentSettingPresenter.notifyCityInfoHasChanged(subNormalPresenter.getCityId());
                    mCurrentSettingPresenter.fetchPayTypeDescribe();
                    mCurrentSettingPresenter.fetchCarTypeInfo();
                }
            }
        }

    }


    private void initElevation() {
        // Raises the address tab container by the dimen4 dimension so that it draws above the
        // views under it.
        float elevation = getResources().getDimension(R.dimen.dimen4);
        ViewCompat.setElevation(homeNormalLocationTabContainer, elevation);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes lifecycle events on to the confirm layout. The null check covers calls that come
        // before findViews has run.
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
        // A placeholder start text. It stays until the presenter sends a real begin address
        // through showBeginLocationText.
        mPickLocationLayout.setBeginLocationText(R.string.home_getting_start_location);
        initElevation();
    }

    @Override
    protected void setListener() {
        // A commit from the settings panel calls commitOrder(true), while the bottom button calls
        // commitOrder(false).
        subNormalConfirmOrderDetail.setOnSelectedListener(new OrderDetailSettingLayout.OnCommitClickListener() {
            @Override
            public void onCommit() {
                if (subNormalPresenter != null) {
                    subNormalPresenter.commitOrder(true);
                }
            }
        });

        subNormalConfirmOrderDetail.setOnCommitTextChangeListener(new OrderDetailSettingLayout.OnCommitTextChangeListener() {
            @Override
            public void onChange(boolean isCarpool) {
                // The isCarpool flag is ignored here; the button text is reset to "submit now" in
                // both cases.
                subNormalConfirmCommitOrder.setText(ResHelper.getString(R.string.home_submit_order_text_now));
            }
        });


        // throttleFirst lets through the first tap in each one-second window and drops the rest,
        // so a double tap sends one commit. The subscription is handed to addSubscribe.
        addSubscribe(RxView.clicks(subNormalConfirmCommitOrder).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (subNormalPresenter != null) {
                            subNormalPresenter.commitOrder(false);
                        }
                    }
                }));

        homeNormalOrderChooseTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Request codes must match the cases in onActivityResult: SELECT_STATRT_ADDRESS for the
        // start, SELECT_WAYPOINT_INFO for way points, SELECT_END_ADDRESS for the end.
        addSubscribe(RxView.clicks(mPickLocationLayout.getBeginLayout()).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (subNormalPresenter != null) {
                            subNormalPresenter.beginPositionToLocationPickerActivity(RequestCodeForResult.SELECT_STATRT_ADDRESS);
                        }
                    }
                }));

        // The way-point row and the way-point add button below both open the same picker, with
        // request code SELECT_WAYPOINT_INFO.
        addSubscribe(RxView.clicks(mPickLocationLayout.getWayPointLayout()).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (subNormalPresenter != null) {
                            subNormalPresenter.wayPointPositionToLocationPickerActivity(RequestCodeForResult.SELECT_WAYPOINT_INFO);
                        }
                    }
                }));

        mPickLocationLayout.setOnWayPointAddClickListener(new PickLocationLayout.WayPointAddClickListener() {
            @Override
            public void wayPointCall() {
                if (subNormalPresenter != null) {
                    subNormalPresenter.wayPointPositionToLocationPickerActivity(RequestCodeForResult.SELECT_WAYPOINT_INFO);
                }
            }
        });

        addSubscribe(RxView.clicks(subNormalConfirmLocation).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (subNormalPresenter != null) {
                            // Passes the confirm layout's measured height along with the recenter
                            // request. The value is 0 if the layout has not been measured yet.
                            subNormalPresenter.moveMapToCenter(mHqOrderConfirmLayout.getMeasuredHeight());
                        }
                    }
                }));

        addSubscribe(RxView.clicks(mPickLocationLayout.getEndLayout()).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (subNormalPresenter != null) {
                            subNormalPresenter.endPositionToLocationPickerActivity(RequestCodeForResult.SELECT_END_ADDRESS);
                        }
                    }
                }));


        // Applies the scene's fixed-route or free-route layout. This must come after initObjects,
        // because for template 2 scenes updateSceneSpecialCarUi calls the presenter without
        // checking for null.
        updateSceneSpecialCarUi(userSceneDetailsData);
    }


    @Override
    public void onCityChange(CityInfo cityInfo, String cityName, String cityID) {
        // A null city resets mCityId to an empty string. A city id equal to the current one
        // changes nothing.
        if (cityInfo == null) {
            mCityId = "";
            return;
        }
        if (!TextUtils.equals(mCityId, cityInfo.getCityId())) {
            mCityId = cityInfo.getCityId();
            if (subNormalPresenter != null) {
            }
        }
    }

    @Override
    public void onResumeToFront() {

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnSubContainFragmentInteractionListener; otherwise
        // attaching fails at once with a RuntimeException.
        if (context instanceof OnSubContainFragmentInteractionListener) {
            mListener = (OnSubContainFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onNavigationSelected(int lastId, int selectedId) {
        if (mListener != null) {
            // Refreshes the top bar title to match the current panel state each time a navigation
            // item is selected.
            mListener.onUpdateMainTopBar(mIsConfirmView ? Const.TEXT_CONFIRM : Const.TEXT_NORMAL);
        }
    }

    /**
     * Only RESULT_OK is handled, so cancelled pickers change nothing. Results with no extras are
     * ignored. SELECT_PAX and SELECT_DRIVER deliver the passenger and the drivers, and
     * EDIT_PROJECT_ID delivers the project id edited from showProjectIdAlert.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each case reads the extras keys its picker writes: "lat_lng" and
        // "company_center_address" for addresses, "pax_selector", "drivers",
        // "HQ_WAYPOINTADDRESS_LIST" and "HqProjectId".
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK: {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    switch (requestCode) {
                        case RequestCodeForResult.SELECT_STATRT_ADDRESS: {
                            PoiInfoBean sPoiInfoBean = bundle.getParcelable("lat_lng");
                            HqCompanySelectedAddressBean companyStartSelectedAddressBean = bundle.getParcelable("company_center_address");
                            // The address bean gets its enterLocation copied in, and it reaches
                            // the presenter 500 ms later, inside onBeginAddSelect.
                            onBeginAddSelect(companyStartSelectedAddressBean, sPoiInfoBean);
                        }
                        break;
                        case RequestCodeForResult.SELECT_END_ADDRESS: {
                            PoiInfoBean ePoiInfoBean = bundle.getParcelable("lat_lng");
                            HqCompanySelectedAddressBean companyEndSelectedAddressBean = bundle.getParcelable("company_center_address");
                            onEndAddSelect(companyEndSelectedAddressBean, ePoiInfoBean);
                        }
                        break;
                        case RequestCodeForResult.SELECT_PAX: {
                            SelectContact contact = bundle.getParcelable("pax_selector");
                            onPaxSelectMsg(contact);
                        }
                        break;
                        case RequestCodeForResult.SELECT_DRIVER: {
                            ArrayList<HqDriverBean> drivers = bundle.getParcelableArrayList("drivers");
                            onDriverSelectMsg(drivers);
                        }
                        break;
                        case RequestCodeForResult.SELECT_WAYPOINT_INFO: {
                            ArrayList<ViaListBean> mOrderWayPointList = bundle.getParcelableArrayList("HQ_WAYPOINTADDRESS_LIST");
                            // The way-point list goes straight to the presenter, which then
                            // updates the way-point text and status through the view methods.
                            subNormalPresenter.notifyWayPointAddressChanged(mOrderWayPointList);
                        }
                        break;
                        case RequestCodeForResult.EDIT_PROJECT_ID: {
                            String projectId = bundle.getString("HqProjectId");
                            editProjectId(projectId);
                        }
                        break;
                    }
                }
            }
            break;
        }
    }

    /**
     * Forwards the edited project id to the presenter, if the presenter exists.
     */
    private void editProjectId(String projectId) {
        if (subNormalPresenter != null) {
            subNormalPresenter.notifyEditProjectIdChanged(projectId);
        }
    }


    /**
     * Asks the user whether to submit again without a chosen driver. Accept clears the driver list
     * in the settings presenter first, so the following commitOrder(false) reads an empty
     * selection. Cancel only closes the dialog.
     */
    private void chooseOtherDriver() {
        String msg = ResHelper.getString(R.string.home_dispatch_order_no_driver_response);
        SYDialogUtil.showNoCancel2(getActivity(), R.string.home_txt_tip, msg,
                R.string.home_app_accept, R.string.home_app_cancel, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        dialog.dismiss();

                        if (subNormalPresenter != null && mCurrentSettingPresenter != null) {
                            //需要清空上次选择的司机信息
                            mCurrentSettingPresenter.notifySelectDriverHasChanged(new ArrayList<>());
                            subNormalPresenter.commitOrder(false);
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
     * Passes the picked drivers to the settings presenter as they are. An empty list clears the
     * selection, as chooseOtherDriver does.
     */
    private void onDriverSelectMsg(ArrayList<HqDriverBean> drivers) {
        if (mCurrentSettingPresenter != null) {
            mCurrentSettingPresenter.notifySelectDriverHasChanged(drivers);
        }
    }

    /**
     * A null contact is ignored. A non-null contact becomes selectContact only when the settings
     * presenter exists, and it is stamped with mServiceType before being forwarded.
     */
    private void onPaxSelectMsg(SelectContact contact) {
        if (contact != null) {
            if (mCurrentSettingPresenter != null) {
                selectContact = contact;
                selectContact.serviceType = mServiceType;
                mCurrentSettingPresenter.notifyPassengerChanged(contact);
            }

        }
    }

    @Override
    public void onConfirmViewClose(int navigationId) {
        switchConfirmView(false);
    }


    /**
     * Changes the layout only for scenes with templateId 2. With lineLimit 1 and both addresses
     * present, the picker is hidden, the fixed addresses are shown read-only, and PoiInfoBeans
     * built from the scene are given to the presenter as the limited route. A missing address or a
     * free route shows the picker again and clears the presenter's limits. Other templates leave
     * the layout unchanged.
     */
    @Override
    public void updateSceneSpecialCarUi(UserSceneDetailsResponseData data) {
        if (data != null && data.templateId == 2) {
            if (data.lineLimit == 1) { // 固定路线
                // 是否选择了地点
                if (TextUtils.isEmpty(data.startAddress) || TextUtils.isEmpty(data.endAddress)) {
                    mPickLocationLayout.setVisibility(View.VISIBLE);
                    homeNormalLimitedAddressView.setVisibility(View.GONE);
                    subNormalPresenter.setLimitedStartAddress(null);
                    subNormalPresenter.setLimitedEndAddress(null);
                } else {
                    mPickLocationLayout.setVisibility(View.GONE);
                    homeNormalLimitedAddressView.setVisibility(View.VISIBLE);
                    homeNormalBeginAddressLimited.setText(data.startAddress);
                    homeNormalEndAddressLimited.setText(data.endAddress);
                    limitedStartAddress = new PoiInfoBean();
                    limitedStartAddress.cityId = data.startCityId;
                    limitedStartAddress.city = data.startCityName;
                    // The chained assignment sets both name and address to the scene's address
                    // string.
                    limitedStartAddress.name = limitedStartAddress.address = data.startAddress;
                    // The scene stores the point as a string, and PaxAppUtils turns it into the
                    // LatLng used for map and route work.
                    limitedStartAddress.location = PaxAppUtils.convertToLatLng(data.startAddressPoint);

                    limitedEndAddress = new PoiInfoBean();
                    limitedEndAddress.cityId = data.endCityId;
                    limitedEndAddress.city = data.endCityName;
                    limitedEndAddress.name = limitedEndAddress.address = data.endAddress;
                    limitedEndAddress.location = PaxAppUtils.convertToLatLng(data.endAddressPoint);
                    subNormalPresenter.setLimitedStartAddress(limitedStartAddress);
                    subNormalPresenter.setLimitedEndAddress(limitedEndAddress);
                }
            } else { // 自由路线
                mPickLocationLayout.setVisibility(View.VISIBLE);
                homeNormalLimitedAddressView.setVisibility(View.GONE);
                subNormalPresenter.setLimitedStartAddress(null);
                subNormalPresenter.setLimitedEndAddress(null);
            }
        }
    }


    /**
     * Stores the params for getCouponId and takes their contact. The contact is applied, and the
     * owner circle map refreshed, only when the presenter exists. params must be non-null.
     */
    @Override
    public void updateCurrentSelectPageParams(SubCurrPageParams params) {
        mSubCurrPageParams = params;
        selectContact = params.selectContact;
        if (subNormalPresenter != null) {
            onPaxSelectMsg(selectContact);
            subNormalPresenter.updateOwnerCircleMap();
        }
    }

    private SubCurrPageParams mSubCurrPageParams;

    /**
     * Applies a transfer result. If the presenter is in service type 1, it switches to the
     * transfer's type. A type 2 transfer also sets the booking time: bookingDate such as
     * "2020-01-02 08:30:00" is parsed with "yyyy-MM-dd HH:mm:ss" into mSelectDate and sent with
     * the current time as the start. Then the passenger is reset, and a non-null drop-off address
     * is applied through onEndAddSelect, 500 ms later.
     */
    public void updateTransferSpecialCarUI(TransferSpecialCarBean resultTransferData) {
        if (subNormalPresenter != null && subNormalPresenter.getServiceType() == 1) {
            selectOderType(resultTransferData.type);
        }
        // 预约单进行更新
        if (resultTransferData.type == 2) {
            if (subNormalPresenter != null) {
                mSelectDate = TimeFormatUtils.parseStringToDate(resultTransferData.bookingDate, "yyyy-MM-dd HH:mm:ss");
                subNormalPresenter.notifyOrderTimeChanged(new Date(), mSelectDate);
            }
        }
        if (mCurrentSettingPresenter!=null) {
            mCurrentSettingPresenter.resetPassengerChanged();
        }

        if (resultTransferData.offAddr !=null) {
            onEndAddSelect(null, resultTransferData.offAddr);
        }
    }

    /**
     * The order of steps: record the state, retitle the top bar, then swap visibility so that
     * exactly one of the confirm panel and the address tab is visible. When opening, the settings
     * panel is reset before openConfirmView runs. When closing, closeConfirmView clears the order
     * and then the stored service type is removed from PaxApplication.PF.
     */
    private void switchConfirmView(boolean confirmView) {
        mIsConfirmView = confirmView;
        if (mListener != null) {
            mListener.onUpdateMainTopBar(confirmView ? Const.TEXT_CONFIRM : Const.TEXT_NORMAL);
        }

        mHqOrderConfirmLayout.setVisibility(confirmView ? View.VISIBLE : View.GONE);
        homeNormalLocationTabContainer.setVisibility(confirmView ? View.GONE : View.VISIBLE);
        if (confirmView) {
            subNormalConfirmOrderDetail.resetStatus();
        }

        if (confirmView) { // 开启二次确认
            openConfirmView();
        } else {
            closeConfirmView();
            // 清除服务模式
            PaxApplication.PF.removeServiceType(mServiceType);
        }
    }

    /**
     * Refreshes the company quota and then reports the open state with the panel's height. The
     * height is read in a posted runnable because the panel has only just been made visible and
     * may not have been measured yet.
     */
    private void openConfirmView() {
        if (subNormalPresenter != null) {
            subNormalPresenter.updateCompanyQuotaLimitData();
            mHqOrderConfirmLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int height = mHqOrderConfirmLayout.getMeasuredHeight();
                    if (subNormalPresenter != null) {
                        subNormalPresenter.notifyPagerStatueChange(mIsConfirmView, height);
                    }
                }
            }, 0);

        }
    }


    /**
     * Clears the end address text and the chosen date, tells the presenter that the end address
     * and the order time are gone, and reports the closed state with a height of 0.
     */
    private void closeConfirmView() {
        mPickLocationLayout.setEndLocationText("");
        mSelectDate = null;
        if (subNormalPresenter != null) {
            subNormalPresenter.notifyEndAddressChanged(null);
            subNormalPresenter.notifyOrderTimeChanged(null, null);
            if (subNormalPresenter != null) {
                subNormalPresenter.notifyPagerStatueChange(mIsConfirmView, 0);
            }
        }

    }

    /**
     * Opens one of two pickers. If the scene has quick times, the section picker gets the scene's
     * date and time window with a 5-minute step. If not, a scene that has already ended shows an
     * out-of-service toast, and the taxi picker is set up in one of three ways: a single fixed
     * moment, an open 7-day range from the presenter's begin time, or a precise window. In every
     * case a picker that is already showing is not shown again.
     */
    @Override
    public void showDatePickDialog() {

        if (subNormalPresenter == null) {
            return;
        }

        if (userSceneDetailsData.quickTime != null && userSceneDetailsData.quickTime.size() > 0) {
            if (mHqSectionDatePickerDialog == null) {
                mHqSectionDatePickerDialog = HqSectionDatePickerDialog.newInstance();
                // The listener is attached only once, when the dialog is created. It stores the
                // end date for later preselection and passes both dates to the presenter.
                mHqSectionDatePickerDialog.setOnSelectedListener(new HqSectionDatePickerDialog.OnSelectedListener() {
                    @Override
                    public void onSelected(Date startDate, Date date) {
                        mSelectDate = date;
                        subNormalPresenter.notifyOrderTimeChanged(startDate, date);
                    }
                });
            }
            if (!mHqSectionDatePickerDialog.isShowing()) {
                // The quick-time list and the range are set again before every show, so changes to
                // the scene data take effect the next time the dialog opens.
                mHqSectionDatePickerDialog.setQuickTimeList(userSceneDetailsData.quickTime);
                mHqSectionDatePickerDialog.setStartTimeAndEndTime(7, userSceneDetailsData.startDate, userSceneDetailsData.startTime,
                        userSceneDetailsData.endDate, userSceneDetailsData.endTime,userSceneDetailsData.reserveTime);
                mHqSectionDatePickerDialog.setMinuteStep(5);
                mHqSectionDatePickerDialog.show(getChildFragmentManager(), "mHqSectionDatePickerDialog");
            }
        } else {

            if (!TextUtils.isEmpty(userSceneDetailsData.endDate)) {

                // Both dates are reduced to "yyyy-MM-dd", so the check is per day. Booking stops
                // when leftSmallRightDate(endDate, today) holds.
                Date endDate = TimeFormatUtils.parseStringToDate(userSceneDetailsData.endDate, "yyyy-MM-dd");
                Date currentDate = TimeFormatUtils.parseDateToDate(new Date(), "yyyy-MM-dd");
                if (TimeFormatUtils.leftSmallRightDate(endDate, currentDate)) {
                    showToast(R.string.current_scene_is_out_of_service_txt);
                    return;
                }

            }
            if (mDatePickerDialog == null) {
                // Created and given its listener once, like the section picker.
                mDatePickerDialog = TaxiDatePickerDialog.newInstance();
                mDatePickerDialog.setOnSelectedListener(new TaxiDatePickerDialog.OnSelectedListener() {
                    @Override
                    public void onSelected(Date startDate, Date date) {
                        mSelectDate = date;
                        subNormalPresenter.notifyOrderTimeChanged(startDate, date);
                    }
                });
            }
            if (!mDatePickerDialog.isShowing()) {
                if (userSceneDetailsData != null) {

                    if (!TextUtils.isEmpty(userSceneDetailsData.startDate) && !TextUtils.isEmpty(userSceneDetailsData.endDate) && !TextUtils.isEmpty(userSceneDetailsData.startTime) && !TextUtils.isEmpty(userSceneDetailsData.endTime)) {

                        // 开始结束日期，时间相同的话，相当于指定时间点，进行预约
                        if (userSceneDetailsData.startDate.equals(userSceneDetailsData.endDate) && userSceneDetailsData.startTime.equals(userSceneDetailsData.endTime)) {
                            Date date = TimeFormatUtils.convertMMddHHmmTime(userSceneDetailsData.startDate , userSceneDetailsData.startTime);
                            mDatePickerDialog.setShowDays(7);
                            mDatePickerDialog.setSameDayDate(date);
                            mDatePickerDialog.setDefaultSelectDate(null);
                            mDatePickerDialog.show(getChildFragmentManager(), "dataPicker");
                            return;
                        }

                    }

                    // No scene limits at all: the range starts at the presenter's order begin time
                    // and has no end date.
                    if (TextUtils.isEmpty(userSceneDetailsData.startDate) && TextUtils.isEmpty(userSceneDetailsData.startTime) && TextUtils.isEmpty(userSceneDetailsData.endDate) && TextUtils.isEmpty(userSceneDetailsData.endTime)) {
                        mDatePickerDialog.setStartDate(subNormalPresenter.getOrderBeginTime());
                        mDatePickerDialog.setShowDays(7);
                        mDatePickerDialog.setEndDate(null);
                    } else {
                        // The result holds the start at index 0 and the end at index 1. A null
                        // result means no time can be booked, so the user sees the out-of-service
                        // toast.
                        List<Date> limitedTime = TimeFormatUtils.getPreciselyLimitedTime(userSceneDetailsData.startDate, userSceneDetailsData.startTime, userSceneDetailsData.endDate, userSceneDetailsData.endTime,userSceneDetailsData.reserveTime);
                        if (limitedTime == null) {
                            showToast(R.string.current_scene_is_out_of_service_txt);
                            return;
                        }
                        //未来7天
                        mDatePickerDialog.setStartDate(limitedTime.get(0));
                        mDatePickerDialog.setShowDays(7);
                        mDatePickerDialog.setEndDate(limitedTime.get(1));
                    }
                } else {
                    mDatePickerDialog.setStartDate(subNormalPresenter.getOrderBeginTime());
                    mDatePickerDialog.setShowDays(7);
                }


                // Common setup for the ranged cases: a 5-minute step, with the previously chosen
                // date preselected.
                mDatePickerDialog.setMinuteStep(5);
                mDatePickerDialog.setDefaultSelectDate(mSelectDate);
                mDatePickerDialog.show(getChildFragmentManager(), "dataPicker");
            }
        }
    }

    @Override
    public void showCityIsNotInService(boolean reservedInService) {
        // Turns off the commit button. The reservedInService flag does not change what happens
        // here.
        subNormalConfirmCommitOrder.setEnabled(false);
    }

    @Override
    public void showBeginLocationText(String begin) {
        mPickLocationLayout.setBeginLocationText(begin);
    }

    @Override
    public void showBeginLocationText(SpannableString addr) {
        mPickLocationLayout.setBeginLocationText(addr);
    }

    @Override
    public void showWayPointLocationText(String wayPoint) {
        mPickLocationLayout.setWayPointLocationText(wayPoint);
    }

    @Override
    public void resetWayPointStatus(boolean isReset) {
        mPickLocationLayout.resetWayPointAddAndWayPointView(isReset);
    }


    @Override
    public void showEndLocationText(String end) {
        mPickLocationLayout.setEndLocationText(end);
    }

    @Override
    public void showOrderDateString(String dateString) {

        // Writes the presenter's formatted order time into the time row on the address tab.
        homeNormalOrderTime.setText(dateString);

    }

    @Override
    public void onGeoCompleted(PoiInfoBean poiInfoBean) {

    }

    @Override
    public void showBeginLocationHintText(String hint) {
        mPickLocationLayout.setBeginHintLocationText(hint);
    }

    @Override
    public void showWayLocationHintText(String hint) {
        mPickLocationLayout.setWayPointHintLocationText(hint);
    }

    @Override
    public void showEndLocationHintText(String hint) {
        mPickLocationLayout.setEndHintLocationText(hint);
    }

    /**
     * infoBean must be non-null. If it carries an enterLocation, that point replaces location
     * before the delayed runnable passes the bean and the company address to the presenter,
     * flagged true as the start address.
     */
    private void onBeginAddSelect(HqCompanySelectedAddressBean companySelectedAddressBean, final PoiInfoBean infoBean) {

        if (infoBean.enterLocation != null) {

            infoBean.location = infoBean.enterLocation;
        }

        homeNormalLocationTabContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (subNormalPresenter != null) {
                    subNormalPresenter.updateCompanyCenterAddress(true, infoBean, companySelectedAddressBean);
                    subNormalPresenter.notifyBeginAddressChanged(infoBean);
                }
            }
        }, 500);
    }

    @Override
    public void onEndAddSelect(HqCompanySelectedAddressBean companySelectedAddressBean, final PoiInfoBean infoBean) {

        // The end-address update also runs 500 ms later. A null bean clears the text; otherwise
        // enterLocation replaces location, the name is shown, and the presenter gets the bean
        // flagged false as the end address.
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
                if (subNormalPresenter != null) {

                    subNormalPresenter.updateCompanyCenterAddress(false, infoBean, companySelectedAddressBean);
                    subNormalPresenter.notifyEndAddressChanged(infoBean);
                }
            }
        }, 500);
    }

    @Override
    public void confirmViewState(boolean open) {
        switchConfirmView(open);
    }

    @Override
    public void showGuessWhere(GuessWhereResp resp) {

    }

    @Override
    public void setBtnText(String btnText) {
        subNormalConfirmCommitOrder.setText(btnText);
    }

    /**
     * Opens the confirm panel either for a fixed route with a date or for two picked addresses. A
     * presenter service type of 2 counts as a booking: the date is filled into the use-car row and
     * the time selector is shown. The panel opens after a 100 ms delay, and only if it is not
     * already open.
     */
    @Override
    public void gotoConfirmView(Date date, int minuteGain, PoiInfoBean sPoiInfoBean, PoiInfoBean ePoiInfoBean) {
        if ((limitedEndAddress != null && limitedStartAddress != null && date != null) || (sPoiInfoBean != null && ePoiInfoBean != null && subNormalPresenter != null)) {

            boolean isOrderNow = true;
            int serviceType = subNormalPresenter.getServiceType();
            if (serviceType == 2) {
                isOrderNow = false;
            }
            if (!isOrderNow) {
                subNormalConfirmOrderDetail.fillUseCarData(date);
            }
            if (!mIsConfirmView) {
                subNormalConfirmOrderDetail.showSelectTime(!isOrderNow);

                homeNormalLocationTabContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switchConfirmView(true);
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
        // Returns the trip coupon id from the last page params. If updateCurrentSelectPageParams
        // has not supplied any, it returns the fixed string "1".
        return mSubCurrPageParams != null ? mSubCurrPageParams.tripCouponId : "1";
    }


    @Override
    public PoiInfoBean getStartAddressPoiInfo() {
        return subNormalPresenter != null ? subNormalPresenter.getStartAddressPoiInfo() : null;
    }

    @Override
    public void showCommitSuccess(OrderResult result) {

        // A returnCode of 1 goes straight to the dispatch screen, as does a missing presenter. Any
        // other code is stamped with the service type, and ResultSolutionFactory picks the
        // solution that handles it.
        if (result.returnCode == 1 || subNormalPresenter == null) {
            gotoOrderPending(result);
            return;
        }
        result.serviceType = subNormalPresenter.getServiceType();
        IResultSolution solution = ResultSolutionFactory.makeSolution(result, this, subNormalPresenter.getOrderSubmitPresenter());
        solution.execute();
    }

    @Override
    public void showCommitError(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            showToast(errorMsg);
        }
        // Turns the commit button back on so that the user can try again after a failed submit.
        subNormalConfirmCommitOrder.setEnabled(true);
    }

    @Override
    public void showProjectIdAlert(String errorMsg) {
        // Accept closes the alert and opens the project id editor with an empty starting id.
        // Cancel only closes the alert.
        SYDialogUtil.showDialog(getActivity(), errorMsg, R.string.project_id_know, R.string.home_app_cancel, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        dialog.dismiss();
                        // The edit screen is started with request code EDIT_PROJECT_ID, whose
                        // result onActivityResult forwards to the presenter.
                        HqProjectIdEditActivity.start(getActivity(), "",
                                RequestCodeForResult.EDIT_PROJECT_ID, false);
                    }
                }, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        dialog.dismiss();
                    }
                }
        );
    }


    @Override
    public void showAccountNoMoney(String errorMsg) {
    }

    @Override
    public void showAccountHasPostPayOrder() {
        // A single-button notice that the account has an order waiting for payment.
        SYDialogUtil.showDialog(getActivity(), ResHelper.getString(R.string.app_has_order_wait_pay), R.string.home_app_accept, new SYDialogAction.ActionListener() {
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
    public void showAlertDriverPay(String tip, final Runnable submitRun) {

        // On accept, the deferred submit runs before the dialog is dismissed. On cancel, the
        // submit is dropped.
        SYDialogUtil.showDialog(getActivity(), tip, R.string.home_app_accept, R.string.home_app_cancel, new SYDialogAction.ActionListener() {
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
    public void gotoOrderPending(OrderResult result) {
        // Opens the dispatch screen with the order result, using request code DISPATCH_ORDER.
        DispatchOrderActivity.start(getActivity(), result, RequestCodeForResult.DISPATCH_ORDER);
    }

    @Override
    public void refreshPayFlag() {
        if (mCurrentSettingPresenter != null) {
            // Asks the settings presenter to reload its business status so that the pay options
            // reflect the latest state.
            mCurrentSettingPresenter.notifyBizStatusChanged();
        }
    }

    @Override
    public void refreshMapStatus(boolean isCarpool) {

    }


    @Override
    public void showEstimateInfo(String price, String seats, String baseCost) {
        // Together with showCommitError, this is where the commit button gets turned on. The
        // methods below that receive a cleared estimate, an error or a running estimate all turn
        // it off.
        subNormalConfirmCommitOrder.setEnabled(true);
    }

    @Override
    public void clearEstimateInfo(String price, String seats, String baseCost) {
        subNormalConfirmCommitOrder.setEnabled(false);
    }

    @Override
    public void showEstimateError() {
        subNormalConfirmCommitOrder.setEnabled(false);
    }

    @Override
    public void showLoadCarTypeSuccess(CarTypeResponse.CarType carType) {
        if (subNormalPresenter != null) {

        }

    }

    @Override
    public void showLoadCarTypeError() {
        subNormalConfirmCommitOrder.setEnabled(false);
    }

    @Override
    public void showPayTypeHasChanged(PayWayData payWayData) {
        if (subNormalPresenter != null) {
            // A new pay type changes what the order costs, so the presenter is told and can react.
            subNormalPresenter.notifyPayTypeChanged();
        }
    }

    @Override
    public void estimateInProgress(boolean ing) {
        // Only the start of an estimate changes the button. When the estimate finishes, the button
        // stays off until showEstimateInfo turns it on.
        if (ing) {
            subNormalConfirmCommitOrder.setEnabled(false);
        }

    }

    @Override
    public void confirmBtnCanClick(boolean confirmBtnCanClick) {
        // Sets whether the button takes clicks, apart from its enabled state. Both must be on for
        // a tap to reach the throttled commit handler.
        subNormalConfirmCommitOrder.setClickable(confirmBtnCanClick);
    }

    @Override
    public void isShowThirdParty(boolean show) {
        mCurrentSettingPresenter.showThirdParty(show);
    }
}
