/*
 * Runs a booking screen hosted in SubContainerFragment. A location picker view collects the begin,
 * waypoint and end addresses. When the order presenter decides an order is ready, a confirm layout
 * with order settings and a submit button takes the place of the location tabs. SubOrderPresenter
 * holds the order state and answers through the SubOrderIView callbacks below, while
 * OrderDetailSettingPresenter drives the settings panel; initObjects creates both from the
 * parent's scene details, and setListener depends on them already existing. Picker screens report
 * back through onActivityResult by request code, and chosen addresses reach the presenter after a
 * 500 ms post.
 */
package com.valmetor.gbpassenger.home.suborder;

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
 * Serves as the view for SubOrderPresenter, as the MapExposedView handed to the settings layout,
 * and as a child that receives navigation, city and page-param callbacks from its container.
 */
public class SubOrderFragment extends BaseFragmentWithUIStuff implements
        SubOrderContract.SubOrderIView,
        MapExposedView,
        SubContainerChildListener {

    private LinearLayout homeNormalLocationTabContainer;
    private LinearLayout homeNormalOrderChooseTime;
    private TextView homeNormalOrderTime;
    private TaxiDatePickerDialog mDatePickerDialog;
    private HqSectionDatePickerDialog mHqSectionDatePickerDialog;
    /**
     * Shown in place of mPickLocationLayout when the scene fixes both route ends;
     * updateSceneSpecialCarUi switches between the two views.
     */
    private RelativeLayout homeNormalLimitedAddressView;
    private TextView homeNormalBeginAddressLimited;
    private TextView homeNormalEndAddressLimited;
    /**
     * Built from the scene details and passed to the presenter as route limits. gotoConfirmView
     * also checks them, together with the order date, to decide whether the fixed route is
     * complete.
     */
    private PoiInfoBean limitedStartAddress;
    private PoiInfoBean limitedEndAddress;

    private PickLocationLayout mPickLocationLayout;

    /**
     * Owns the commit button, the locate button, the order info panel and the settings layout;
     * findViews takes those four from its getters.
     */
    private HqOrderConfirmLayout mHqOrderConfirmLayout;
    private ImageView subOrderConfirmLocation;
    private LinearLayout subOrderConfirmOrderInfo;
    private OrderDetailSettingLayout orderDetailSettingLayout;
    private Button subOrderConfirmCommitOrder;

    /**
     * 从父Fragment获取的场景详情
     */
    private UserSceneDetailsResponseData userSceneDetailsData;
    /**
     * Starts as the scene's own contact object and is later replaced by picker results or page
     * params. onPaxSelectMsg stamps mServiceType onto whichever contact is current.
     */
    private SelectContact selectContact;

    private OrderDetailSettingPresenter mCurrentSettingPresenter;
    private SubOrderPresenter subOrderPresenter;

    /**
     * Set to 2 in initObjects. The same literal is what getServiceType() and bean.type are
     * compared against elsewhere in this class.
     */
    public int mServiceType;
    /** 选择的乘车时间 */
    private Date mSelectDate = null;
    /**
     * True while the confirm layout is showing. It picks the top bar text and keeps
     * gotoConfirmView from switching twice.
     */
    private boolean mIsConfirmView;
    /**
     * Written only by onCityChange, which sets an empty string when the city info is null. It
     * reaches the settings presenter only when selectOderType runs.
     */
    private String mCityId;

    /**
     * Assigned in onAttach and cleared in onDetach, so each use checks it for null first.
     */
    private OnSubContainFragmentInteractionListener mListener;
    /**
     * Latest params pushed by the container. getCouponId reads its coupon id.
     */
    private SubCurrPageParams mSubCurrPageParams;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_sub_order;
    }

    @Override
    protected void parseBundle(Bundle bundle) {

    }

    /**
     * The settings layout and the commit button exist only as parts of the confirm layout, so they
     * are read from HqOrderConfirmLayout after it is found.
     */
    @Override
    protected void findViews() {
        homeNormalLocationTabContainer = (LinearLayout) findViewById(R.id.home_normal_location_tab_container);
        homeNormalOrderChooseTime = (LinearLayout) findViewById(R.id.home_normal_order_choose_time);
        homeNormalOrderTime = (TextView) findViewById(R.id.home_normal_order_time);
        homeNormalLimitedAddressView = (RelativeLayout) findViewById(R.id.home_normal_limited_address_view);
        homeNormalBeginAddressLimited = (TextView) findViewById(R.id.home_normal_begin_address_limited);
        homeNormalEndAddressLimited = (TextView) findViewById(R.id.home_normal_end_address_limited);

        mPickLocationLayout = (PickLocationLayout) findViewById(R.id.home_pick_address_layout);
        mHqOrderConfirmLayout = (HqOrderConfirmLayout) findViewById(R.id.sub_normal_confirm_order_layout);
        subOrderConfirmLocation = mHqOrderConfirmLayout.getSubConfirmLocation();
        subOrderConfirmOrderInfo = mHqOrderConfirmLayout.getSubConfirmOrderInfo();
        orderDetailSettingLayout = mHqOrderConfirmLayout.getOrderDetailSettingLayout();
        subOrderConfirmCommitOrder = mHqOrderConfirmLayout.getBtnCommitOrder();
        subOrderConfirmCommitOrder.setText(R.string.home_submit_order_text);
    }

    /**
     * The parent is cast to SubContainerFragment, so this fragment must be hosted by one; any
     * other parent makes the cast throw.
     */
    @Override
    protected void initObjects() {
        mServiceType = 2;

        userSceneDetailsData = ((SubContainerFragment) getParentFragment()).getSceneDetailsData();

        // The shared contact inside the scene details is stamped with the service type before this
        // fragment keeps a reference to that same object.
        userSceneDetailsData.selectContact.serviceType = mServiceType;
        selectContact = userSceneDetailsData.selectContact;

        orderDetailSettingLayout.setExposedView(this);
        // Binds the settings presenter to the settings layout and to the child fragment manager.
        mCurrentSettingPresenter = new OrderDetailSettingPresenter<>(orderDetailSettingLayout, getChildFragmentManager());

        // Time rows inside the settings panel open the same picker as the time row on the main
        // view.
        mCurrentSettingPresenter.setOnClickSeletorTimeListener(new OrderDetailSettingPresenter.SelectorTimeDialog() {
            @Override
            public void selectorTime() {
                showDatePickDialog();
            }
        });

        // First call, so the order presenter is created here and the initial data load runs.
        selectOderType(mServiceType);
    }

    /**
     * Binds the settings presenter to its layout, creates SubOrderPresenter on the first call
     * only, and pushes the city and the service type. On that first call mCityId is sent, then the
     * presenter's own city id, so the second value wins; pay type and car type data are then
     * fetched once. Later calls, such as from updateTransferSpecialCarUI, only re-notify the city
     * and the mode.
     */
    private void selectOderType(int serviceType) {
        if (mCurrentSettingPresenter != null) {
            orderDetailSettingLayout.setPresenter(mCurrentSettingPresenter);
            if (subOrderPresenter == null && mCurrentSettingPresenter != null) {
                subOrderPresenter = new SubOrderPresenter(this, mCurrentSettingPresenter, serviceType, userSceneDetailsData);
            }
            mCurrentSettingPresenter.notifyCityInfoHasChanged(mCityId);
            if (subOrderPresenter != null) {
                subOrderPresenter.notifyServiceModeChanged(serviceType, mCurrentSettingPresenter);

                // 每个presenter只加载一次;
                if (!isLoadOrderSettingPresenterData) {
                    isLoadOrderSettingPresenterData = true;

                    mCurrentSettingPresenter.notifyCityInfoHasChanged(subOrderPresenter.getCityId());
                    mCurrentSettingPresenter.fetchPayTypeDescribe();
                    mCurrentSettingPresenter.fetchCarTypeInfo();
                }
            }
        }
    }

    /**
     * Only ever set to true, so the pay type and car type fetches in selectOderType run at most
     * once per fragment instance.
     */
    private boolean isLoadOrderSettingPresenterData;


    /**
     * Gives the locate button, the location tabs and the order info panel the same elevation, read
     * from dimen4.
     */
    private void initElevation() {
        float elevation = getResources().getDimension(R.dimen.dimen4);
        ViewCompat.setElevation(subOrderConfirmLocation, elevation);
        ViewCompat.setElevation(homeNormalLocationTabContainer, elevation);
        ViewCompat.setElevation(subOrderConfirmOrderInfo, elevation);
    }

    @Override
    protected void initData() {
        // 起点默认值
        mPickLocationLayout.setBeginLocationText(R.string.home_getting_start_location);
        // locationView设置elevation
        initElevation();

    }

    /**
     * Passes resume and pause on to the confirm layout, which has its own lifecycle hooks.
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
     * Wires the inputs. Clicks on the commit button, the begin, waypoint and end rows, and the
     * locate button go through RxView with throttleFirst of one second, so a second tap inside
     * that second is dropped. The time row and the add-waypoint button use plain listeners. The
     * method ends by applying the scene's fixed-route rules.
     */
    @Override
    protected void setListener() {
        // A commit from the settings panel passes true to commitOrder, while the main button
        // passes false; what the flag changes is decided by the presenter.
        orderDetailSettingLayout.setOnSelectedListener(new OrderDetailSettingLayout.OnCommitClickListener() {
            @Override
            public void onCommit() {
                if (subOrderPresenter != null) {
                    subOrderPresenter.commitOrder(true);
                }
            }
        });
        // Whatever isCarpool is, the button text is reset to the same submit string.
        orderDetailSettingLayout.setOnCommitTextChangeListener(new OrderDetailSettingLayout.OnCommitTextChangeListener() {
            @Override
            public void onChange(boolean isCarpool) {
                subOrderConfirmCommitOrder.setText(ResHelper.getString(R.string.home_submit_order_text));
            }
        });
        // Taps arriving inside the one-second throttle window are dropped, so one press of the
        // submit button produces one commit.
        addSubscribe(RxView.clicks(subOrderConfirmCommitOrder)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (subOrderPresenter != null) {
                            subOrderPresenter.commitOrder(false);
                        }
                    }
                }));
        
        homeNormalOrderChooseTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickDialog();
            }
        });
        addSubscribe(RxView.clicks(mPickLocationLayout.getBeginLayout())
                .throttleFirst(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (subOrderPresenter != null) {
                            // SELECT_STATRT_ADDRESS must stay in step with the case in
                            // onActivityResult that reads the begin address.
                            subOrderPresenter.beginPositionToLocationPickerActivity(RequestCodeForResult.SELECT_STATRT_ADDRESS);
                        }
                    }
                }));
        addSubscribe(RxView.clicks(mPickLocationLayout.getWayPointLayout())
                .throttleFirst(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (subOrderPresenter != null) {
                            // The waypoint row and the add button open the same picker with
                            // SELECT_WAYPOINT_INFO.
                            // The chosen list returns through onActivityResult.
                            subOrderPresenter.wayPointPositionToLocationPickerActivity(RequestCodeForResult.SELECT_WAYPOINT_INFO);
                        }
                    }
                }));
        mPickLocationLayout.setOnWayPointAddClickListener(new PickLocationLayout.WayPointAddClickListener() {
            @Override
            public void wayPointCall() {
                if (subOrderPresenter != null) {
                    subOrderPresenter.wayPointPositionToLocationPickerActivity(RequestCodeForResult.SELECT_WAYPOINT_INFO);
                }
            }
        });
        addSubscribe(RxView.clicks(subOrderConfirmLocation)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // 移动到中心点
                        if (subOrderPresenter != null) {
                            // The confirm layout's measured height goes to the presenter with the
                            // recenter request. Before the layout has been measured this height is
                            // 0.
                            subOrderPresenter.moveMapToCenter(mHqOrderConfirmLayout.getMeasuredHeight());
                        }
                    }
                }));

        addSubscribe(RxView.clicks(mPickLocationLayout.getEndLayout())
                .throttleFirst(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (subOrderPresenter != null) {
                            // SELECT_END_ADDRESS must stay in step with the end address case in
                            // onActivityResult.
                            subOrderPresenter.endPositionToLocationPickerActivity(RequestCodeForResult.SELECT_END_ADDRESS);
                        }
                    }
                }));

        // Must run after initObjects, because for templateId 2 updateSceneSpecialCarUi calls the
        // order presenter without checking it.
        updateSceneSpecialCarUi(userSceneDetailsData);
    }


    /**
     * 当前城市变化后，记录新的城市id
     */
    @Override
    public void onCityChange(CityInfo cityInfo, String cityName, String cityId) {
        if (cityInfo == null) {
            mCityId = "";
        } else if (!TextUtils.equals(mCityId, cityInfo.getCityId())) {
            mCityId = cityInfo.getCityId();
            if (subOrderPresenter != null) {
            }
        }
    }

    @Override
    public void onResumeToFront() {

    }

    /**
     * The host activity must implement OnSubContainFragmentInteractionListener. Otherwise
     * attaching throws at once, rather than failing at the first top-bar update.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnSubContainFragmentInteractionListener) {
            mListener = (OnSubContainFragmentInteractionListener) context;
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

    /**
     * Restores the top bar text for whichever state this fragment is showing, confirm or normal.
     */
    @Override
    public void onNavigationSelected(int lastId, int selectedId) {
        if (mListener != null) {
            mListener.onUpdateMainTopBar(mIsConfirmView ? Const.TEXT_CONFIRM : Const.TEXT_NORMAL);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only with RESULT_OK and non-null extras. Each request code matches
        // the one sent when that screen was opened: SELECT_STATRT_ADDRESS begin, SELECT_END_ADDRESS
        // end, SELECT_PAX passenger, SELECT_DRIVER drivers, SELECT_WAYPOINT_INFO waypoints,
        // EDIT_PROJECT_ID project id.
        if (resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                switch (requestCode) {
                    case RequestCodeForResult.SELECT_STATRT_ADDRESS:
                        // Both address pickers return the point under "lat_lng" and a company
                        // address under "company_center_address". Each is passed on as returned.
                        PoiInfoBean sPoiInfoBean = extras.getParcelable("lat_lng");
                        HqCompanySelectedAddressBean companyStartSelectedAddressBean = extras.getParcelable("company_center_address");
                        onBeginAddSelect(companyStartSelectedAddressBean, sPoiInfoBean);
                        break;
                    case RequestCodeForResult.SELECT_END_ADDRESS:
                        PoiInfoBean ePoiInfoBean = extras.getParcelable("lat_lng");
                        HqCompanySelectedAddressBean companyEndSelectedAddressBean = extras.getParcelable("company_center_address");
                        onEndAddSelect(companyEndSelectedAddressBean, ePoiInfoBean);
                        break;
                    case RequestCodeForResult.SELECT_PAX:
                        SelectContact contact = extras.getParcelable("pax_selector");
                        onPaxSelectMsg(contact);
                        break;
                    case RequestCodeForResult.SELECT_DRIVER:
                        ArrayList<HqDriverBean> drivers = extras.getParcelableArrayList("drivers");
                        onDriverSelectMsg(drivers);
                        break;
                    case RequestCodeForResult.EDIT_PROJECT_ID:
                        String projectId = extras.getString("HqProjectId");
                        editProjectId(projectId);
                        break;
                    case RequestCodeForResult.SELECT_WAYPOINT_INFO:
                        ArrayList<ViaListBean> mOrderWayPointList = extras.getParcelableArrayList("HQ_WAYPOINTADDRESS_LIST");
                        // The waypoint list goes straight to the order presenter instead of
                        // through a fragment helper.
                        subOrderPresenter.notifyWayPointAddressChanged(mOrderWayPointList);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Offers to resubmit after no driver responded. Accepting empties the chosen driver list in
     * the settings presenter and commits again with false; cancelling only dismisses the dialog.
     */
    private void chooseOtherDriver() {
        String msg = ResHelper.getString(R.string.home_dispatch_order_no_driver_response);
        SYDialogUtil.showNoCancel2(getActivity(), R.string.home_txt_tip, msg, R.string.home_app_accept, R.string.home_app_cancel, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog actDialog, int type) {
                actDialog.dismiss();
                if (subOrderPresenter != null && mCurrentSettingPresenter != null) {
                    mCurrentSettingPresenter.notifySelectDriverHasChanged(new ArrayList<>());
                    subOrderPresenter.commitOrder(false);
                }
            }
        }, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog actDialog, int type) {
                actDialog.dismiss();
            }
        });
    }

    private void editProjectId(String projectId) {
        if (subOrderPresenter != null) {
            subOrderPresenter.notifyEditProjectIdChanged(projectId);
        }
    }

    /**
     * 响应司机选择返回
     */
    private void onDriverSelectMsg(ArrayList<HqDriverBean> drivers) {
        if (mCurrentSettingPresenter != null) {
            mCurrentSettingPresenter.notifySelectDriverHasChanged(drivers);
        }
    }

    /**
     * A null contact is ignored. Otherwise the contact replaces selectContact, is stamped with
     * mServiceType the same way initObjects stamps the scene contact, and is sent to the settings
     * presenter.
     */
    private void onPaxSelectMsg(SelectContact contact) {
        if (contact != null && mCurrentSettingPresenter != null) {
            selectContact = contact;
            selectContact.serviceType = mServiceType;
            mCurrentSettingPresenter.notifyPassengerChanged(contact);
        }
    }

    /**
     * Closing goes through switchConfirmView, which also resets the end address and the order
     * time.
     */
    @Override
    public void onConfirmViewClose(int navigationId) {
        // 目前各个 page 不区分到底是哪个 page
        switchConfirmView(false);
    }

    /**
     * Only templateId 2 changes anything. With lineLimit 1 and both addresses present, the pick
     * view is hidden, the fixed addresses are shown, and they are built into PoiInfoBeans for the
     * presenter. Every other templateId 2 case shows the pick view and clears both limits with
     * null. Example: templateId 2, lineLimit 1 and an empty endAddress give the normal pick view
     * with no limits.
     */
    @Override
    public void updateSceneSpecialCarUi(UserSceneDetailsResponseData userSceneDetailsData) {
        if (userSceneDetailsData != null) {
            if (userSceneDetailsData.templateId == 2) {
                if (userSceneDetailsData.lineLimit == 1) {
                    if (TextUtils.isEmpty(userSceneDetailsData.startAddress) || TextUtils.isEmpty(userSceneDetailsData.endAddress)) {
                        mPickLocationLayout.setVisibility(View.VISIBLE);
                        homeNormalLimitedAddressView.setVisibility(View.GONE);

                        subOrderPresenter.setLimitedStartAddress(null);
                        subOrderPresenter.setLimitedEndAddress(null);
                    } else {
                        mPickLocationLayout.setVisibility(View.GONE);
                        homeNormalLimitedAddressView.setVisibility(View.VISIBLE);

                        homeNormalBeginAddressLimited.setText(userSceneDetailsData.startAddress);
                        homeNormalEndAddressLimited.setText(userSceneDetailsData.endAddress);

                        // name and address both take the scene's address text, and location is
                        // converted from the scene's point by PaxAppUtils.
                        limitedStartAddress = new PoiInfoBean();
                        limitedStartAddress.cityId = userSceneDetailsData.startCityId;
                        limitedStartAddress.city = userSceneDetailsData.startCityName;
                        limitedStartAddress.name = limitedStartAddress.address = userSceneDetailsData.startAddress;
                        limitedStartAddress.location = PaxAppUtils.convertToLatLng(
                                userSceneDetailsData.startAddressPoint);

                        limitedEndAddress = new PoiInfoBean();
                        limitedEndAddress.cityId = userSceneDetailsData.endCityId;
                        limitedEndAddress.city = userSceneDetailsData.endCityName;
                        limitedEndAddress.name = limitedEndAddress.address = userSceneDetailsData.endAddress;
                        limitedEndAddress.location = PaxAppUtils.convertToLatLng(userSceneDetailsData.endAddressPoint);

                        subOrderPresenter.setLimitedStartAddress(limitedStartAddress);
                        subOrderPresenter.setLimitedEndAddress(limitedEndAddress);
                    }

                } else {
                    mPickLocationLayout.setVisibility(View.VISIBLE);
                    homeNormalLimitedAddressView.setVisibility(View.GONE);

                    subOrderPresenter.setLimitedStartAddress(null);
                    subOrderPresenter.setLimitedEndAddress(null);
                }
            }
        }
    }

    /**
     * Stores the params so getCouponId can use them, and takes their contact. The contact reaches
     * the presenters only if the order presenter already exists; otherwise it just waits in
     * selectContact.
     */
    @Override
    public void updateCurrentSelectPageParams(SubCurrPageParams pageParams) {
        mSubCurrPageParams = pageParams;
        selectContact = pageParams.selectContact;
        if (subOrderPresenter != null) {
            onPaxSelectMsg(selectContact);
            subOrderPresenter.updateOwnerCircleMap();
        }
    }

    /**
     * Re-runs selectOderType with bean.type only while the presenter's service type is 2. When
     * bean.type is 2, the booking date, parsed as yyyy-MM-dd HH:mm:ss, becomes the selected time
     * with now as the start. Passenger changes are then reset, and a non-null drop-off is applied
     * as the end address with no company address.
     */
    public void updateTransferSpecialCarUI(TransferSpecialCarBean bean) {
        if (subOrderPresenter != null && subOrderPresenter.getServiceType() == 2) {
            selectOderType(bean.type);
        }

        if (bean.type == 2 && subOrderPresenter != null) {
            mSelectDate = TimeFormatUtils.parseStringToDate(bean.bookingDate, "yyyy-MM-dd HH:mm:ss");
            subOrderPresenter.notifyOrderTimeChanged(new Date(), mSelectDate);
        }

        if (mCurrentSettingPresenter != null) {
            mCurrentSettingPresenter.resetPassengerChanged();
        }
        if (bean.offAddr != null) {
            onEndAddSelect(null, bean.offAddr);
        }
    }

    /**
     * Toggles between the location tabs and the confirm layout and updates the top bar to match.
     * Opening resets the settings panel and reports the panel height to the presenter. Closing
     * clears the end address and the time, then calls removeServiceType on PaxApplication.PF with
     * mServiceType.
     */
    private void switchConfirmView(boolean showConfirm) {
        mIsConfirmView = showConfirm;
        if (mListener != null) {
            mListener.onUpdateMainTopBar(showConfirm ? Const.TEXT_CONFIRM : Const.TEXT_NORMAL);
        }
        mHqOrderConfirmLayout.setVisibility(showConfirm ? View.VISIBLE : View.GONE);
        homeNormalLocationTabContainer.setVisibility(showConfirm ? View.GONE : View.VISIBLE);
        if (showConfirm) {
            orderDetailSettingLayout.resetStatus();
        }
        if (showConfirm) {
            openConfirmView();
        } else {
            closeConfirmView();
            PaxApplication.PF.removeServiceType(mServiceType);
        }

    }

    /**
     * mIsConfirmView is already false here, because switchConfirmView sets it first. So the
     * presenter is told that the view closed, with a height of 0, after the end address and the
     * time are reset.
     */
    private void closeConfirmView() {
        mPickLocationLayout.setEndLocationText("");
        mSelectDate = null;
        if (subOrderPresenter != null) {
            subOrderPresenter.notifyEndAddressChanged(null);
            // 关闭 confirm page 后需要重置订单时间
            subOrderPresenter.notifyOrderTimeChanged(null, null);
            if (subOrderPresenter != null) {
                subOrderPresenter.notifyPagerStatueChange(mIsConfirmView, 0);
            }
        }
    }

    /**
     * Posting with a delay of 0 runs the height read after the current message, once the layout
     * made visible above has normally been measured. That way the presenter gets the real panel
     * height instead of 0.
     */
    private void openConfirmView() {
        if (subOrderPresenter != null) {
            subOrderPresenter.updateCompanyQuotaLimitData();
            mHqOrderConfirmLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int height = mHqOrderConfirmLayout.getMeasuredHeight();
                    if (subOrderPresenter != null) {
                        subOrderPresenter.notifyPagerStatueChange(mIsConfirmView, height);
                    }
                }
            }, 0);
        }
    }

    /**
     * Picks one of two dialogs. Scenes with quick times get the section picker, bounded by the
     * scene's dates, times and reserve time. Other scenes get TaxiDatePickerDialog, once a check
     * confirms the scene's end date has not passed. Each dialog is created once and reused, and is
     * not shown again while already visible. A selection stores mSelectDate and sends the start
     * and selected dates to the presenter.
     */
    @Override
    public void showDatePickDialog() {
        if (subOrderPresenter == null) {
            return;
        }

        // 如果已出场景time_section维护了快捷时间，则显示已维护时间快捷选择
        if (userSceneDetailsData.quickTime != null
                && userSceneDetailsData.quickTime.size() > 0) {

            if (mHqSectionDatePickerDialog == null) {
                mHqSectionDatePickerDialog = HqSectionDatePickerDialog.newInstance();
                mHqSectionDatePickerDialog.setOnSelectedListener(new HqSectionDatePickerDialog.OnSelectedListener() {
                    @Override
                    public void onSelected(Date startDate, Date selectedDate) {
                        mSelectDate = selectedDate;

                        subOrderPresenter.notifyOrderTimeChanged(startDate, selectedDate);
                    }

                });
            }

            if (!mHqSectionDatePickerDialog.isShowing()) {
                mHqSectionDatePickerDialog.setQuickTimeList(userSceneDetailsData.quickTime);
                mHqSectionDatePickerDialog.setStartTimeAndEndTime(7,
                        userSceneDetailsData.startDate,
                        userSceneDetailsData.startTime,
                        userSceneDetailsData.endDate,
                        userSceneDetailsData.endTime,
                        userSceneDetailsData.reserveTime);

                // Both dialogs step minutes by 5.
                mHqSectionDatePickerDialog.setMinuteStep(5);
                mHqSectionDatePickerDialog.show(getChildFragmentManager(), "mHqSectionDatePickerDialog");
            }


        } else {

            // Both dates are cut to yyyy-MM-dd, so only the day is compared. If
            // leftSmallRightDate(endDate, today) is true, a toast is shown instead of the dialog.
            if (!TextUtils.isEmpty(userSceneDetailsData.endDate)) {
                Date endDate = TimeFormatUtils.parseStringToDate(
                        userSceneDetailsData.endDate, "yyyy-MM-dd");
                Date currentDate = TimeFormatUtils.parseDateToDate(new Date(), "yyyy-MM-dd");
                if (TimeFormatUtils.leftSmallRightDate(endDate, currentDate)) {
                    // 服务时间结束
                    showToast(R.string.current_scene_is_out_of_service_txt);
                    return;
                }
            }

            if (mDatePickerDialog == null) {
                mDatePickerDialog = TaxiDatePickerDialog.newInstance();
                mDatePickerDialog.setOnSelectedListener(new TaxiDatePickerDialog.OnSelectedListener() {
                    @Override
                    public void onSelected(Date startDate, Date selectedDate) {
                        mSelectDate = selectedDate;

                        subOrderPresenter.notifyOrderTimeChanged(startDate, selectedDate);
                    }
                });
            }

            if (!mDatePickerDialog.isShowing()) {
                if (userSceneDetailsData != null) {

                    // 一天的时间且开始结束时间相等
                    if (!TextUtils.isEmpty(userSceneDetailsData.startDate) &&
                            !TextUtils.isEmpty(userSceneDetailsData.endDate) &&
                            !TextUtils.isEmpty(userSceneDetailsData.startTime) &&
                            !TextUtils.isEmpty(userSceneDetailsData.endTime) &&
                            userSceneDetailsData.startDate.equals(userSceneDetailsData.endDate) &&
                            userSceneDetailsData.startTime.equals(userSceneDetailsData.endTime)) {

                        // When start and end date and time are all equal, the picker is pinned to
                        // that one moment with no default selection. It then returns early,
                        // skipping the minute step and the mSelectDate default set further down.
                        Date date = TimeFormatUtils.convertMMddHHmmTime(
                                userSceneDetailsData.startDate, userSceneDetailsData.startTime);
                        mDatePickerDialog.setShowDays(7);
                        mDatePickerDialog.setSameDayDate(date);
                        mDatePickerDialog.setDefaultSelectDate(null);

                        mDatePickerDialog.show(getChildFragmentManager(), "dataPicker");

                        return;
                    }

                    // The scene sets no window at all, so the picker starts at the presenter's
                    // earliest order time and has no end date.
                    if (TextUtils.isEmpty(userSceneDetailsData.startDate) &&
                            TextUtils.isEmpty(userSceneDetailsData.startTime) &&
                            TextUtils.isEmpty(userSceneDetailsData.endDate) &&
                            TextUtils.isEmpty(userSceneDetailsData.endTime)) {
                        // 网约车时间
                        mDatePickerDialog.setStartDate(subOrderPresenter.getOrderBeginTime());
                        mDatePickerDialog.setShowDays(7);
                        mDatePickerDialog.setEndDate(null);
                    } else {
                        // 普通用车：开始结束时间作为选择时间的限制条件
                        List<Date> dateList = TimeFormatUtils.getPreciselyLimitedTime(
                                userSceneDetailsData.startDate, userSceneDetailsData.startTime,
                                userSceneDetailsData.endDate, userSceneDetailsData.endTime,
                                userSceneDetailsData.reserveTime);

                        if (dateList == null) {
                            // 服务时间结束
                            showToast(R.string.current_scene_is_out_of_service_txt);
                            return;
                        }

                        mDatePickerDialog.setStartDate(dateList.get(0));
                        mDatePickerDialog.setShowDays(7);
                        mDatePickerDialog.setEndDate(dateList.get(1));
                    }
                } else {
                    mDatePickerDialog.setStartDate(subOrderPresenter.getOrderBeginTime());
                    mDatePickerDialog.setShowDays(7);
                }

                // Reopening preselects the last chosen time, or nothing once closeConfirmView has
                // cleared it.
                mDatePickerDialog.setMinuteStep(5);
                mDatePickerDialog.setDefaultSelectDate(mSelectDate);

                mDatePickerDialog.show(getChildFragmentManager(), "dataPicker");
            }
        }
    }


    /**
     * The flag is ignored; any unsupported city simply disables submit.
     */
    @Override
    public void showCityIsNotInService(boolean isHonKong) {
        subOrderConfirmCommitOrder.setEnabled(false);
    }

    /**
     * Null until the settings presenter exists.
     */
    public CarTypeResponse.CarType getCurrCarType() {
        return mCurrentSettingPresenter != null ? mCurrentSettingPresenter.getCarType() : null;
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
    public void showOrderDateString(String dateStr) {
        homeNormalOrderTime.setText(dateStr);
    }

    @Override
    public void onGeoCompleted(PoiInfoBean poiInfoBean) {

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
     * When enterLocation is set, it replaces location before the presenter sees the bean. The
     * update is posted 500 ms later on the tab container: the company address first, then the
     * begin address.
     */
    private void onBeginAddSelect(HqCompanySelectedAddressBean companySelectedAddressBean, final PoiInfoBean infoBean) {
        if (infoBean.enterLocation != null) {
            infoBean.location = infoBean.enterLocation;
        }
        homeNormalLocationTabContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (subOrderPresenter != null) {
                    subOrderPresenter.updateCompanyCenterAddress(true,
                            infoBean, companySelectedAddressBean);
                    subOrderPresenter.notifyBeginAddressChanged(infoBean);
                }
            }
        }, 500);
    }

    @Override
    public void onEndAddSelect(HqCompanySelectedAddressBean companySelectedAddressBean, final PoiInfoBean infoBean) {
        homeNormalLocationTabContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (infoBean == null) {
                    // 选址返回为空，重置终点状态
                    mPickLocationLayout.setEndLocationText("");
                } else {
                    if (infoBean.enterLocation != null) {
                        infoBean.location = infoBean.enterLocation;
                    }
                    mPickLocationLayout.setEndLocationText(infoBean.name);
                }

                if (subOrderPresenter != null) {
                    subOrderPresenter.updateCompanyCenterAddress(false,
                            infoBean, companySelectedAddressBean);
                    subOrderPresenter.notifyEndAddressChanged(infoBean);
                }
            }
        }, 500);
    }

    /**
     * Lets the presenter open or close the confirm view through the same path that user actions
     * take.
     */
    @Override
    public void confirmViewState(boolean open) {
        switchConfirmView(open);
    }

    @Override
    public void showGuessWhere(GuessWhereResp guessWhere) {

    }


    @Override
    public void setBtnText(String btnText) {
        subOrderConfirmCommitOrder.setText(btnText);
    }

    /**
     * Returns early only when both routes are incomplete. The fixed route needs both limited
     * addresses and an order date; the picked route needs both POIs and a presenter. Example: with
     * limited addresses and an order date set, it goes on even when the POIs are null. Service
     * type 2 fills the settings panel with the order date. The switch is posted 100 ms later and
     * checks mIsConfirmView again, so two quick calls open the view only once.
     */
    @Override
    public void gotoConfirmView(Date orderDate, int minuteGain, PoiInfoBean beginPoiInfo, PoiInfoBean endPoiInfo) {
        if ((limitedEndAddress == null || limitedStartAddress == null || orderDate == null) &&
                (beginPoiInfo == null || endPoiInfo == null || subOrderPresenter == null)) {
            return;
        }

        boolean serviceType = subOrderPresenter.getServiceType() == 2;
        if (serviceType) {
            orderDetailSettingLayout.fillUseCarData(orderDate);
        }

        if (!mIsConfirmView) {
            orderDetailSettingLayout.showSelectTime(serviceType);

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

    /**
     * Reads the settings layout's current state on each call, not a cached value.
     */
    @Override
    public boolean isEnergy() {
        return orderDetailSettingLayout.getIsNewEnergy();
    }

    @Override
    public boolean isThirdParty() {
        return orderDetailSettingLayout.getIsThirdParty();
    }

    /**
     * Falls back to the string "1" until page params arrive.
     */
    @Override
    public String getCouponId() {
        return mSubCurrPageParams != null ?
                mSubCurrPageParams.tripCouponId : "1";
    }

    /**
     * Null before the order presenter exists.
     */
    @Override
    public PoiInfoBean getStartAddressPoiInfo() {
        return subOrderPresenter != null ? subOrderPresenter.getStartAddressPoiInfo() : null;
    }


    /**
     * A returnCode of 1 goes straight to the dispatch screen. Any other code is tagged with the
     * service type and handed to a solution from ResultSolutionFactory, built with this view and
     * the presenter's submit presenter. If the presenter is null, other codes also go to the
     * dispatch screen.
     */
    @Override
    public void showCommitSuccess(OrderResult orderResult) {
        if (orderResult.returnCode != 1
                && subOrderPresenter != null) {
            orderResult.serviceType = subOrderPresenter.getServiceType();

            IResultSolution solution = ResultSolutionFactory.makeSolution(orderResult, this,
                    subOrderPresenter.getOrderSubmitPresenter());
            solution.execute();
        } else {

            gotoOrderPending(orderResult);
        }

    }

    /**
     * Re-enables submit after a failed commit. An empty message shows no toast.
     */
    @Override
    public void showCommitError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }

        subOrderConfirmCommitOrder.setEnabled(true);
    }

    /**
     * Confirming opens the project id editor with an empty starting id; cancelling only dismisses.
     */
    @Override
    public void showProjectIdAlert(String msg) {
        SYDialogUtil.showDialog(getActivity(), msg, R.string.project_id_know, R.string.home_app_cancel,
                new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog actDialog, int type) {
                        actDialog.dismiss();
                        // Request code EDIT_PROJECT_ID brings the edited id back through
                        // onActivityResult into editProjectId.
                        HqProjectIdEditActivity.start(getActivity(), "", RequestCodeForResult.EDIT_PROJECT_ID, false);
                    }
                },
                new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog actDialog, int type) {
                        actDialog.dismiss();
                    }
                });
    }

    @Override
    public void showAccountNoMoney(String msg) {

    }

    @Override
    public void showAccountHasPostPayOrder() {
        SYDialogUtil.showDialog(getActivity(), ResHelper.getString(R.string.app_has_order_wait_pay),
                R.string.home_app_accept, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog actDialog, int type) {
                        actDialog.dismiss();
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
     * Only the accept button runs submitRun, and it runs before the dialog is dismissed.
     */
    @Override
    public void showAlertDriverPay(String msg, final Runnable submitRun) {
        SYDialogUtil.showDialog(getActivity(), msg, R.string.home_app_accept, R.string.home_app_cancel,
                new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog actDialog, int type) {
                        submitRun.run();
                        actDialog.dismiss();
                    }
                },
                new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog actDialog, int type) {
                        actDialog.dismiss();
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
    public void gotoOrderPending(OrderResult orderResult) {
        // Request code DISPATCH_ORDER matches no case in onActivityResult, so that result is
        // ignored here.
        DispatchOrderActivity.start(getActivity(), orderResult, RequestCodeForResult.DISPATCH_ORDER);
    }

    @Override
    public void refreshPayFlag() {
        if (mCurrentSettingPresenter != null) {
            mCurrentSettingPresenter.notifyBizStatusChanged();
        }
    }

    @Override
    public void refreshMapStatus(boolean isCarpool) {
    }

    /**
     * Submit becomes enabled only when an estimate arrives. Clearing the estimate, estimate
     * errors, car type errors, an unsupported city and an estimate in progress all disable it. The
     * price, coupon and ad strings are not shown by this view.
     */
    @Override
    public void showEstimateInfo(String price, String coupon, String adString) {
        subOrderConfirmCommitOrder.setEnabled(true);
    }

    @Override
    public void clearEstimateInfo(String price, String coupon, String adString) {
        subOrderConfirmCommitOrder.setEnabled(false);
    }

    @Override
    public void showEstimateError() {
        subOrderConfirmCommitOrder.setEnabled(false);
    }

    @Override
    public void showLoadCarTypeSuccess(CarTypeResponse.CarType currentCarType) {
        if (subOrderPresenter == null) {
        }
    }

    @Override
    public void showLoadCarTypeError() {
        subOrderConfirmCommitOrder.setEnabled(false);
    }

    /**
     * payWayData is not passed on; the order presenter only gets a change notification.
     */
    @Override
    public void showPayTypeHasChanged(PayWayData payWayData) {
        if (subOrderPresenter != null) {
            subOrderPresenter.notifyPayTypeChanged();
        }
    }

    /**
     * Only disables. Finishing an estimate re-enables nothing here; showEstimateInfo does that.
     */
    @Override
    public void estimateInProgress(boolean isInProgress) {
        if (isInProgress) {
            subOrderConfirmCommitOrder.setEnabled(false);
        }
    }

    /**
     * Changes clickability only, which is separate from the enabled state that the estimate
     * callbacks control.
     */
    @Override
    public void confirmBtnCanClick(boolean canClick) {
        subOrderConfirmCommitOrder.setClickable(canClick);
    }

    /**
     * Forwards straight to the settings presenter, so it must have been created in initObjects by
     * then.
     */
    @Override
    public void isShowThirdParty(boolean isShow) {
        mCurrentSettingPresenter.showThirdParty(isShow);
    }
}
