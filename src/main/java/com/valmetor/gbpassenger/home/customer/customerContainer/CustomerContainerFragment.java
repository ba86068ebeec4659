/*
 * Hosts a map, a horizontal row of navigation tabs and a container that swaps child fragments,
 * plus a passenger picker and a security-center button. getInstance puts the scene details into
 * the arguments. parseBundle turns them into a service type and a passenger. initObjects then
 * wires the map presenter and CustomerContainerPresenter and starts loading navigation, which
 * navigationLoadComplete finishes by calling selectPage. Child fragments stay in the child
 * FragmentManager under tags of the form groupId_groupName_ClassSimpleName and are hidden or shown
 * rather than recreated. Local broadcasts and EventBus events switch scenes, hide or show the tab
 * bar and move the map.
 */
package com.valmetor.gbpassenger.home.customer.customerContainer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.fragment.BaseFragment;
import cn.xuhao.android.lib.fragment.BaseFragmentWithUIStuff;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.citymanager.CityManager;
import com.valmetor.gbpassenger.citymanager.data.CityInfo;
import com.valmetor.gbpassenger.citypicker.CityHelper;
import com.valmetor.gbpassenger.citypicker.CityPickerActivity;
import com.valmetor.gbpassenger.citypicker.data.CityEntity;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.data.TransferSpecialCarBean;
import com.valmetor.gbpassenger.data.eventdata.UpdateEmergency;
import com.valmetor.gbpassenger.home.common.HqChangeCityBusEvent;
import com.valmetor.gbpassenger.home.container.data.NavigationEntity;
import com.valmetor.gbpassenger.home.customer.airport.send.CustomerAirPortSendFragment;
import com.valmetor.gbpassenger.home.customer.normal.CustomerNormalFragment;
import com.valmetor.gbpassenger.home.customer.order.CustomerOrderFragment;
import com.valmetor.gbpassenger.home.data.CarInfo;
import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.home.subairport.pickup.SubAirPortPickUpFragment;
import com.valmetor.gbpassenger.home.subairport.send.SubAirPortSendFragment;
import com.valmetor.gbpassenger.home.subcontainer.SubContainerChildListener;
import com.valmetor.gbpassenger.home.subcontainer.adapter.OnTabHqSelectListener;
import com.valmetor.gbpassenger.home.subcontainer.adapter.TabHqExpandLayoutAdapter;
import com.valmetor.gbpassenger.home.subcontainer.databean.SubCurrPageParams;
import com.valmetor.gbpassenger.home.subdaily.SubDailyActivity;
import com.valmetor.gbpassenger.home.subnormal.SubNormalFragment;
import com.valmetor.gbpassenger.home.suborder.SubOrderFragment;
import com.valmetor.gbpassenger.homenew.data.UserSceneDetailsResponseData;
import com.valmetor.gbpassenger.homenew.data.UserSceneServiceTypeBean;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.paxselector.PaxSelectorActivity;
import com.valmetor.gbpassenger.paxselector.data.SelectContact;
import com.valmetor.gbpassenger.setting.HqSecurityCenterDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.valmetor.gbpassenger.widget.map.HqMapEventBusBean;
import com.valmetor.gbpassenger.widget.map.HqPublicMapPresenter;
import com.valmetor.gbpassenger.widget.map.HqPublicUserMap;
import com.jakewharton.rxbinding.view.RxView;
import com.xuhao.android.locationmap.location.sdk.OkLocation;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * A simple {@link Fragment} subclass.
 */
public class CustomerContainerFragment extends BaseFragmentWithUIStuff implements CustomerContainerContract.CustomerView, View.OnClickListener {
    /**
     * Actions handled by mTabCtrlReceiver. Senders must use these exact strings. OPEN_TAB hides
     * the location/tab bar and sets mOrderStatus to 2; CLOSE_TAB shows the bar again and sets it
     * back to 1.
     */
    public static final String ACTION_OPEN_TAB = "action_open_confirm_page";
    public static final String ACTION_CLOSE_TAB = "action_close_confirm_page";
    public static final String ACTION_SELECT_TAB = "action_select_tab";
    public static final String ACTION_CONFIRM_BACK = "action_confirm_back";

    /**
     * The special-car action carries a TransferSpecialCarBean under
     * "airport_transfer_special_car", which the receiver routes to a SubOrderFragment.
     */
    public static final String ACTION_AIRPORT_TRANSFER_SPECIAL_CAR = "action_airport_transfer_special_car";
    public static final String ACTION_AIRPORT_TRANSFER_INTERNATIONAL_CAR = "action_airport_transfer_international_car";
    /**
     * Hidden and shown by the OPEN_TAB and CLOSE_TAB broadcasts.
     */
    public RelativeLayout subMainLocationTabView;
    private LinearLayout subMainLocationTabContainer;
    private ViewSwitcher subMainSwitcher;

    private RecyclerView typeTabListview;

    private FrameLayout subMainFragmentContainer;
    private ImageView subMainLocation;

    /**
     * Tapping selectPassengerView opens the passenger picker. setListener makes the arrow visible.
     */
    private View selectPassengerView, arrowPassengerRight;
    private TextView selectPassengerDetailsTv;
    /**
     * Index into the navigation list. It is written by selectPage, the tab listener,
     * navigationLoadComplete and getFragmentTag, and reset to 0 in initData.
     */
    private int mCurrentPosition;
    /**
     * Copy of the latest navigation list given to updateNavigationChanged. Its size decides
     * whether the tab row is shown and whether navigationLoadComplete selects a page.
     */
    private List<NavigationEntity> mTabDataList = new ArrayList<>();

    private HqPublicUserMap subMainMap;
    private RelativeLayout subMainDraggableView;

    /**
     * Child fragment currently shown, set only by selectPage and null before the first selection.
     * The instanceof checks in updateServiceType, getCurrCarType and
     * moveMapToCurrentServiceStartAddress all read it.
     */
    private BaseFragment mCurrentFragment;

    /**
     * selectPage adds a tag here only when it creates a new child. onLogout removes the fragments
     * behind these tags. removeFragments and notifyRetainedFragment remove fragments without
     * touching this set, so a tag may outlive its fragment; onLogout's null check covers that.
     */
    private Set<String> mFragmentTags = new HashSet<>();

    //当前的步骤 1 每次重新去获取车辆, 2 没有获取车辆
    private int mOrderStatus = 1;
    /**
     * Navigation id of the selected entry. notifyRetainedFragment compares against it to decide
     * which child keeps living through a city change, and it is passed along on confirm-back.
     */
    private int mCurrentNavigationId;

    /**
     * Created lazily by createTabServiceType, so it stays null while every navigation list
     * delivered so far had one entry; selectPage checks for that.
     */
    private TabHqExpandLayoutAdapter tabHqExpandLayoutAdapter;

    private CustomerContainerContract.CustomerPresenter mPresenter;
    /**
     * Passenger shown in the label and passed to children. It comes from the scene data, the
     * picker result, or resetSelectContact.
     */
    protected SelectContact mSelectContact;

    /**
     * Set from the arguments or from ACTION_SELECT_TAB. selectPage, the tab listener and
     * refreshNavigation dereference it unchecked, so it must be set before they run.
     */
    private UserSceneDetailsResponseData userSceneDetailsData;
    /**
     * Service types of the current scene. The first entry gives the default hqServiceType.
     * getFragmentTag looks up positions in it, and navigationLoadComplete bounds the preselected
     * index by its size.
     */
    private List<UserSceneServiceTypeBean> serviceTypeList = new ArrayList<>();
    /**
     * Current service type id. It starts as the first serviceTypeList id (1 when the list is
     * empty) and is overwritten by updateServiceType according to the class of the shown child. It
     * is passed to the map presenter and the passenger picker.
     */
    private int hqServiceType;
    /**
     * Coupon id of the scene, forwarded to children in SubCurrPageParams.
     */
    private String tripCouponId;

    private ImageView subMainSecureView;
    /**
     * One dialog instance reused for every tap on the security button.
     */
    private HqSecurityCenterDialog mHqSecurityCenterDialog;

    /**
     * Stores the scene under "scene_details_data", the key parseBundle reads. Build the fragment
     * this way, or parseBundle has nothing to parse.
     */
    public static CustomerContainerFragment getInstance(UserSceneDetailsResponseData userSceneDetailsData) {
        CustomerContainerFragment mSubContainerFragment = new CustomerContainerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("scene_details_data", userSceneDetailsData);
        mSubContainerFragment.setArguments(bundle);
        return mSubContainerFragment;
    }

    /**
     * Replaces the passenger with a new contact flagged isMe, holding the logged-in user's name
     * and phone, and refreshes the label. Used when a confirm page goes back. serviceType is left
     * at its default here.
     */
    private void resetSelectContact() {
        mSelectContact = new SelectContact();
        mSelectContact.isMe = true;
        mSelectContact.name = PaxApplication.PF.getLoginHqOwnUserName();
        mSelectContact.phone = Login.getPhone();
        fillPassengerData(mSelectContact);
    }

    /**
     * Created in initObjects. The null checks in the map delegates cover calls that arrive before
     * that.
     */
    private HqPublicMapPresenter mHqPublicMapPresenter;

    /**
     * Checks whether the map pin lies in a different city from the one CityManager holds. If so,
     * it broadcasts "action_whole_changed_city" with the pin's city name and code. For example, a
     * pin whose city resolves to a code other than the selected city's code triggers the
     * broadcast; the same code does nothing. If the location, pin info or city entity is missing,
     * nothing happens.
     */
    private void setMapLocationDisp() {
        OkLocationInfo myLocation = OkLocation.getCurrentLocation();
        PoiInfoBean currentLocationInfo = mHqPublicMapPresenter.getCurrentPinInfo();
        CityEntity mCityEntity = CityHelper.getCityEntityById(CityManager.getInstance().getCityId());

        if (myLocation != null && currentLocationInfo != null && mCityEntity != null) {
            String cityCode = CityHelper.getCityCode(currentLocationInfo.city);
            // The city code derived from the pin's city name is compared with the selected city's
            // code, so CityHelper must return a non-null code.
            if (!cityCode.equals(mCityEntity.getCode())) {
                Intent intent = new Intent("action_whole_changed_city");
                Bundle bundle = new Bundle();
                bundle.putString("cityName", currentLocationInfo.city);
                bundle.putString("cityCode", cityCode);
                intent.putExtras(bundle);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }
        }
    }

    /**
     * Layout inflated by the base class. It must contain every id looked up in findViews.
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_customer_container_home;
    }

    /**
     * Registers with EventBus before the subscriber methods can fire; onDestroy unregisters.
     */
    @Override
    protected void findViews() {
        EventBus.getDefault().register(this);
        subMainSwitcher = (ViewSwitcher) findViewById(R.id.sub_main_switcher);
        // Child 0 stays visible until navigationLoadComplete finds tabs and switches to child 1.
        subMainSwitcher.setDisplayedChild(0);

        subMainMap = (HqPublicUserMap) findViewById(R.id.sub_main_map);
        subMainDraggableView = (RelativeLayout) findViewById(R.id.sub_main_draggable_view);
        subMainLocationTabContainer = (LinearLayout) findViewById(R.id.sub_main_location_tab_container);
        subMainLocationTabView = (RelativeLayout) findViewById(R.id.sub_main_location_tab_view);

        // llServiceType is declared further down beside createTabServiceType.
        llServiceType = (LinearLayout) findViewById(R.id.ll_service_type);
        typeTabListview = (RecyclerView) findViewById(R.id.type_tab_listview);
        subMainSecureView = (ImageView) findViewById(R.id.im_secure_view);

        subMainLocation = (ImageView) findViewById(R.id.sub_main_location);
        selectPassengerView = findViewById(R.id.sub_main_select_passenger_view);
        arrowPassengerRight = findViewById(R.id.sub_main_select_passenger_arrow_right);
        selectPassengerDetailsTv = (TextView) findViewById(R.id.sub_main_select_passenger_details_tv);

        subMainFragmentContainer = (FrameLayout) findViewById(R.id.sub_main_fragment_container);
    }

    /**
     * 展示紧急联系人
     *
     * @param mUpdateEmergency
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateEmergency(UpdateEmergency mUpdateEmergency) {
        // Only checks that the event is not null and otherwise ignores it. The icon is chosen from
        // the stored emergency flag, with the same choice initObjects makes at startup.
        if (mUpdateEmergency != null) {
            if (PaxApplication.PF.getEmergency()) {
                subMainSecureView.setImageResource(R.mipmap.hq_security_center_bg);
            } else {
                subMainSecureView.setImageResource(R.mipmap.hq_security_center_txt_bg);
            }
        }
    }

    /**
     * eventType 1 runs the city-mismatch check. eventType 2 starts nearby-car registration around
     * the event's location once the presenter exists. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void processHqMapTypeEvent(HqMapEventBusBean hqMapEventBusBean) {
        if (hqMapEventBusBean != null) {
            switch (hqMapEventBusBean.eventType) {
                case 1:
                    setMapLocationDisp();
                    break;

                case 2:
                    PoiInfoBean mBean = hqMapEventBusBean.poiInfoBean;
                    if (mBean != null && mPresenter != null) {
                        mPresenter.registerNearCars(mBean.location);
                    }
                    break;
            }
        }
    }

    /**
     * Requires the arguments from getInstance, because the scene, its serviceType list and its
     * selectContact are dereferenced unchecked. For example, service types with ids [2, 5] give
     * hqServiceType 2, and an empty list gives 1.
     */
    @Override
    protected void parseBundle(Bundle bundle) {
        if (bundle != null) {
            userSceneDetailsData = bundle.getParcelable("scene_details_data");
            serviceTypeList.addAll(userSceneDetailsData.serviceType);
            tripCouponId = userSceneDetailsData.couponId;
            if (serviceTypeList.size() <= 0) {
                hqServiceType = 1;
            } else {
                hqServiceType = serviceTypeList.get(0).serviceTypeId;
            }
            // Writes the chosen type into the scene's own contact before adopting it, so the
            // picker and children see a passenger tagged with the active type.
            userSceneDetailsData.selectContact.serviceType = hqServiceType;
            mSelectContact = userSceneDetailsData.selectContact;
        }
    }

    /**
     * A null contact, or one whose phone equals the logged-in phone, shows the logged-in user's
     * own name; any other contact shows its name. For example, a contact with the user's own phone
     * but a different name still shows the user's name. A non-null contact must carry a non-null
     * phone.
     */
    private void fillPassengerData(@Nullable SelectContact selectContact) {
        if (selectContact == null || selectContact.phone.equals(Login.getPhone())) {
            selectPassengerDetailsTv.setText(PaxApplication.PF.getLoginHqOwnUserName());
        } else {
            selectPassengerDetailsTv.setText(selectContact.name);
        }
    }

    /**
     * Depends on findViews for subMainMap and on parseBundle for hqServiceType and
     * serviceTypeList, so it must run after both. fetchNavigation is also what the retry button in
     * showNavigationError calls.
     */
    @Override
    protected void initObjects() {
        //紧急联系人
        mHqSecurityCenterDialog = new HqSecurityCenterDialog();
        mHqPublicMapPresenter = new HqPublicMapPresenter(this, subMainMap, hqServiceType, null);
        // attach and setHqPublicMapPresenter link the presenter and the map view to each other, so
        // each can reach the other.
        mHqPublicMapPresenter.attach(this);
        subMainMap.setHqPublicMapPresenter(mHqPublicMapPresenter);

        // serviceTypeList is the same list object this fragment later clears and refills.
        mPresenter = new CustomerContainerPresenter(this, serviceTypeList);
        mPresenter.fetchNavigation();

        selectPassengerView.setVisibility(View.VISIBLE);
        fillPassengerData(mSelectContact);

        if (PaxApplication.PF.getEmergency()) {
            subMainSecureView.setImageResource(R.mipmap.hq_security_center_bg);
        } else {
            subMainSecureView.setImageResource(R.mipmap.hq_security_center_txt_bg);
        }
    }

    /**
     * Lifts the tab bar, the child container and the passenger bar with the same elevation, and
     * starts from the first tab.
     */
    @Override
    protected void initData() {
        ViewCompat.setElevation(subMainLocationTabContainer, getResources().getDimension(R.dimen.elevation));
        ViewCompat.setElevation(subMainFragmentContainer, getResources().getDimension(R.dimen.elevation));
        ViewCompat.setElevation(selectPassengerView, getResources().getDimension(R.dimen.elevation));
        mCurrentPosition = 0;
    }

    /**
     * Every click stream keeps only the first tap per second, so a double tap opens one picker or
     * dialog. The subscriptions go through addSubscribe.
     */
    @Override
    protected void setListener() {
        addSubscribe(RxView.clicks(subMainLocation)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The location button asks the map to locate the device again.
                        subMainMap.requestLocation();
                    }
                }));

        arrowPassengerRight.setVisibility(View.VISIBLE);
        addSubscribe(RxView.clicks(selectPassengerView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Request code SELECT_PAX is handled in onActivityResult to read the
                        // chosen passenger.
                        PaxSelectorActivity.start(getContext(), hqServiceType, mSelectContact, RequestCodeForResult.SELECT_PAX);
                    }
                }));
        addSubscribe(RxView.clicks(subMainSecureView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The isShowing guard stops the one reused dialog from being shown twice.
                        // setDialogData(false) is applied before each show.
                        if (!mHqSecurityCenterDialog.isShowing()) {
                            mHqSecurityCenterDialog.setDialogData(false);
                            mHqSecurityCenterDialog.show(getChildFragmentManager(), "HqSecurityCenterDialog");
                        }
                    }
                }));

        // Registered with LocalBroadcastManager, so only broadcasts from inside this app arrive.
        // onDestroy unregisters the receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_CLOSE_TAB);
        intentFilter.addAction(ACTION_OPEN_TAB);
        intentFilter.addAction(ACTION_CONFIRM_BACK);
        intentFilter.addAction(ACTION_SELECT_TAB);
        intentFilter.addAction(ACTION_AIRPORT_TRANSFER_SPECIAL_CAR);
        intentFilter.addAction(ACTION_AIRPORT_TRANSFER_INTERNATIONAL_CAR);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mTabCtrlReceiver, intentFilter);
    }

    /**
     * Dispatches the tab-control actions by action string. Extras are read without null checks, so
     * the special-car and select-tab broadcasts must carry their bundles.
     */
    private BroadcastReceiver mTabCtrlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                //gone
                case ACTION_OPEN_TAB:
                    // Status 2 makes the next selectViewDisp hide all car markers; status 1 shows
                    // them again.
                    mOrderStatus = 2;
                    subMainLocationTabView.setVisibility(View.GONE);
                    break;
                case ACTION_CLOSE_TAB:
                    mOrderStatus = 1;
                    subMainLocationTabView.setVisibility(View.VISIBLE);
                    break;
                case ACTION_CONFIRM_BACK:
                    // Going back from a confirm page resets the passenger to the user and tells
                    // the current child, with the current navigation id, that the confirm view
                    // closed.
                    resetSelectContact();
                    if (mCurrentFragment != null && mCurrentFragment instanceof CustomerContainerChildListener) {
                        CustomerContainerChildListener listener = (CustomerContainerChildListener) mCurrentFragment;
                        listener.onConfirmViewClose(mCurrentNavigationId);
                    }
                    break;
                case ACTION_AIRPORT_TRANSFER_SPECIAL_CAR: {
                    // The bean is routed through updateTransferSpecialCarUI, which can switch the
                    // visible page first.
                    Bundle bundleExtra = intent.getExtras();
                    TransferSpecialCarBean bean = bundleExtra.getParcelable("airport_transfer_special_car");
                    updateTransferSpecialCarUI(bean);
                }

                break;

                // Repeats parseBundle's derivation for a new scene, but clears the list first so
                // service types of the previous scene do not linger. It then refreshes navigation,
                // the passenger label and the map position.
                case ACTION_SELECT_TAB: {
                    Bundle bundleExtra = intent.getExtras();
                    userSceneDetailsData = bundleExtra.getParcelable("scene_details_data");
                    serviceTypeList.clear();
                    serviceTypeList.addAll(userSceneDetailsData.serviceType);
                    tripCouponId = userSceneDetailsData.couponId;
                    if (serviceTypeList.size() <= 0) {
                        hqServiceType = 1;
                    } else {
                        hqServiceType = serviceTypeList.get(0).serviceTypeId;
                    }
                    userSceneDetailsData.selectContact.serviceType = hqServiceType;
                    mSelectContact = userSceneDetailsData.selectContact;
                    mPresenter.refreshNavigation(serviceTypeList);

                    fillPassengerData(mSelectContact);
                    moveMapToCurrentServiceStartAddress();
                }

                break;
            }
        }
    };

    /**
     * Taps on the tab row arrive here.
     */
    private OnTabHqSelectListener mOnTabSelectListener = new OnTabHqSelectListener() {
        @Override
        public void onSelect(int position, NavigationEntity entity) {
            LinearLayoutManager manager = (LinearLayoutManager) typeTabListview.getLayoutManager();
            int lastPosition = manager.findLastCompletelyVisibleItemPosition();
            // Scrolls only when the tapped tab is not the last fully visible item.
            // scrollToPosition moves just enough to bring it into view.
            if (lastPosition != position) {
                manager.scrollToPosition(position);
            }
            // Group id 8 opens SubDailyActivity with the scene id and coupon instead of switching
            // the child page, so mCurrentPosition and the shown child stay as they were.
            if (entity != null && entity.getGroupId() == 8) {
                SubDailyActivity.start(getActivity(), userSceneDetailsData.sceneId, "7", userSceneDetailsData.couponId);
            } else {
                mCurrentPosition = position;
                selectPage(mCurrentPosition);
                moveMapToCurrentServiceStartAddress();
            }
        }

        @Override
        public void onReSelect(int position, NavigationEntity entity) {

        }
    };

    private CityManager.OnCityChangeListener mOnCityChangeListener = new CityManager.OnCityChangeListener() {
        @Override
        public void onCityChange(CityInfo cityInfo, @NonNull String name, @NonNull String cityId) {
        }
    };

    /**
     * Maps the class of the shown child to a service type and location-button visibility.
     * CustomerNormalFragment gives 1, CustomerOrderFragment gives 2 and
     * CustomerAirPortSendFragment gives 5, each with the button shown. Anything else, including
     * null, gives 3 with the button hidden. The result is pushed to the map presenter.
     */
    private void updateServiceType() {
        //设置地图的交互
        if (mCurrentFragment instanceof CustomerNormalFragment) {
            hqServiceType = 1;
            setLocationDisp(true);
        } else if (mCurrentFragment instanceof CustomerOrderFragment) {
            hqServiceType = 2;
            setLocationDisp(true);
        } else if (mCurrentFragment instanceof CustomerAirPortSendFragment) {
            hqServiceType = 5;
            setLocationDisp(true);
        } else {
            hqServiceType = 3;
            setLocationDisp(false);
        }
        if (mHqPublicMapPresenter != null) {
            mHqPublicMapPresenter.updateServiceType(hqServiceType);
        }
    }

    /**
     * Switches the child container to the entry at position. An unknown position or group class
     * changes nothing. While the fragment is not added, only the car markers and the tab highlight
     * change.
     */
    @Override
    public void selectPage(int position) {
        NavigationEntity entity = mPresenter.getNavigationEntity(position);
        if (entity != null) {
            selectViewDisp(position);
            Class cls = mPresenter.getNavigationClass(entity.getGroupId());
            if (cls != null) {
                // The tag joins group id, group name and class simple name with underscores. For
                // example, group 3 named N with CustomerNormalFragment gives
                // "3_N_CustomerNormalFragment". removeFragments, notifyRetainedFragment,
                // notifyResumeToFront and getFragmentTag rebuild the same format, so all of them
                // must stay identical.
                String tag = entity.getGroupId() + "_" + entity.getGroupName() + "_" + cls.getSimpleName();
                if (tabHqExpandLayoutAdapter != null) {
                    tabHqExpandLayoutAdapter.setCurrentNavigation(position);
                }
                // The child FragmentManager can only be used while this fragment is attached.
                if (isAdded()) {
                    FragmentManager fragmentManager = getChildFragmentManager();
                    FragmentTransaction curTransaction = fragmentManager.beginTransaction();
                    if (mCurrentFragment != null) {
                        curTransaction.hide(mCurrentFragment);
                    }
                    // A child created earlier under this tag is shown again with its state kept,
                    // instead of being recreated.
                    Fragment fragment = fragmentManager.findFragmentByTag(tag);
                    if (fragment != null) {
                        curTransaction.show(fragment);
                    } else {
                        // Fragment.instantiate creates the child reflectively through its public
                        // no-argument constructor.
                        fragment = Fragment.instantiate(getActivity(), cls.getName());
                        mFragmentTags.add(tag);
                        curTransaction.add(R.id.sub_main_fragment_container, fragment, tag);
                    }
                    // The commit runs synchronously even after state was saved, and the flush also
                    // runs any transactions other methods queued. After that the new child is
                    // attached before it is cast and called.
                    curTransaction.commitNowAllowingStateLoss();
                    fragmentManager.executePendingTransactions();
                    mCurrentNavigationId = entity.getNavigationId();
                    // The cast requires every navigation class to extend BaseFragment.
                    mCurrentFragment = (BaseFragment) fragment;
                    mCurrentPosition = position;
                    // Must follow the assignment above, because updateServiceType inspects
                    // mCurrentFragment.
                    updateServiceType();
                    if (fragment instanceof CustomerContainerChildListener) {
                        CustomerContainerChildListener listener = (CustomerContainerChildListener) fragment;
                        // mCurrentNavigationId was just set from this entity, so both arguments
                        // carry the same id.
                        listener.onNavigationSelected(mCurrentNavigationId, entity.getNavigationId());
                        // Each selection hands the child a fresh snapshot of coupon, passenger,
                        // scene flags and the current city from CityManager.
                        SubCurrPageParams mSubCurrPageParams = new SubCurrPageParams();
                        mSubCurrPageParams.tripCouponId = tripCouponId;
                        mSubCurrPageParams.selectContact = mSelectContact;
                        mSubCurrPageParams.showThirdCar = userSceneDetailsData.showThirdCar;
                        mSubCurrPageParams.navigationType = userSceneDetailsData.navigationType;
                        mSubCurrPageParams.cityName = CityManager.getInstance().getCityName();
                        mSubCurrPageParams.cityId = CityManager.getInstance().getCityId();
                        listener.updateCurrentSelectPageParams(mSubCurrPageParams);
                    }
                }
            }
        }
    }

    public UserSceneDetailsResponseData getSceneDetailsData() {
        return userSceneDetailsData;
    }

    /**
     * Asks the shown child for its car type when it is a SubNormalFragment, SubOrderFragment,
     * SubAirPortSendFragment or SubAirPortPickUpFragment, checked in that order. Otherwise,
     * including when no child is shown, it returns null.
     */
    @Override
    public CarTypeResponse.CarType getCurrCarType() {
        return mCurrentFragment instanceof SubNormalFragment ? ((SubNormalFragment) mCurrentFragment).getCurrCarType() : mCurrentFragment instanceof SubOrderFragment ? ((SubOrderFragment) mCurrentFragment).getCurrCarType() : mCurrentFragment instanceof SubAirPortSendFragment ? ((SubAirPortSendFragment) mCurrentFragment).getCurrCarType() : mCurrentFragment instanceof SubAirPortPickUpFragment ? ((SubAirPortPickUpFragment) mCurrentFragment).getCurrCarType() : null;
    }

    /**
     * The car-marker callbacks below pass lists straight to the map and are skipped before
     * findViews has set it.
     */
    @Override
    public void showSomeCarsAreGone(List<CarInfo> goneList) {
        if (subMainMap != null) {
            subMainMap.showSomeCarsAreGone(goneList);
        }
    }

    @Override
    public void showSomeNewCars(List<CarInfo> newCarsList, long duration) {
        if (subMainMap != null) {
            subMainMap.showSomeNewCars(newCarsList, duration);
        }
    }

    @Override
    public void showSomeStillHereCars(List<CarInfo> stillHereList, long duration) {
        if (subMainMap != null) {
            subMainMap.showSomeStillHereCars(stillHereList, duration);
        }
    }

    /**
     * Returns null until initObjects has created the map presenter; the same holds for
     * getMyLocation.
     */
    @Override
    public OkLocationInfo.LngLat getCurrentPinLngLat() {
        return mHqPublicMapPresenter != null ? mHqPublicMapPresenter.getCurrentPinLngLat() : null;
    }

    @Override
    public OkLocationInfo getMyLocation() {
        return mHqPublicMapPresenter != null ? mHqPublicMapPresenter.getMyLocation() : null;
    }

    /**
     * Removes every tracked child in one transaction, flushes it, and forgets the tags, so the
     * next selectPage creates fresh children.
     */
    @Override
    public void onLogout() {
        if (mFragmentTags != null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction curTransaction = fragmentManager.beginTransaction();
            for (String tag : mFragmentTags) {
                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment != null) {
                    curTransaction.remove(fragment);
                }
            }
            curTransaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();

            mFragmentTags.clear();
        }
    }

    /**
     * Removes the children behind the given entries, with tags rebuilt as in selectPage. Entries
     * whose class or fragment is missing are skipped.
     */
    @Override
    public void removeFragments(List<NavigationEntity> removedList) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction curTransaction = fragmentManager.beginTransaction();
        for (NavigationEntity entity : removedList) {
            Class cls = mPresenter.getNavigationClass(entity.getGroupId());
            if (cls != null) {
                String tag = entity.getGroupId() + "_" + entity.getGroupName() + "_" + cls.getSimpleName();
                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment != null) {
                    curTransaction.remove(fragment);
                }
            }
        }
        curTransaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    /**
     * On a city change, the retained child whose navigation id matches the current one is told the
     * new city and keeps its state. Other retained children are removed, so selectPage recreates
     * them. For example, with retained entries A (current) and B, A gets onCityChange and B is
     * dropped.
     */
    @Override
    public void notifyRetainedFragment(CityInfo cityInfo, List<NavigationEntity> retainedList, String cityName, String cityId) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction curTransaction = fragmentManager.beginTransaction();
        for (NavigationEntity entity : retainedList) {
            Class cls = mPresenter.getNavigationClass(entity.getGroupId());
            if (cls != null) {
                String tag = entity.getGroupId() + "_" + entity.getGroupName() + "_" + cls.getSimpleName();
                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment != null && mCurrentNavigationId == entity.getNavigationId()) {
                    if (fragment instanceof SubContainerChildListener) {
                        SubContainerChildListener listener = (SubContainerChildListener) fragment;
                        listener.onCityChange(cityInfo, cityName, cityId);
                    }
                } else if (fragment != null) {
                    curTransaction.remove(fragment);
                }
            }
        }
        curTransaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    /**
     * Commits no transaction. It only tells each existing child that implements
     * SubContainerChildListener that the screen returned to the front.
     */
    @Override
    public void notifyResumeToFront(List<NavigationEntity> navigationList) {
        FragmentManager fragmentManager = getChildFragmentManager();
        for (NavigationEntity entity : navigationList) {
            Class cls = mPresenter.getNavigationClass(entity.getGroupId());
            if (cls != null) {
                String tag = entity.getGroupId() + "_" + entity.getGroupName() + "_" + cls.getSimpleName();
                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment != null && fragment instanceof SubContainerChildListener) {
                    SubContainerChildListener listener = (SubContainerChildListener) fragment;
                    listener.onResumeToFront();
                }
            }
        }
    }

    /**
     * A single entry hides the tab row, since there is nothing to choose. Any other count,
     * including zero, shows the row and refreshes the adapter. navigationLoadComplete handles the
     * empty case by switching the view back.
     */
    @Override
    public void updateNavigationChanged(List<NavigationEntity> entityList) {
        mTabDataList.clear();
        mTabDataList.addAll(entityList);
        if (mTabDataList.size() == 1) {
            llServiceType.setVisibility(View.GONE);
        } else {
            llServiceType.setVisibility(View.VISIBLE);
            createTabServiceType(mTabDataList);
        }
    }

    private LinearLayout llServiceType;

    /**
     * The adapter and its horizontal LinearLayoutManager are created once; later calls only
     * replace the data. The tab listener and navigationLoadComplete rely on this layout manager
     * type when they cast it.
     */
    private void createTabServiceType(List<NavigationEntity> tabDataList) {
        if (tabHqExpandLayoutAdapter == null) {
            tabHqExpandLayoutAdapter = new TabHqExpandLayoutAdapter(getActivity());
            tabHqExpandLayoutAdapter.setOnTabHqSelectListener(mOnTabSelectListener);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            typeTabListview.setLayoutManager(linearLayoutManager);
            typeTabListview.setAdapter(tabHqExpandLayoutAdapter);
        }
        tabHqExpandLayoutAdapter.setDataList(tabDataList);
    }

    /**
     * Skipped while detached. The dialog cannot be cancelled, so the only way out is retry, which
     * shows the loading dialog and fetches navigation again.
     */
    @Override
    public void showNavigationError() {
        if (getContext() != null) {
            SYDialog.MessageDialogBuilder builder = new SYDialog.MessageDialogBuilder(getActivity())
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setMessage(R.string.home_navigation_load_error)
                    .addAction(R.string.home_navigation_load_retry_btn, new SYDialogAction.ActionListener() {
                        @Override
                        public void onClick(SYDialog dialog, int index) {
                            showPDialog(getString(R.string.home_navigation_loading), false);
                            mPresenter.fetchNavigation();
                            dialog.dismiss();
                        }
                    });
            SYDialogUtil.showDialog(getActivity(), builder);
        }
    }

    /**
     * A dialog that cannot be cancelled and whose only action opens the city picker; the chosen
     * city returns through onActivityResult.
     */
    private void showNoServiceDialog() {
        if (getContext() != null) {
            SYDialog.MessageDialogBuilder builder = new SYDialog.MessageDialogBuilder(getActivity())
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setTitle(R.string.home_txt_tip)
                    .setTitleStyle(Typeface.BOLD)
                    .setTitleGravity(Gravity.LEFT)
                    .setMessage(R.string.home_no_service)
                    .addAction(R.string.home_go_to_city_pick, new SYDialogAction.ActionListener() {
                        @Override
                        public void onClick(SYDialog dialog, int index) {
                            // Request code CONTAINER_SELECT_CITY is handled in onActivityResult,
                            // which stores the picked city id.
                            CityPickerActivity.start(getContext(), RequestCodeForResult.CONTAINER_SELECT_CITY);
                            dialog.dismiss();
                        }
                    });
            SYDialogUtil.showDialog(getActivity(), builder);
        }
    }

    /**
     * Closes the loading dialog. The preselected index is bounded by serviceTypeList's size, not
     * by the tab count. For example, selected 2 with two service types falls back to 0. The tab
     * row scrolls there, the page is selected and the switcher shows child 1; with no tabs it goes
     * back to child 0.
     */
    @Override
    public void navigationLoadComplete(int selected) {
        closePDialog();

        if (!mTabDataList.isEmpty()) {
            if (serviceTypeList != null && serviceTypeList.size() > selected) {
                mCurrentPosition = selected;
            } else {
                mCurrentPosition = 0;
            }
            if (typeTabListview != null) {
                LinearLayoutManager manager = (LinearLayoutManager) typeTabListview.getLayoutManager();
                if (manager != null) {
                    manager.scrollToPosition(mCurrentPosition);
                }
            }
            selectPage(mCurrentPosition);
            if (subMainSwitcher.getDisplayedChild() == 0) {
                subMainSwitcher.setDisplayedChild(1);
            }
        } else {
            if (subMainSwitcher.getDisplayedChild() == 1) {
                subMainSwitcher.setDisplayedChild(0);
            }
        }
    }

    /**
     * The index is not used; only the order status decides the marker state.
     */
    private void selectViewDisp(int selectIndex) {
        updateCarMarkerView(mOrderStatus);
    }

    /**
     * Status 1 shows every car marker and status 2 hides them. Other values, and a null presenter,
     * leave the markers as they are.
     */
    private void updateCarMarkerView(int mOrderStatus) {
        switch (mOrderStatus) {
            case 1: {
                if (mPresenter != null) {
                    mPresenter.showAllCarMarker();
                }
            }

            break;
            case 2: {
                if (mPresenter != null) {
                    mPresenter.hideAllCarMarker();
                }
            }
            break;
        }
    }

    /**
     * INVISIBLE keeps the button's space in the layout, so the views around it do not shift.
     */
    private void setLocationDisp(boolean isShow) {
        if (subMainLocation != null) {
            subMainLocation.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Picks the point for the map's geo search from the shown child's start address. Without an
     * address it uses the CityManager city's coordinates, or resets with null when there is no
     * city. An address in the device's city uses its location when the address text is non-empty,
     * and otherwise the current pin. An address in another city uses its own location. An address
     * without a city id uses the pin.
     */
    public void moveMapToCurrentServiceStartAddress() {
        PoiInfoBean mPoiInfoBean = null;
        if (mCurrentFragment instanceof SubNormalFragment) {
            mPoiInfoBean = ((SubNormalFragment) mCurrentFragment).getStartAddressPoiInfo();
        } else if (mCurrentFragment instanceof SubOrderFragment) {
            mPoiInfoBean = ((SubOrderFragment) mCurrentFragment).getStartAddressPoiInfo();
        } else if (mCurrentFragment instanceof SubAirPortSendFragment) {
            mPoiInfoBean = ((SubAirPortSendFragment) mCurrentFragment).getStartAddressPoiInfo();
        } else if (mCurrentFragment instanceof SubAirPortPickUpFragment) {
            mPoiInfoBean = ((SubAirPortPickUpFragment) mCurrentFragment).getStartAddressPoiInfo();
        }
        if (mHqPublicMapPresenter != null) {
            if (mPoiInfoBean == null) {
                CityInfo cityInfo = CityManager.getInstance().getCityInfo();
                if (cityInfo == null) {
                    mHqPublicMapPresenter.resetCurrentServiceStartAddress(null);
                } else {
                    // Only the location of this bean is passed on; the city name and id set here
                    // go nowhere else.
                    PoiInfoBean poiInfoBean = new PoiInfoBean();
                    poiInfoBean.city = cityInfo.getCityName();
                    poiInfoBean.location = cityInfo.getLngLat();
                    poiInfoBean.cityId = cityInfo.getCityId();
                    mHqPublicMapPresenter.requestGeoInfoSearch(poiInfoBean.location);
                }
            } else {
                if (!TextUtils.isEmpty(mPoiInfoBean.cityId)) {
                    if (mPoiInfoBean.cityId.equals(mHqPublicMapPresenter.getMyLocationCityId())) {
                        if (!TextUtils.isEmpty(mPoiInfoBean.address)) {
                            mHqPublicMapPresenter.requestGeoInfoSearch(mPoiInfoBean.location);
                        } else {
                            mHqPublicMapPresenter.requestGeoInfoSearch(mHqPublicMapPresenter.getCurrentPinLngLat());
                        }
                    } else {
                        mHqPublicMapPresenter.requestGeoInfoSearch(mPoiInfoBean.location);
                    }
                } else {
                    mHqPublicMapPresenter.requestGeoInfoSearch(mHqPublicMapPresenter.getCurrentPinLngLat());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void showWarningMsg(String msg) {
    }

    /**
     * Does nothing for a null or empty list. Otherwise it adopts the first type id, replaces the
     * service types in the scene and locally, and updates the map and navigation. With a known
     * city, it centers on that city and posts an HqChangeCityBusEvent.
     */
    @Override
    public void refreshNavigation(List<UserSceneServiceTypeBean> serviceTypeList) {
        if (serviceTypeList != null && serviceTypeList.size() > 0) {
            hqServiceType = serviceTypeList.get(0).serviceTypeId;
            userSceneDetailsData.serviceType = serviceTypeList;
            this.serviceTypeList.clear();
            this.serviceTypeList.addAll(serviceTypeList);
            userSceneDetailsData.selectContact.serviceType = hqServiceType;
            mHqPublicMapPresenter.updateServiceType(hqServiceType);
            mPresenter.refreshNavigation(serviceTypeList);
            CityInfo cityInfo = CityManager.getInstance().getCityInfo();
            if (cityInfo != null) {
                PoiInfoBean poiInfoBean = new PoiInfoBean();
                poiInfoBean.city = cityInfo.getCityName();
                poiInfoBean.location = cityInfo.getLngLat();
                poiInfoBean.cityId = cityInfo.getCityId();
                mHqPublicMapPresenter.requestGeoInfoSearch(poiInfoBean.location);
                HqChangeCityBusEvent hqChangeCityBusEvent = new HqChangeCityBusEvent();
                hqChangeCityBusEvent.currentServiceType = hqServiceType;
                hqChangeCityBusEvent.poiInfoBean = poiInfoBean;
                // Posted sticky, so subscribers that register later still receive the latest city
                // and service type.
                EventBus.getDefault().postSticky(hqChangeCityBusEvent);
            }
        }
    }

    @Override
    public void hideWarningMsg() {
    }

    /**
     * The receiver is unregistered before super.onDestroy, and EventBus after it.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mTabCtrlReceiver);
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * getFragmentTag also selects the matching page, so that page is on screen before the update.
     * The bean reaches the fragment only when the tagged child is a SubOrderFragment.
     */
    public void updateTransferSpecialCarUI(TransferSpecialCarBean bean) {
        String tag = getFragmentTag(bean.navigationId);
        if (tag != null) {
            Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
            if (fragment instanceof SubOrderFragment) {
                SubOrderFragment subNormalFragment = (SubOrderFragment) fragment;
                subNormalFragment.updateTransferSpecialCarUI(bean);
            }
        }
    }

    /**
     * Ignores cancelled results and results without data. The picked passenger is stamped with the
     * current service type before the label refreshes, so the "pax_selector" extra must be present
     * whenever extras are. A picked city only updates CityManager's city id.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case RequestCodeForResult.SELECT_PAX: {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    mSelectContact = extras.getParcelable("pax_selector");
                    mSelectContact.serviceType = hqServiceType;
                    fillPassengerData(mSelectContact);
                }
            }
            break;
            case RequestCodeForResult.CONTAINER_SELECT_CITY: {
                CityEntity cityEntity = data.getParcelableExtra("PICK_CITY_RESULT");
                if (cityEntity != null) {
                    String cityId = cityEntity.getCityId();
                    CityManager.getInstance().setCityId(cityId);
                }
            }
            break;
        }
    }

    /**
     * Finds the first service type whose id equals the argument, or falls back to position 0 when
     * none matches. For example, ids [1, 2, 5] and 5 give position 2. It then selects that page, a
     * side effect that changes the shown child, and builds the tag from the navigation entry at
     * the same index, so the two lists must be in the same order.
     */
    @Nullable
    private String getFragmentTag(int serviceTypeId) {
        String s = null;
        int position = 0;
        for (int i = 0; i < serviceTypeList.size(); i++) {
            if (serviceTypeId == serviceTypeList.get(i).serviceTypeId) {
                position = i;
                break;
            }
        }
        mCurrentPosition = position;
        selectPage(position);

        NavigationEntity entity = mPresenter.getNavigationEntity(position);
        if (entity != null) {
            Class cls = mPresenter.getNavigationClass(entity.getGroupId());
            if (cls != null) {
                s = entity.getGroupId() + "_" + entity.getGroupName() + "_" + cls.getSimpleName();
            }
        }
        return s;
    }

}
