/*
 * Runs the customer order screen: picking begin, waypoint and end addresses, picking a booking
 * time, and a confirm panel whose order detail settings lead to submitting the order. initObjects
 * builds an OrderDetailSettingPresenter bound to the settings layout, then a
 * CustomerOrderPresenter with this fragment as its view. User actions go to those presenters,
 * which call back into the show*, notify and state methods here. Pickers are launched with request
 * codes, and their results come back through onActivityResult. The flag mIsConfirmView, set only
 * by switchConfirmView, decides whether the address tab or the confirm layout is visible. The
 * parent must be a CustomerContainerFragment, and the host Activity must implement
 * OnCustomerContainFragmentInteractionListener.
 */
package com.valmetor.gbpassenger.home.customer.order;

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
import com.valmetor.gbpassenger.widget.hqdatetimedialog.HqSectionDatePickerDialog;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Acts as the presenter's view through CustomerOrderIView, as the exposed view of the settings
 * layout through MapExposedView, and as a child that receives callbacks from the customer
 * container through CustomerContainerChildListener.
 */
public class CustomerOrderFragment extends BaseFragmentWithUIStuff implements
        CustomerOrderContract.CustomerOrderIView, MapExposedView, CustomerContainerChildListener {
    private LinearLayout homeNormalLocationTabContainer;
    private LinearLayout homeNormalOrderChooseTime;
    private TextView homeNormalOrderTime;
    private RelativeLayout homeNormalLimitedAddressView;
    private TextView homeNormalBeginAddressLimited, homeNormalEndAddressLimited;
    private PickLocationLayout mPickLocationLayout;
    private CustomerOrderPresenter customerOrderPresenter;
    private TaxiDatePickerDialog mDatePickerDialog;
    private OnCustomerContainFragmentInteractionListener mListener;
    /**
     * City id last reported by onCityChange, set to an empty string when that call passes a null
     * city; selectOderType forwards it to the settings presenter.
     */
    private String mCityId;
    private HqOrderConfirmLayout mHqOrderConfirmLayout;
    private ImageView subOrderConfirmLocation;
    private LinearLayout subOrderConfirmOrderInfo;
    /**
     * Set to 2 in initObjects, and this class treats 2 as a reservation elsewhere; it is also
     * copied into selectContact.serviceType and passed to removeServiceType when the confirm view
     * closes.
     */
    public int mServiceType;
    private Button subOrderConfirmCommitOrder;

    /**
     * True while the confirm layout is shown; the delayed runnables and onNavigationSelected read
     * it to learn the current state.
     */
    private boolean mIsConfirmView;

    /**
     * One-shot guard so the pay type and car type fetches in selectOderType happen on the first
     * pass only.
     */
    private boolean isLoadOrderSettingPresenterData;
    /**
     * Last booking date chosen, or null when none is chosen; it becomes the picker's default and
     * is cleared when the confirm view closes.
     */
    private Date mSelectDate = null;
    private OrderDetailSettingPresenter mCurrentSettingPresenter;

    private OrderDetailSettingLayout orderDetailSettingLayout;
    private HqSectionDatePickerDialog mHqSectionDatePickerDialog;

    private UserSceneDetailsResponseData userSceneDetailsData;
    /**
     * Null until updateCurrentSelectPageParams runs, and until then getCouponId, getShowThirdCar
     * and getNavigationType return their fallback values.
     */
    private SubCurrPageParams mSubCurrPageParams;
    /**
     * Starts as the same object as userSceneDetailsData.selectContact, so changing its fields in
     * place also changes the scene data; onPaxSelectMsg and updateCurrentSelectPageParams replace
     * the reference itself.
     */
    private SelectContact selectContact;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_customer_order;
    }

    @Override
    protected void parseBundle(Bundle bundle) {

    }

    @Override
    protected void findViews() {
        homeNormalLocationTabContainer = findViewById(R.id.home_normal_location_tab_container);
        homeNormalOrderChooseTime = findViewById(R.id.home_normal_order_choose_time);
        homeNormalOrderTime = findViewById(R.id.home_normal_order_time);
        homeNormalLimitedAddressView = findViewById(R.id.home_normal_limited_address_view);
        homeNormalBeginAddressLimited = findViewById(R.id.home_normal_begin_address_limited);
        homeNormalEndAddressLimited = findViewById(R.id.home_normal_end_address_limited);
        mPickLocationLayout = findViewById(R.id.home_pick_address_layout);

        // The confirm layout must be found first, because the location button, info panel,
        // settings layout and commit button are all taken from its getters.
        mHqOrderConfirmLayout = findViewById(R.id.sub_normal_confirm_order_layout);
        subOrderConfirmLocation = mHqOrderConfirmLayout.getSubConfirmLocation();
        subOrderConfirmOrderInfo = mHqOrderConfirmLayout.getSubConfirmOrderInfo();
        orderDetailSettingLayout = mHqOrderConfirmLayout.getOrderDetailSettingLayout();
        subOrderConfirmCommitOrder = mHqOrderConfirmLayout.getBtnCommitOrder();
        subOrderConfirmCommitOrder.setText(R.string.home_submit_order_text);
    }

    /**
     * Relies on findViews having set orderDetailSettingLayout; it wires both presenters before
     * setListener's click handlers can reach them.
     */
    @Override
    protected void initObjects() {
        mServiceType = 2;
        // Throws ClassCastException unless the parent fragment is a CustomerContainerFragment.
        userSceneDetailsData = ((CustomerContainerFragment) getParentFragment()).getSceneDetailsData();

        // The service type is written into the shared contact before the reference is kept, so
        // both holders see the same value.
        userSceneDetailsData.selectContact.serviceType = mServiceType;
        selectContact = userSceneDetailsData.selectContact;

        orderDetailSettingLayout.setExposedView(this);
        mCurrentSettingPresenter = new OrderDetailSettingPresenter(orderDetailSettingLayout, getChildFragmentManager());
        // The settings layout's time row opens the same dialog as the address tab's time row.
        mCurrentSettingPresenter.setOnClickSeletorTimeListener(new OrderDetailSettingPresenter.SelectorTimeDialog() {
            @Override
            public void selectorTime() {
                showDatePickDialog();
            }
        });

        selectOderType(mServiceType);
    }

    /**
     * Rebinds the settings presenter to its layout and creates CustomerOrderPresenter on the first
     * call only, using that call's resId. Later calls reuse the presenter and just re-notify the
     * city and service mode. For example, initObjects calls it with 2, which creates the presenter
     * and fetches pay type and car type. A later call with 1 from updateTransferSpecialCarUI only
     * calls notifyServiceModeChanged(1, …) and skips the fetches.
     */
    private void selectOderType(int resId) {
        if (mCurrentSettingPresenter == null) {
            return;
        }
        orderDetailSettingLayout.setPresenter(mCurrentSettingPresenter);
        if (customerOrderPresenter == null && mCurrentSettingPresenter != null) {
            customerOrderPresenter = new CustomerOrderPresenter(this,
                    mCurrentSettingPresenter, resId, userSceneDetailsData);
        }
        mCurrentSettingPresenter.notifyCityInfoHasChanged(mCityId);
        if (customerOrderPresenter != null) {
            customerOrderPresenter.notifyServiceModeChanged(resId, mCurrentSettingPresenter);
            if (!isLoadOrderSettingPresenterData) {
                isLoadOrderSettingPresenterData = true;
                mCurrentSettingPresenter.notifyCityInfoHasChanged(customerOrderPresenter.getCityId());
                mCurrentSettingPresenter.fetchPayTypeDescribe();
                // Until page params arrive, getNavigationType returns 0, so the first car type
                // fetch uses navigation type 0.
                mCurrentSettingPresenter.fetchCustomerCarTypeInfo(getNavigationType());
            }
        }
    }

    /**
     * Applies one elevation, taken from the dimen4 resource, to the location button, the address
     * tab and the order info panel.
     */
    private void initElevation() {
        float dm04 = getResources().getDimension(R.dimen.dimen4);
        ViewCompat.setElevation(subOrderConfirmLocation, dm04);
        ViewCompat.setElevation(homeNormalLocationTabContainer, dm04);
        ViewCompat.setElevation(subOrderConfirmOrderInfo, dm04);

    }

    @Override
    protected void initData() {
        mPickLocationLayout.setBeginLocationText(R.string.home_getting_start_location);
        //设置阴影
        initElevation();
    }

    /**
     * The null check covers lifecycle calls that arrive before findViews has assigned the layout.
     */
    @Override
    public void onResume() {
        super.onResume();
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

    /**
     * Each throttled click stream goes through addSubscribe, so its subscription is tied to the
     * fragment's tracked subscriptions.
     */
    @Override
    protected void setListener() {
        // Committing from the settings layout passes true to commitOrder, while the confirm button
        // below passes false.
        orderDetailSettingLayout.setOnSelectedListener(new OrderDetailSettingLayout.OnCommitClickListener() {
            @Override
            public void onCommit() {
                if (customerOrderPresenter != null) {
                    customerOrderPresenter.commitOrder(true);
                }
            }
        });
        // isCarpool is ignored; every change resets the button to the same submit text resource.
        orderDetailSettingLayout.setOnCommitTextChangeListener(new OrderDetailSettingLayout.OnCommitTextChangeListener() {
            @Override
            public void onChange(boolean isCarpool) {
                subOrderConfirmCommitOrder.setText(ResHelper.getString(R.string.home_submit_order_text));
            }
        });

        // throttleFirst keeps the first tap and drops any more within one second, so a quick
        // double tap submits only once; handling stays on the main thread.
        addSubscribe(RxView.clicks(subOrderConfirmCommitOrder).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (customerOrderPresenter != null) {
                            customerOrderPresenter.commitOrder(false);
                        }
                    }
                }));
        // Unlike the other controls, the time row is not throttled, so repeated taps reach
        // showDatePickDialog, which reuses one dialog instance.
        homeNormalOrderChooseTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickDialog();
            }
        });
        addSubscribe(RxView.clicks(mPickLocationLayout.getBeginLayout())
                .throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (customerOrderPresenter != null) {
                            // Request codes SELECT_STATRT_ADDRESS, SELECT_END_ADDRESS and
                            // SELECT_WAYPOINT_INFO must match the cases in onActivityResult, or the
                            // picked address is dropped.
                            customerOrderPresenter.beginPositionToLocationPickerActivity(RequestCodeForResult.SELECT_STATRT_ADDRESS);
                        }
                    }
                }));

        addSubscribe(RxView.clicks(mPickLocationLayout.getWayPointLayout())
                .throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (customerOrderPresenter != null) {
                            customerOrderPresenter.wayPointPositionToLocationPickerActivity(RequestCodeForResult.SELECT_WAYPOINT_INFO);
                        }
                    }
                }));

        // The add-waypoint control opens the same picker under the same code SELECT_WAYPOINT_INFO
        // as tapping the waypoint row.
        mPickLocationLayout.setOnWayPointAddClickListener(new PickLocationLayout.WayPointAddClickListener() {
            @Override
            public void wayPointCall() {
                if (customerOrderPresenter != null) {
                    customerOrderPresenter.wayPointPositionToLocationPickerActivity(RequestCodeForResult.SELECT_WAYPOINT_INFO);
                }
            }
        });

        // Recenters the map using the confirm layout's measured height, so the presenter can
        // account for the panel covering part of the map.
        addSubscribe(RxView.clicks(subOrderConfirmLocation)
                .throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (customerOrderPresenter != null) {
                            customerOrderPresenter.moveMapToCenter(mHqOrderConfirmLayout.getMeasuredHeight());
                        }
                    }
                }));

        addSubscribe(RxView.clicks(mPickLocationLayout.getEndLayout())
                .throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (customerOrderPresenter != null) {
                            customerOrderPresenter.endPositionToLocationPickerActivity(RequestCodeForResult.SELECT_END_ADDRESS);
                        }
                    }
                }));
    }


    /**
     * A null city resets mCityId to an empty string and stops there; otherwise the id changes only
     * when it differs, and TextUtils.equals treats two nulls as equal.
     */
    @Override
    public void onCityChange(CityInfo city, String startCityName, String endCityName) {
        if (city == null) {
            mCityId = "";
            return;
        }
        if (!TextUtils.equals(mCityId, city.getCityId())) {
            mCityId = city.getCityId();
            if (customerOrderPresenter != null) {

            }
        }
    }

    @Override
    public void onResumeToFront() {

    }

    /**
     * Attaching to an Activity that does not implement the container listener throws a
     * RuntimeException at once.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnCustomerContainFragmentInteractionListener) {
            mListener = (OnCustomerContainFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * After detach, mListener is null, so the null checks in onNavigationSelected and
     * switchConfirmView skip the top bar update.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Both ids are ignored; it only tells the host which title fits the current state, the confirm
     * text or the normal text.
     */
    @Override
    public void onNavigationSelected(int lastId, int selectedId) {
        if (mListener != null) {
            mListener.onUpdateMainTopBar(mIsConfirmView ? Const.TEXT_CONFIRM : Const.TEXT_NORMAL);
        }
    }

    /**
     * Only RESULT_OK results whose extras are non-null are handled. A request code with no case,
     * such as DISPATCH_ORDER, falls through the switch and does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (null != bundle) {
                switch (requestCode) {
                    // SELECT_STATRT_ADDRESS is the begin address, SELECT_END_ADDRESS the end
                    // address, SELECT_WAYPOINT_INFO the waypoints, and EDIT_PROJECT_ID the
                    // project id editor opened from showProjectIdAlert.
                    case RequestCodeForResult.SELECT_STATRT_ADDRESS: {
                        // Both address pickers return their PoiInfoBean under the key "lat_lng",
                        // and the begin handler reads its fields, so it must be non-null.
                        PoiInfoBean sPoiInfoBean = bundle.getParcelable("lat_lng");
                        onBeginAddSelect(null, sPoiInfoBean);
                        break;
                    }
                    case RequestCodeForResult.SELECT_END_ADDRESS: {
                        PoiInfoBean ePoiInfoBean = bundle.getParcelable("lat_lng");
                        onEndAddSelect(null, ePoiInfoBean);
                        break;
                    }
                    // onPaxSelectMsg ignores a null contact, so a result that has no
                    // "pax_selector" entry leaves the passenger unchanged.
                    case RequestCodeForResult.SELECT_PAX: {
                        SelectContact contact = bundle.getParcelable("pax_selector");
                        onPaxSelectMsg(contact);
                        break;
                    }
                    case RequestCodeForResult.SELECT_DRIVER: {
                        ArrayList<HqDriverBean> drivers = bundle.getParcelableArrayList("drivers");
                        onDriverSelectMsg(drivers);
                        break;
                    }
                    case RequestCodeForResult.SELECT_WAYPOINT_INFO: {
                        // Holds the whole waypoint list under HQ_WAYPOINTADDRESS_LIST, and the
                        // presenter receives it as a replacement.
                        ArrayList<ViaListBean> mOrderWayPointList = bundle.getParcelableArrayList("HQ_WAYPOINTADDRESS_LIST");
                        customerOrderPresenter.notifyWayPointAddressChanged(mOrderWayPointList);
                        break;
                    }
                    case RequestCodeForResult.EDIT_PROJECT_ID: {
                        String projectId = bundle.getString("HqProjectId");
                        editProjectId(projectId);
                        break;
                    }
                }
            }
        }
    }


    /**
     * On accept, it clears the chosen drivers by passing an empty list, then submits again with
     * commitOrder(false), so the second attempt has no driver set; cancel only closes the dialog.
     */
    private void chooseOtherDriver() {
        String msg = ResHelper.getString(R.string.home_dispatch_order_no_driver_response);
        SYDialogUtil.showNoCancel2(getActivity(), R.string.home_txt_tip, msg, R.string.home_app_accept,
                R.string.home_app_cancel, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int which) {
                        dialog.dismiss();
                        if (customerOrderPresenter != null && mCurrentSettingPresenter != null) {
                            mCurrentSettingPresenter.notifySelectDriverHasChanged(new ArrayList<HqDriverBean>());
                            customerOrderPresenter.commitOrder(false);
                        }
                    }
                }, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    private void editProjectId(String projectId) {
        if (customerOrderPresenter != null) {

        }
    }

    /**
     * A null list is passed on unchanged; only a missing settings presenter stops the update.
     */
    private void onDriverSelectMsg(ArrayList<HqDriverBean> driverBeans) {
        if (mCurrentSettingPresenter != null) {
            mCurrentSettingPresenter.notifySelectDriverHasChanged(driverBeans);
        }
    }

    /**
     * Replaces the shared contact reference with the picked one, stamps the current service type
     * on it, and pushes it to the settings presenter; a null contact or presenter changes nothing.
     */
    private void onPaxSelectMsg(SelectContact contact) {
        if (contact == null || mCurrentSettingPresenter == null) {
            return;
        }
        selectContact = contact;
        selectContact.serviceType = mServiceType;
        mCurrentSettingPresenter.notifyPassengerChanged(contact);
    }

    /**
     * Leaving the confirm view also resets the passenger to the logged-in user, so the next order
     * starts with the user as passenger.
     */
    @Override
    public void onConfirmViewClose(int navigationId) {
        switchConfirmView(false);
        resetSelectContact();
    }

    /**
     * Changes the current selectContact in place, which may be the object held by
     * userSceneDetailsData, and takes name and phone from the stored login data.
     */
    private void resetSelectContact() {
        selectContact.isMe = true;
        selectContact.name = PaxApplication.PF.getLoginHqOwnUserName();
        selectContact.phone = Login.getPhone();
        mCurrentSettingPresenter.notifyPassengerChanged(selectContact);
    }

    @Override
    public void updateSceneSpecialCarUi(UserSceneDetailsResponseData data) {

    }

    /**
     * Stores the params and adopts their contact at once. The passenger and begin city are pushed
     * only if the presenter exists, so params that arrive earlier are only kept for the getters.
     */
    @Override
    public void updateCurrentSelectPageParams(SubCurrPageParams sceneDetailsData) {
        mSubCurrPageParams = sceneDetailsData;
        selectContact = mSubCurrPageParams.selectContact;
        if (customerOrderPresenter != null) {
            onPaxSelectMsg(selectContact);
            customerOrderPresenter.changeBeginCity(mSubCurrPageParams.cityName);
        }
    }

    /**
     * Steps run in order. If the current service type is 2, switch to the bean's type. If the
     * bean's type is 2, set the booking time. Then reset the passenger and, if there is a drop-off
     * address, apply it. For example, a bean with type 2, a booking date and offAddr set switches
     * to mode 2, orders from now until that date, and fills the end address after 500 ms.
     */
    public void updateTransferSpecialCarUI(TransferSpecialCarBean transferSpecialCarBean) {
        if (customerOrderPresenter != null && customerOrderPresenter.getServiceType() == 2) {
            selectOderType(transferSpecialCarBean.type);
        }

        if (transferSpecialCarBean.type == 2 && customerOrderPresenter != null) {
            // bookingDate must match the pattern "yyyy-MM-dd HH:mm:ss"; the result is kept so the
            // picker opens on it later.
            mSelectDate = TimeFormatUtils.parseStringToDate(transferSpecialCarBean.bookingDate, "yyyy-MM-dd HH:mm:ss");
            customerOrderPresenter.notifyOrderTimeChanged(new Date(), mSelectDate);
        }
        if (mCurrentSettingPresenter != null) {
            mCurrentSettingPresenter.resetPassengerChanged();
        }
        if (transferSpecialCarBean.offAddr != null) {
            onEndAddSelect(null, transferSpecialCarBean.offAddr);
        }

    }

    /**
     * The flag is set first so that the runnables and later callbacks see the new state.
     * resetStatus runs before openConfirmView, and closing also removes the stored service type.
     */
    private void switchConfirmView(boolean isConfirmView) {
        mIsConfirmView = isConfirmView;
        if (mListener != null) {
            mListener.onUpdateMainTopBar(isConfirmView ? Const.TEXT_CONFIRM : Const.TEXT_NORMAL);
        }
        mHqOrderConfirmLayout.setVisibility(isConfirmView ? View.VISIBLE : View.GONE);
        homeNormalLocationTabContainer.setVisibility(isConfirmView ? View.GONE : View
                .VISIBLE);
        if (isConfirmView) {
            orderDetailSettingLayout.resetStatus();
        }
        if (isConfirmView) {
            openConfirmView();
        } else {
            closeConfirmView();
            PaxApplication.PF.removeServiceType(mServiceType);
        }
    }

    /**
     * 打开确认界面
     */
    private void openConfirmView() {
        if (customerOrderPresenter != null) {
            customerOrderPresenter.updateCompanyQuotaLimitData();

            // Posting with a delay of 0 reads the measured height on a later main-thread message
            // rather than straight after the visibility change. The runnable checks the presenter
            // again and passes mIsConfirmView as it is when the message runs.
            mHqOrderConfirmLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int height = mHqOrderConfirmLayout.getMeasuredHeight();
                    if (customerOrderPresenter != null) {
                        customerOrderPresenter.notifyPagerStatueChange(mIsConfirmView, height);
                    }
                }
            }, 0);
        }
    }

    /**
     * 关闭确认界面
     */
    private void closeConfirmView() {
        // Clears the end address text, the chosen date and the presenter's end address and times,
        // then reports the panel height as 0 because the panel is gone.
        mPickLocationLayout.setEndLocationText("");
        mSelectDate = null;
        if (customerOrderPresenter != null) {
            customerOrderPresenter.notifyEndAddressChanged(null);
            customerOrderPresenter.notifyOrderTimeChanged(null, null);
            if (customerOrderPresenter != null) {
                customerOrderPresenter.notifyPagerStatueChange(mIsConfirmView, 0);
            }
        }
    }

    /**
     * The dialog is built once and kept; its listener stores the date and forwards both dates to
     * the presenter. The start time and the 7-day range are reset only when the dialog is not
     * showing. The 5-minute step and the default date, where null means none chosen, are applied
     * on every call.
     */
    @Override
    public void showDatePickDialog() {
        if (customerOrderPresenter != null) {
            if (mDatePickerDialog == null) {
                mDatePickerDialog = TaxiDatePickerDialog.newInstance();
                mDatePickerDialog.setOnSelectedListener(new TaxiDatePickerDialog.OnSelectedListener() {
                    @Override
                    public void onSelected(Date startDate, Date date) {
                        mSelectDate = date;
                        customerOrderPresenter.notifyOrderTimeChanged(startDate, date);
                    }
                });
            }
            if (!mDatePickerDialog.isShowing()) {
                mDatePickerDialog.setStartDate(customerOrderPresenter.getOrderBeginTime());
                mDatePickerDialog.setShowDays(7);
            }
            mDatePickerDialog.setMinuteStep(5);
            mDatePickerDialog.setDefaultSelectDate(mSelectDate);
            mDatePickerDialog.show(getChildFragmentManager(), "dataPicker");
        }
    }

    /**
     * The flag is ignored; any city out of service disables the commit button.
     */
    @Override
    public void showCityIsNotInService(boolean isHonKong) {
        subOrderConfirmCommitOrder.setEnabled(false);
    }

    /**
     * Returns null until the settings presenter exists.
     */
    public CarTypeResponse.CarType getCurrCarType() {
        return mCurrentSettingPresenter != null ? mCurrentSettingPresenter.getCarType() : null;
    }


    /**
     * Begin, waypoint and end text and hint setters pass the presenter's text straight to the pick
     * location layout.
     */
    @Override
    public void showBeginLocationText(String text) {
        mPickLocationLayout.setBeginLocationText(text);
    }

    @Override
    public void showBeginLocationText(SpannableString ss) {
        mPickLocationLayout.setBeginLocationText(ss);
    }

    @Override
    public void showWayPointLocationText(String name) {
        mPickLocationLayout.setWayPointLocationText(name);
    }

    /**
     * The flag tells the pick layout whether every waypoint is empty, and it adjusts the add
     * control and waypoint row to match.
     */
    @Override
    public void resetWayPointStatus(boolean isAllWayPointEmpty) {
        mPickLocationLayout.resetWayPointAddAndWayPointView(isAllWayPointEmpty);
    }

    @Override
    public void showEndLocationText(String text) {
        mPickLocationLayout.setEndLocationText(text);
    }

    @Override
    public void showOrderDateString(String text) {
        homeNormalOrderTime.setText(text);
    }

    @Override
    public void onGeoCompleted(PoiInfoBean poiInfoBean) {

    }

    @Override
    public void showBeginLocationHintText(String text) {
        mPickLocationLayout.setBeginHintLocationText(text);
    }

    @Override
    public void showWayLocationHintText(String text) {
        mPickLocationLayout.setWayPointHintLocationText(text);
    }

    @Override
    public void showEndLocationHintText(String text) {
        mPickLocationLayout.setEndHintLocationText(text);
    }

    /**
     * companySelectedAddress is not used. A non-null enterLocation replaces location before the
     * presenter sees the POI, and the presenter is notified only after 500 ms through the tab
     * container's message queue.
     */
    private void onBeginAddSelect(HqCompanySelectedAddressBean companySelectedAddress, final PoiInfoBean
            poiInfoBean) {
        if (poiInfoBean.enterLocation != null) {
            poiInfoBean.location = poiInfoBean.enterLocation;
        }
        homeNormalLocationTabContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (customerOrderPresenter != null) {
                    customerOrderPresenter.notifyBeginAddressChanged(poiInfoBean);
                }
            }
        }, 500);


    }

    /**
     * Everything runs 500 ms later. A null bean clears the end text and tells the presenter the
     * end address is null, while a non-null bean shows its name, after enterLocation has replaced
     * location if set.
     */
    @Override
    public void onEndAddSelect(HqCompanySelectedAddressBean companySelectedAddress, final PoiInfoBean infoBean) {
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
                if (customerOrderPresenter != null) {
                    customerOrderPresenter.notifyEndAddressChanged(infoBean);
                }
            }
        }, 500);
    }

    @Override
    public void confirmViewState(boolean isShow) {
        switchConfirmView(isShow);
    }


    @Override
    public void showGuessWhere(GuessWhereResp guessWhere) {
    }


    @Override
    public void setBtnText(String str) {
        subOrderConfirmCommitOrder.setText(str);
    }

    /**
     * Returns unless both addresses and the presenter exist; bookingIntervalMinute is not used.
     * Service type 2 counts as a reservation and fills the use-car date. The switch happens after
     * 100 ms, and the flag is checked again then, so two calls within that window open the confirm
     * view only once.
     */
    @Override
    public void gotoConfirmView(Date selectDate, int bookingIntervalMinute, PoiInfoBean beginPoiInfo, PoiInfoBean
            endPoiInfo) {
        if (beginPoiInfo == null || endPoiInfo == null || customerOrderPresenter == null) {
            return;
        }
        boolean isReservation = customerOrderPresenter.getServiceType() == 2;

        if (isReservation) {
            orderDetailSettingLayout.fillUseCarData(selectDate);
        }

        if (!mIsConfirmView) {
            orderDetailSettingLayout.showSelectTime(isReservation);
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

    @Override
    public boolean isEnergy() {
        return orderDetailSettingLayout.getIsNewEnergy();
    }

    @Override
    public boolean isThirdParty() {
        return orderDetailSettingLayout.getIsThirdParty();
    }

    /**
     * Without page params the coupon id is "1", the third car flag is 1 and the navigation type is
     * 0.
     */
    @Override
    public String getCouponId() {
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
        return customerOrderPresenter != null ? customerOrderPresenter.getStartAddressPoiInfo() : null;
    }

    /**
     * A returnCode of 1 goes straight to the pending screen. Any other code, when the presenter
     * exists, gets the service type stamped on it and is handed to the strategy that
     * ResultSolutionFactory picks. If the presenter is null, every code goes to the pending
     * screen.
     */
    @Override
    public void showCommitSuccess(OrderResult orderResult) {
        if (orderResult.returnCode != 1 && customerOrderPresenter != null) {
            orderResult.serviceType = customerOrderPresenter.getServiceType();
            IResultSolution solution = ResultSolutionFactory.makeSolution(orderResult,
                    this, customerOrderPresenter.getOrderSubmitPresenter());
            solution.execute();
        } else {
            gotoOrderPending(orderResult);
        }
    }

    /**
     * An empty message shows no toast, but the commit button is always enabled again so the user
     * can retry.
     */
    @Override
    public void showCommitError(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            showToast(errorMsg);
        }
        subOrderConfirmCommitOrder.setEnabled(true);
    }

    /**
     * The message comes from the presenter. Confirming opens the project id editor with an empty
     * initial id, and cancelling only closes the dialog.
     */
    @Override
    public void showProjectIdAlert(String msg) {
        SYDialogUtil.showDialog(getActivity(), msg, R.string.project_id_know,
                R.string.home_app_cancel, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int which) {
                        dialog.dismiss();
                        // Opens the project id editor under request code EDIT_PROJECT_ID, which
                        // onActivityResult routes to editProjectId.
                        HqProjectIdEditActivity.start(getActivity(), "", RequestCodeForResult.EDIT_PROJECT_ID, false);
                    }
                }, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int which) {
                        dialog.dismiss();
                    }
                });

    }

    @Override
    public void showAccountNoMoney(String msg) {

    }

    /**
     * A single-button notice that only closes itself.
     */
    @Override
    public void showAccountHasPostPayOrder() {
        SYDialogUtil.showDialog(getActivity(), ResHelper.getString(R.string.app_has_order_wait_pay),
                R.string.home_app_accept, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int which) {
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

    /**
     * Accepting runs submitRun before closing the dialog, and cancelling closes it without
     * submitting.
     */
    @Override
    public void showAlertDriverPay(String msg, final Runnable submitRun) {
        SYDialogUtil.showDialog(getActivity(), msg, R.string.home_app_accept, R.string.home_app_cancel,
                new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int which) {
                        submitRun.run();
                        dialog.dismiss();
                    }
                }, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int which) {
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

    /**
     * Opens the dispatch screen with DISPATCH_ORDER, which onActivityResult has no case for.
     */
    @Override
    public void gotoOrderPending(OrderResult orderResult) {
        DispatchOrderActivity.start(getActivity(), orderResult, RequestCodeForResult.DISPATCH_ORDER);
    }


    /**
     * Asks the settings presenter to refresh its business status, for example after the payment
     * state has changed.
     */
    @Override
    public void refreshPayFlag() {
        if (mCurrentSettingPresenter != null) {
            mCurrentSettingPresenter.notifyBizStatusChanged();
        }
    }

    @Override
    public void refreshMapStatus(boolean isConfirmView) {

    }

    /**
     * The trip values are ignored; a finished estimate only enables the commit button. Clearing
     * the estimate, an estimate error, an estimate in progress, a car type error or a city out of
     * service all disable it.
     */
    @Override
    public void showEstimateInfo(String tripDistance, String tripDuration, String price) {
        subOrderConfirmCommitOrder.setEnabled(true);
    }

    @Override
    public void clearEstimateInfo(String tripDistance, String tripDuration, String price) {
        subOrderConfirmCommitOrder.setEnabled(false);
    }

    @Override
    public void showEstimateError() {
        subOrderConfirmCommitOrder.setEnabled(false);
    }

    @Override
    public void showLoadCarTypeSuccess(CarTypeResponse.CarType carType) {
        if (customerOrderPresenter == null) {
        }
    }

    @Override
    public void showLoadCarTypeError() {
        subOrderConfirmCommitOrder.setEnabled(false);
    }

    /**
     * payWayData is ignored; the presenter is told to re-read the pay type on its own.
     */
    @Override
    public void showPayTypeHasChanged(PayWayData payWayData) {
        if (customerOrderPresenter != null) {
            customerOrderPresenter.notifyPayTypeChanged();
        }
    }

    /**
     * Only the start of an estimate changes the button, by disabling it; false leaves it as it is
     * until showEstimateInfo or another callback sets it.
     */
    @Override
    public void estimateInProgress(boolean isProgress) {
        if (isProgress) {
            subOrderConfirmCommitOrder.setEnabled(false);
        }
    }

    /**
     * Changes clickability, a flag separate from enabled, so a button can be enabled yet ignore
     * taps, or the reverse.
     */
    @Override
    public void confirmBtnCanClick(boolean enabled) {
        subOrderConfirmCommitOrder.setClickable(enabled);
    }

    /**
     * Forwards the third-party visibility flag to the settings presenter, which shows or hides
     * that option.
     */
    @Override
    public void isShowThirdParty(boolean showThirdParty) {
        mCurrentSettingPresenter.showThirdParty(showThirdParty);
    }
}
