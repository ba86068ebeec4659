/*
 * Hosts one scene's home screen. The screen has a map, a horizontal strip of product tabs, a
 * passenger row and a security-center button, and the active product page sits below them as a
 * child fragment. parseBundle reads the scene data from the arguments and derives the starting
 * product id and passenger. initObjects then builds the map presenter and the container presenter
 * and asks for the navigation list, which comes back through the SubView callbacks. selectPage
 * swaps child fragments by a tag made from group id, group name and class name. hqServiceType,
 * mCurrentFragment and mSelectContact are shared state that tab taps, local broadcasts, EventBus
 * events and activity results all update.
 */
package com.valmetor.gbpassenger.home.subcontainer;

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

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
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
import com.valmetor.gbpassenger.home.data.CarInfo;
import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.home.subairport.pickup.SubAirPortPickUpFragment;
import com.valmetor.gbpassenger.home.subairport.send.SubAirPortSendFragment;
import com.valmetor.gbpassenger.home.subairportcarpool.carpool.pickup.SubAirPortCarpoolPickUpFragment;
import com.valmetor.gbpassenger.home.subairportcarpool.carpool.send.SubAirPortCarpoolSendFragment;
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
import com.valmetor.gbpassenger.update.UpdateManager;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.valmetor.gbpassenger.widget.map.HqMapEventBusBean;
import com.valmetor.gbpassenger.widget.map.HqPublicMapPresenter;
import com.valmetor.gbpassenger.widget.map.HqPublicUserMap;
import com.jakewharton.rxbinding.view.RxView;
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
 * 场景首页容器，按产品类型切换对应的子界面，并管理地图、乘客选择和安全中心入口。
 */

public class SubContainerFragment extends BaseFragmentWithUIStuff implements
        SubContainerContract.SubView,View.OnClickListener{

    private RelativeLayout subMainDraggableView;
    private HqPublicUserMap subMainMap;
    public RelativeLayout subMainLocationTabView;
    private LinearLayout subMainLocationTabContainer;
    private ViewSwitcher subMainSwitcher;
    private FrameLayout subMainFragmentContainer;

    /**
     * Copy of the latest list given to updateNavigationChanged. Its size decides whether the tab
     * strip is shown, and navigationLoadComplete checks it for emptiness before selecting a page.
     */
    private List<NavigationEntity> mTabDataList = new ArrayList<>();

    /**
     * Holds the tag of every child fragment that selectPage adds, so onLogout can remove them all.
     * removeFragments and notifyRetainedFragment remove fragments without touching this set, so it
     * can keep tags whose fragment is gone; onLogout skips those because the lookup returns null.
     */
    private Set<String> mFragmentTags = new HashSet<>();

    /**
     * Navigation id of the page last shown by selectPage. notifyRetainedFragment uses it to decide
     * which fragment to keep, and the confirm-back broadcast passes it to the child.
     */
    private int mCurrentNavigationId;
    private int mCurrentPosition;
    /**
     * Last fragment shown by selectPage. Its concrete class picks hqServiceType, the car type and
     * the start address used for the map.
     */
    private BaseFragment mCurrentFragment;
    private TabHqExpandLayoutAdapter tabHqExpandLayoutAdapter;
    private LinearLayout llServiceType;
    private RecyclerView typeTabListview;
    private ImageView subMainSecureView;
    private ImageView subMainLocation;

    private SubContainerContract.SubPresenter mPresenter;

    /**
     * The receiver sets this to 1 when the confirm page closes and to 2 when it opens.
     * updateCarMarkerView shows the car markers for 1 and hides them for 2; any other value
     * changes nothing.
     */
    private int mOrderStatus = 1;

    private HqPublicMapPresenter mHqPublicMapPresenter;
    private UserSceneDetailsResponseData userSceneDetailsData;
    private HqSecurityCenterDialog mHqSecurityCenterDialog;
    /**
     * 当前场景开放的产品类型列表
     */
    private List<UserSceneServiceTypeBean> serviceTypeList = new ArrayList<>();
    // 产品类型id,这个如果有多个，则取第一个
    private int hqServiceType;

    /**
     * 点击调用选择乘客
     */
    private View selectPassengerView;
    private TextView selectPassengerDetailsTv;
    private View arrowPassengerRight;
    /**
     * 乘车券的id
     */
    private String tripCouponId;
    /**
     * Passenger currently chosen. parseBundle takes it from the scene data and onActivityResult
     * replaces it after the selector returns. Every page switch hands it to the child.
     */
    protected SelectContact mSelectContact;

    private CityManager.OnCityChangeListener mOnCityChangeListener = new CityManager.OnCityChangeListener() {
        @Override
        public void onCityChange(CityInfo cityInfo, @NonNull String name, @NonNull String cityId) {
            // NO-OP
        }
    };

    /**
     * Stores the scene data under "scene_details_data", the key parseBundle reads back. Passing it
     * through the arguments means a fragment the framework recreates gets the same data.
     */
    public static SubContainerFragment getInstance( UserSceneDetailsResponseData userSceneDetailsData){
        SubContainerFragment mSubContainerFragment = new SubContainerFragment();
        Bundle bundle = new Bundle();
        /**这里是每个模板在各个场景下的一些显示数据*/
        bundle.putParcelable("scene_details_data", userSceneDetailsData);
        mSubContainerFragment.setArguments(bundle);
        return mSubContainerFragment;
    }
    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_sub_container_home;
    }

    @Override
    protected void findViews() {
        // Registering here lets updateEmergency and processHqMapTypeEvent run as soon as the views
        // exist. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        subMainSwitcher = (ViewSwitcher) findViewById(R.id.sub_main_switcher);
        // Child 0 stays visible until navigationLoadComplete has a non-empty tab list and flips to
        // child 1.
        subMainSwitcher.setDisplayedChild(0);

        subMainMap = (HqPublicUserMap) findViewById(R.id.sub_main_map);
        subMainDraggableView = (RelativeLayout) findViewById(R.id.sub_main_draggable_view);
        subMainLocationTabContainer = (LinearLayout) findViewById(R.id.sub_main_location_tab_container);
        subMainLocationTabView = (RelativeLayout) findViewById(R.id.sub_main_location_tab_view);
        llServiceType = (LinearLayout) findViewById(R.id.ll_service_type);
        typeTabListview = (RecyclerView) findViewById(R.id.type_tab_listview);
        subMainSecureView = (ImageView) findViewById(R.id.im_secure_view);
        subMainLocation = (ImageView) findViewById(R.id.sub_main_location);
        selectPassengerView = findViewById(R.id.sub_main_select_passenger_view);
        arrowPassengerRight= findViewById(R.id.sub_main_select_passenger_arrow_right);
        selectPassengerDetailsTv = (TextView) findViewById(R.id.sub_main_select_passenger_details_tv);
        subMainFragmentContainer = (FrameLayout) findViewById(R.id.sub_main_fragment_container);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateEmergency(UpdateEmergency mUpdateEmergency) {
        // The event carries no data that is used here; its arrival just re-reads the emergency
        // flag and swaps the icon the same way initData does.
        if (mUpdateEmergency!=null){
           if ( PaxApplication.PF.getEmergency()){
               subMainSecureView.setImageResource(R.mipmap.hq_security_center_bg);
           }else{
               subMainSecureView.setImageResource(R.mipmap.hq_security_center_txt_bg);
           }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void processHqMapTypeEvent(HqMapEventBusBean hqMapEventBusBean){
        if (hqMapEventBusBean != null){
            // Only event type 2 is handled. Its POI location goes to the presenter to register the
            // nearby cars, and every other type is ignored.
            switch (hqMapEventBusBean.eventType){
                case 2:
                     PoiInfoBean mBean = hqMapEventBusBean.poiInfoBean;
                     if (mBean!=null &&mPresenter!=null){
                         mPresenter.registerNearCars(mBean.location);
                     }
                 break;
                default:break;
            }
        }
    }
    @Override
    protected void parseBundle(Bundle bundle) {
           // With a null bundle every field keeps its default. Otherwise the product id falls back
           // to 1 when the scene lists no service types, and is the first entry otherwise; for
           // example, the list [5, 1] gives 5.
           if (null != bundle){
               userSceneDetailsData = bundle.getParcelable("scene_details_data");
               serviceTypeList.addAll(userSceneDetailsData.serviceType);
               // 乘车券使用时生效，这个模板下面
               tripCouponId =userSceneDetailsData.couponId;
               if (serviceTypeList.size() <= 0){
                   hqServiceType = 1;
               }else {
                   hqServiceType = serviceTypeList.get(0).serviceTypeId;
               }
               // 乘客信息绑定当前产品类型
               userSceneDetailsData.selectContact.serviceType = hqServiceType;
               // mSelectContact and the scene data point at the same object, so edits through one
               // show in the other until onActivityResult assigns a new contact.
               mSelectContact = userSceneDetailsData.selectContact;
           }
    }

    /**
     * Shows the login user's own name when no contact is given or when the contact's phone equals
     * the login phone. Otherwise it shows the contact's name, so choosing yourself from the list
     * still displays your own profile name.
     */
    private void fillPassengerData(@Nullable SelectContact selectContact){
    if (selectContact != null ){
        // 已经选择了某个联系人：
          if (selectContact.phone.equals(Login.getPhone())){
              selectPassengerDetailsTv.setText(PaxApplication.PF.getLoginHqOwnUserName());
          }else{
              selectPassengerDetailsTv.setText(selectContact.name);
          }
    }else{
           // 乘客选择为当前用户自己
           selectPassengerDetailsTv.setText(PaxApplication.PF.getLoginHqOwnUserName());
    }

    }
    @Override
    protected void initObjects() {
       // The map presenter is built with the hqServiceType that parseBundle set, so parseBundle
       // has to run before this method.
       mHqSecurityCenterDialog = new HqSecurityCenterDialog();
       mHqPublicMapPresenter = new HqPublicMapPresenter(this,subMainMap,hqServiceType,userSceneDetailsData);
       mHqPublicMapPresenter.attach(this);
       subMainMap.setHqPublicMapPresenter(mHqPublicMapPresenter);
        mPresenter = new  SubContainerPresenter(this, serviceTypeList,
                userSceneDetailsData.templateId);
        // Starts loading the tabs. Results come back through updateNavigationChanged and
        // navigationLoadComplete, and failures through showNavigationError.
        mPresenter.fetchNavigation();
        /**不允许代叫乘客时隐藏乘客选择入口*/
        if (userSceneDetailsData.isRiderPassenger!=1){
            selectPassengerView.setVisibility(View.GONE);
        }else{
            selectPassengerView.setVisibility(View.VISIBLE);
        }
        fillPassengerData(mSelectContact);
    }

    @Override
    protected void initData() {
        ViewCompat.setElevation(subMainLocationTabContainer, getResources().getDimension(R.dimen.elevation));
        ViewCompat.setElevation(subMainFragmentContainer, getResources().getDimension(R.dimen.elevation));
        ViewCompat.setElevation(selectPassengerView, getResources().getDimension(R.dimen.elevation));
        // Starts on the first tab until navigationLoadComplete chooses a position.
        mCurrentPosition = 0;
        if(PaxApplication.PF.getEmergency()){
            subMainSecureView.setImageResource(R.mipmap.hq_security_center_bg);
        }else{
            subMainSecureView.setImageResource(R.mipmap.hq_security_center_txt_bg);
        }
    }

    @Override
    protected void setListener() {
        // throttleFirst passes the first tap and drops further taps for one second, so a burst of
        // taps asks for the location once.
        addSubscribe(RxView.clicks(subMainLocation)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {

                    @Override
                    public void call(Void aVoid) {
                        // 如果是在限定城市，并且在当前城市，则允许快速回到定位点
                        if (userSceneDetailsData.lineLimit == 0){
                            // 不限定城市，直接回到定位
                            subMainMap.requestLocation();
                        }else{
                            // 限定的情况和当前定位城市
                            OkLocationInfo myLocation = mHqPublicMapPresenter.getMyLocation();
                            PoiInfoBean currentLocationInfo = mHqPublicMapPresenter.getCurrentPinInfo();
                            // When either the device location or the pin info is still missing,
                            // the city cannot be compared, so the location request is made anyway.
                            if (myLocation != null && currentLocationInfo != null){
                                // 找到了定位城市和当前城市
                                if (!mHqPublicMapPresenter.isLimiteCircleControlMap()
                                        && myLocation.getCityCode().equals(CityHelper.getCityCode(currentLocationInfo.city))){
                                           // 定位城市就是当前城市，允许定位
                                    subMainMap.requestLocation();
                                }else{
                                    // Reached when the map is held inside a limit circle, or when
                                    // the device's city code differs from the pin city's code as
                                    // looked up through CityHelper.
                                    showToast(R.string.current_map_can_not_location_txt);
                                }
                            }else{
                                subMainMap.requestLocation();
                            }
                        }
                    }
                }));
       // Two flags are involved. isRiderPassenger decides whether the row is shown, and
       // hasRiderPassenger locks it; the arrow appears only while the passenger is not locked.
       if (! userSceneDetailsData.hasRiderPassenger){
           arrowPassengerRight.setVisibility(View.VISIBLE);
       }else{
           arrowPassengerRight.setVisibility(View.GONE);
       }
        addSubscribe(RxView.clicks(selectPassengerView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {

                    @Override
                    public void call(Void aVoid) {
                        // When hasRiderPassenger is true the passenger is locked. The arrow is
                        // hidden above and the tap does nothing. SELECT_PAX is the request code
                        // handled in onActivityResult.
                        if (!userSceneDetailsData.hasRiderPassenger){
                            // 乘客未被锁定，则直接选择乘客
                            PaxSelectorActivity.start(getContext(), hqServiceType, mSelectContact,
                                    RequestCodeForResult.SELECT_PAX);
                        }
                    }
                }));

        // Checking isShowing keeps one dialog instance from being shown twice. setDialogData runs
        // before each show.
        addSubscribe(RxView.clicks(subMainSecureView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {

                    @Override
                    public void call(Void aVoid) {
                        if (!mHqSecurityCenterDialog.isShowing()){
                            mHqSecurityCenterDialog.setDialogData(false);
                            mHqSecurityCenterDialog.show(getChildFragmentManager(),"HqSecurityCenterDialog");
                        }
                    }
                }));

        // These actions arrive only through LocalBroadcastManager, so only senders inside this
        // process reach mTabCtrlReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_CLOSE_TAB);
        filter.addAction(ACTION_OPEN_TAB);
        filter.addAction(ACTION_CONFIRM_BACK);
        filter.addAction(ACTION_AIRPORT_TRANSFER_SPECIAL_CAR);
        filter.addAction(ACTION_AIRPORT_TRANSFER_INTERNATIONAL_CAR);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mTabCtrlReceiver, filter);
    }
    /**
     * Action strings that other components send to open or close the confirm page, to report a
     * back press on it, or to pass airport transfer data.
     */
    public static final String ACTION_OPEN_TAB = "action_open_confirm_page";
    public static final String ACTION_CLOSE_TAB = "action_close_confirm_page";
    public static final String ACTION_CONFIRM_BACK = "action_confirm_back";

    public static final String ACTION_AIRPORT_TRANSFER_SPECIAL_CAR = "action_airport_transfer_special_car";
    public static final String ACTION_AIRPORT_TRANSFER_INTERNATIONAL_CAR = "action_airport_transfer_international_car";

    /**
     * Dispatches on the action string. LocalBroadcastManager delivers on the main thread, so the
     * view changes here are safe to make directly.
     */
    private BroadcastReceiver mTabCtrlReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case ACTION_OPEN_TAB:
                    // Hides the tab area at once. The car markers are hidden only on the next
                    // selectPage, because updateCarMarkerView reads mOrderStatus from
                    // selectViewDisp.
                    mOrderStatus = 2;
                    subMainLocationTabView.setVisibility(View.GONE);
                    break;
                case ACTION_CLOSE_TAB:
                    mOrderStatus = 1;
                    subMainLocationTabView.setVisibility(View.VISIBLE);
                    break;
                case ACTION_CONFIRM_BACK:
                    // Forwards the back press to the visible child together with the current
                    // navigation id, but only when that child implements the listener.
                    if (mCurrentFragment != null && mCurrentFragment instanceof SubContainerChildListener) {
                        SubContainerChildListener listener = (SubContainerChildListener) mCurrentFragment;
                        listener.onConfirmViewClose(mCurrentNavigationId);
                    }
                    break;

                case ACTION_AIRPORT_TRANSFER_SPECIAL_CAR:
                    // The bean is read under the key "airport_transfer_special_car".
                    // updateTransferSpecialCarUI may switch the visible page before the bean is
                    // applied.
                    Bundle extras = intent.getExtras();
                    TransferSpecialCarBean bean=extras.getParcelable("airport_transfer_special_car");
                    updateTransferSpecialCarUI(bean);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Tab tap handler set on the adapter. It runs selectPage itself, so the adapter does not
     * switch pages on its own.
     */
    private OnTabHqSelectListener mOnTabSelectListener = new OnTabHqSelectListener() {
        @Override
        public void onSelect(int position, NavigationEntity entity) {
            LinearLayoutManager manager = (LinearLayoutManager) typeTabListview.getLayoutManager();
            // Scrolls whenever the tapped position is not the last fully visible item, which
            // brings the tapped tab into view.
            int lastPosition = manager.findLastCompletelyVisibleItemPosition(); //获取当前展示的最后一个item的position
            if(lastPosition != position)
                manager.scrollToPosition(position);
            // Group 8 opens a separate activity instead of a child page, and the current page
            // stays as it was. Template 4 passes sceneId and "7". Template 1 passes sceneId and
            // "1". Any other template passes userSceneId and its own number, so template 2 sends
            // userSceneId and "2".
            if (entity != null && entity.getGroupId() == 8) {
                if (userSceneDetailsData.templateId == 4){
                    SubDailyActivity.start(getActivity(), userSceneDetailsData.sceneId, "7",userSceneDetailsData.couponId);
                }else{
                    SubDailyActivity.start(getActivity(), userSceneDetailsData.templateId == 1
                            ? userSceneDetailsData.sceneId : userSceneDetailsData.userSceneId, userSceneDetailsData.templateId+"",userSceneDetailsData.couponId);
                }
            } else {
                // The order matters. selectPage sets mCurrentFragment, and
                // moveMapToCurrentServiceStartAddress then reads the new page's start address from
                // it.
                mCurrentPosition = position;
                selectPage(mCurrentPosition);
                moveMapToCurrentServiceStartAddress();
            }
        }

        @Override
        public void onReSelect(int position, NavigationEntity entity) {
            // NO-OP
        }
    };

    /**
     * Maps the class of the current child to a product id and to the visibility of the locate
     * button, then pushes the id to the map presenter. The carpool send page shows the button only
     * off a limited line. Any class not listed, including SubAirPortPickUpFragment or a null
     * fragment, gets 3 and a hidden button.
     */
    private void updateServiceType() {


        if (mCurrentFragment instanceof SubNormalFragment) {
            // 即时用车接
            hqServiceType = 1;
            setLocationDisp(true);
        } else if (mCurrentFragment instanceof SubOrderFragment) {
            // 预约用车接
            hqServiceType = 2;
            setLocationDisp(true);
        } else if (mCurrentFragment instanceof SubAirPortSendFragment) {//送机
            hqServiceType = 5;
            setLocationDisp(true);
        } else if (mCurrentFragment instanceof SubAirPortCarpoolSendFragment) {
            // 拼车送机，非限定线路时允许定位
            hqServiceType = 65;
            boolean isLimitedLine = ((SubAirPortCarpoolSendFragment) mCurrentFragment).isLimitedLine();
            setLocationDisp(!isLimitedLine);
        }  else if (mCurrentFragment instanceof SubAirPortCarpoolPickUpFragment) {
            // 拼车从机场到市内，将不允许定位
            hqServiceType = 63;
            setLocationDisp(false);
        }else {
            /***
             * 加入一个默认值，如果这里不设置好的话，可能会出现产品类型id为0的情况，则界面是显示不出来的
             */
            hqServiceType = 3;
            setLocationDisp(false);
        }
        if (mHqPublicMapPresenter != null) mHqPublicMapPresenter.updateServiceType(hqServiceType);
    }

    /**
     * A null entity for the position returns before anything changes.
     */
    @Override
    public void selectPage(int position) {
        NavigationEntity entity = mPresenter.getNavigationEntity(position);
        if (entity == null) return;

        // Applies the marker state from mOrderStatus before the page changes.
        selectViewDisp(position);
        Class cls = mPresenter.getNavigationClass(entity.getGroupId());
        if (cls != null) {
            // Tag example: group 3 named "A" with class SubOrderFragment gives
            // "3_A_SubOrderFragment". removeFragments, notifyRetainedFragment, notifyResumeToFront
            // and getFragmentTag build the tag the same way and must stay identical, or their
            // lookups will miss.
            String tag = entity.getGroupId() + "_" + entity.getGroupName() + "_" + cls.getSimpleName();

            // 更新Tab背景选择显示
            if (tabHqExpandLayoutAdapter != null)tabHqExpandLayoutAdapter.setCurrentNavigation(position);
            // The child fragment manager is only usable while attached. When not added, only the
            // tab highlight changes, and mCurrentFragment and the ids keep their old values.
            if (isAdded()) {

                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction curTransaction = fragmentManager.beginTransaction();
                // The old page is hidden, not removed, so every visited page keeps its state and
                // is shown again on reselect instead of being recreated.
                if (mCurrentFragment != null)
                    curTransaction.hide(mCurrentFragment);
                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment != null) {
                    curTransaction.show(fragment);
                } else {
                    fragment = Fragment.instantiate(getActivity(), cls.getName());
                    mFragmentTags.add(tag);
                    curTransaction.add(R.id.sub_main_fragment_container, fragment, tag);

                }
                // commitNowAllowingStateLoss applies the change synchronously, even after state is
                // saved, so the fields set below match what is on screen.
                // executePendingTransactions then flushes anything else that is queued.
                curTransaction.commitNowAllowingStateLoss();
                fragmentManager.executePendingTransactions();

                mCurrentNavigationId = entity.getNavigationId();
                // The cast requires every navigation class to extend BaseFragment.
                mCurrentFragment = (BaseFragment) fragment;
                mCurrentPosition = position;
                // Must come after mCurrentFragment is assigned, because updateServiceType inspects
                // it.
                updateServiceType();
                if (fragment instanceof SubContainerChildListener) {
                    SubContainerChildListener listener = (SubContainerChildListener) fragment;
                    // mCurrentNavigationId has just been set from the entity, so both arguments
                    // carry the same id.
                    listener.onNavigationSelected(mCurrentNavigationId, entity.getNavigationId());
                    // Hands the child the coupon id and the shared passenger so its order form
                    // starts with them.
                    SubCurrPageParams mSubCurrPageParams = new SubCurrPageParams();
                    mSubCurrPageParams.tripCouponId = tripCouponId;
                    mSubCurrPageParams.selectContact =mSelectContact;
                    listener.updateCurrentSelectPageParams(mSubCurrPageParams);
                }
            }
        } else {
            // No class is known for this group id, so a dialog offers to check for an app update.
            SYDialogUtil.showDialog(getContext(), getString(R.string.home_navigation_cls_is_not_found), R.string
                    .home_go_to_update, new SYDialogAction.ActionListener() {
                @Override
                public void onClick(SYDialog dialog, int index) {
                    dialog.dismiss();
                    // The cast assumes the host activity is a BaseActivityWithUIStuff.
                    UpdateManager manager = new UpdateManager((BaseActivityWithUIStuff) getActivity());
                    manager.checkUpdate();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * A null or empty list is ignored. Otherwise the new list replaces both the scene data's list
     * and the local copy, and its first entry becomes the product id. The map presenter, the
     * passenger and the tab layout all take that id, and if a city is known a sticky city-change
     * event is posted.
     */
    @Override
    public void refreshNavigation(List<UserSceneServiceTypeBean> serviceTypeList) {
        if(serviceTypeList==null||serviceTypeList.size()<=0){
            // 产品类型为空，则不做刷新操作；
            return;
        }
        /**拿到第一个类型排序*/
        hqServiceType = serviceTypeList.get(0).serviceTypeId;
        // 用新返回的产品类型覆盖原有数据
        userSceneDetailsData.serviceType = serviceTypeList;
        this.serviceTypeList.clear();
        this.serviceTypeList.addAll(serviceTypeList);
        userSceneDetailsData.selectContact.serviceType=hqServiceType;
        // Requires initObjects to have created the map presenter.
        mHqPublicMapPresenter.updateServiceType(hqServiceType);
        /**刷新产品类型布局*/
        mPresenter.refreshNavigation(serviceTypeList);
        /**拿到当前城市*/
        CityInfo cityInfo = CityManager.getInstance().getCityInfo();
        if(cityInfo!=null&&cityInfo!=null){
            /**设置缓存城市*/
            PoiInfoBean poiInfoBean = new PoiInfoBean();
            poiInfoBean.city = cityInfo.getCityName();
            poiInfoBean.location = cityInfo.getLngLat();
            poiInfoBean.cityId = cityInfo.getCityId();
            // Re-centers the map on the cached city's coordinates through a geo search.
            mHqPublicMapPresenter.requestGeoInfoSearch(poiInfoBean.location);
            /**发送EventBus*/
            HqChangeCityBusEvent hqChangeCityBusEvent = new HqChangeCityBusEvent();
            hqChangeCityBusEvent.currentServiceType = hqServiceType;
            hqChangeCityBusEvent.poiInfoBean = poiInfoBean;
            // A sticky post keeps the last event, so subscribers that register later still receive
            // it.
            EventBus.getDefault().postSticky(hqChangeCityBusEvent);
        }
    }

    @Override
    public void hideWarningMsg() {

    }

    @Override
    public void showWarningMsg(String msg) {

    }

    public UserSceneDetailsResponseData getSceneDetailsData() {
        return userSceneDetailsData;
    }

    /**
     * Delegates to the current child for the car types that have a getter here. Any other child,
     * or none yet, gives null.
     */
    @Override
    public CarTypeResponse.CarType getCurrCarType() {
        if (mCurrentFragment instanceof SubNormalFragment) {
            return ((SubNormalFragment) mCurrentFragment).getCurrCarType();
        } else if (mCurrentFragment instanceof SubOrderFragment) {
            return ((SubOrderFragment) mCurrentFragment).getCurrCarType();
        } else if (mCurrentFragment instanceof SubAirPortSendFragment) {
            return ((SubAirPortSendFragment) mCurrentFragment).getCurrCarType();
        } else if (mCurrentFragment instanceof SubAirPortPickUpFragment) {
            return ((SubAirPortPickUpFragment) mCurrentFragment).getCurrCarType();
        } else if (mCurrentFragment instanceof SubAirPortCarpoolSendFragment) {
            return ((SubAirPortCarpoolSendFragment) mCurrentFragment).getCurrCarType();
        }else if (mCurrentFragment instanceof SubAirPortCarpoolPickUpFragment) {
            return ((SubAirPortCarpoolPickUpFragment) mCurrentFragment).getCurrCarType();
        } else {
            return null;
        }
    }

    @Override
    public void showSomeCarsAreGone(List<CarInfo> goneList) {
        // The map can be null before findViews has run, so each car update is dropped in that
        // case.
        if (subMainMap != null)
            subMainMap.showSomeCarsAreGone(goneList);
    }

    @Override
    public void showSomeNewCars(List<CarInfo> newCarsList, long duration) {
        if (subMainMap != null)
            subMainMap.showSomeNewCars(newCarsList, duration);
    }

    @Override
    public void showSomeStillHereCars(List<CarInfo> stillHereList, long duration) {
        if (subMainMap != null)
            subMainMap.showSomeStillHereCars(stillHereList, duration);
    }

    @Override
    public OkLocationInfo.LngLat getCurrentPinLngLat() {
        // Null until initObjects has built the map presenter.
        if(mHqPublicMapPresenter!=null)
            return mHqPublicMapPresenter.getCurrentPinLngLat();
         else
            return null;
    }

    @Override
    public OkLocationInfo getMyLocation() {
        return mHqPublicMapPresenter != null ? mHqPublicMapPresenter.getMyLocation() : null;
    }

    /**
     * Removes every tracked child in one transaction and clears the set.
     * executePendingTransactions forces the asynchronous commit through before the method returns.
     */
    @Override
    public void onLogout() {
        if (mFragmentTags != null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction curTransaction = fragmentManager.beginTransaction();
            for (String tag : mFragmentTags) {
                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment != null)
                    curTransaction.remove(fragment);
            }
            curTransaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
            mFragmentTags.clear();
        }
    }

    /**
     * Rebuilds each tag to find the fragment. Entities without a class, and pages never opened,
     * are skipped.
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
                if (fragment != null)
                    curTransaction.remove(fragment);
            }
        }
        curTransaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    /**
     * Keeps only the visible page's fragment and tells it about the new city. Other retained pages
     * are removed so that they are created fresh for the city when next selected. For example,
     * with [A current, B], A gets onCityChange and B is removed.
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
                } else {
                    if (fragment != null)
                        curTransaction.remove(fragment);
                }
            }
        }
        curTransaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    /**
     * No transaction is needed here. Every existing child that implements the listener is told,
     * whether it is hidden or visible.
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
     * A single tab hides the strip. Any other count, including zero, shows it and rebuilds the
     * adapter data.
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

    /**
     * The adapter and the horizontal layout manager are created on the first call only; later
     * calls just replace the data.
     */
    private void createTabServiceType(List<NavigationEntity> tabDataList) {
        tabDataList.size();
        if (tabHqExpandLayoutAdapter == null) {
            tabHqExpandLayoutAdapter = new TabHqExpandLayoutAdapter(getActivity());
            // 设置点击事件,因为这里需要有特别的处理，让这里处理了
            tabHqExpandLayoutAdapter.setOnTabHqSelectListener(mOnTabSelectListener);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            typeTabListview.setLayoutManager(linearLayoutManager);
            typeTabListview.setAdapter(tabHqExpandLayoutAdapter);
        }
        tabHqExpandLayoutAdapter.setDataList(tabDataList);
    }

    /**
     * The dialog cannot be cancelled. Retry shows a progress dialog and refetches, and
     * navigationLoadComplete closes that progress dialog.
     */
    @Override
    public void showNavigationError() {
        if (getContext() == null) return;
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

    /**
     * The picker result returns to onActivityResult under CONTAINER_SELECT_CITY.
     */
    private void showNoServiceDialog() {
        if (getContext() == null) return;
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
                        CityPickerActivity.start(getContext(), RequestCodeForResult.CONTAINER_SELECT_CITY);
                        dialog.dismiss();
                    }
                });
        SYDialogUtil.showDialog(getActivity(), builder);
    }

    /**
     * The selected index is checked against serviceTypeList, not against the tabs. With three
     * service types, selected 3 falls back to 0 and selected 2 is kept.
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
            // An empty tab list returns the switcher to child 0.
            if (subMainSwitcher.getDisplayedChild() == 1) {
                subMainSwitcher.setDisplayedChild(0);
            }
        }
    }


    /**
     * The index is not used; only mOrderStatus decides whether the markers are shown.
     */
    private void selectViewDisp(int selectIndex) {
        updateCarMarkerView(mOrderStatus);
    }

    private void updateCarMarkerView(int mOrderStatus) {
        switch (mOrderStatus) {
            case 1:
                if (mPresenter != null)
                    mPresenter.showAllCarMarker();
                break;
            case 2:
                if (mPresenter != null)
                    mPresenter.hideAllCarMarker();
                break;
        }
    }

    /**
     * INVISIBLE rather than GONE, so the surrounding layout does not shift when the button hides.
     */
    public void setLocationDisp(boolean isShow) {
        if (subMainLocation != null)
            subMainLocation.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Reads the start address of the current child for the types listed, leaving it null for
     * others, then chooses where the map's geo search points.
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
        } else if (mCurrentFragment instanceof SubAirPortCarpoolSendFragment) {
            mPoiInfoBean = ((SubAirPortCarpoolSendFragment) mCurrentFragment).getStartAddressPoiInfo();
        } else if (mCurrentFragment instanceof SubAirPortCarpoolPickUpFragment) {
            mPoiInfoBean = ((SubAirPortCarpoolPickUpFragment) mCurrentFragment).getStartAddressPoiInfo();
        }

        if (mHqPublicMapPresenter != null) {
            // Without a start address the map goes to the cached city's coordinates. With no
            // cached city, the presenter's start address is reset with null.
            if (mPoiInfoBean == null) {

                CityInfo cityInfo = CityManager.getInstance().getCityInfo();

                if (cityInfo == null) {
                    mHqPublicMapPresenter.resetCurrentServiceStartAddress(null);
                } else {
                    PoiInfoBean poiInfoBean = new PoiInfoBean();
                    poiInfoBean.city = cityInfo.getCityName();
                    poiInfoBean.location = cityInfo.getLngLat();
                    poiInfoBean.cityId = cityInfo.getCityId();

                    mHqPublicMapPresenter.requestGeoInfoSearch(poiInfoBean.location);
                }

            } else {
                // Empty cityId uses the current pin. Same city as the device with an address uses
                // the POI location, and same city without an address uses the pin. A different
                // city always uses the POI location, so a saved start in another city moves the
                // map there.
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
    public void onDestroy() {
        // The receiver is unregistered before super.onDestroy, and EventBus is unregistered after
        // it.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mTabCtrlReceiver);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接送机专车信息更新UI
     */

    public void updateTransferSpecialCarUI(TransferSpecialCarBean data) {
        // data.navigationId is matched against serviceTypeId values in getFragmentTag, which also
        // switches the visible page. Only a SubOrderFragment found under the resulting tag
        // receives the data.
        String mTag = getFragmentTag(data.navigationId);
        if(mTag != null) {
            Fragment fragment = getChildFragmentManager().findFragmentByTag(mTag);
            if (fragment instanceof SubOrderFragment) {
                SubOrderFragment subNormalFragment = (SubOrderFragment) fragment;
                subNormalFragment.updateTransferSpecialCarUI(data);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            // CONTAINER_SELECT_CITY comes from the city picker in showNoServiceDialog, and
            // SELECT_PAX from the passenger selector.
            if (resultCode == Activity.RESULT_OK && data != null) {
            // Only OK results that carry an Intent are handled.
            switch (requestCode) {
                case RequestCodeForResult.CONTAINER_SELECT_CITY:
                    CityEntity cityEntity = data.getParcelableExtra("PICK_CITY_RESULT");

                    if (cityEntity != null) {
                        // 返回城市
                        String cityId = cityEntity.getCityId();
                        // Hands the chosen id to the shared CityManager; nothing here refreshes
                        // the tabs directly.
                        CityManager.getInstance().setCityId(cityId);
                    }
                    break;
                case RequestCodeForResult.SELECT_PAX:
                     Bundle extras = data.getExtras();
                     if (extras!=null){
                         // Replaces the contact and then binds it to the current product id, so a
                         // later page switch passes the new passenger to the child.
                         mSelectContact = extras.getParcelable("pax_selector");
                         // 当前选择的产品Id，绑定为此id
                         mSelectContact.serviceType = hqServiceType;
                         fillPassengerData(mSelectContact);
                     }
                    break;
                default:
                    break;
            }
        }
    }

    /**切换到对应产品类型的页面，并返回其Fragment的Tag
     */
    @Nullable
    private String getFragmentTag(int serviceTypeId) {
        // Uses the index of the first service type whose id matches, or 0 when none does. For ids
        // [1, 2, 5] and input 5 the position is 2. It relies on the navigation entity at that
        // index belonging to the same product.
        String mTag = null;
        int position=0;
        for(int i=0;i<serviceTypeList.size();i++){
            if(serviceTypeId==serviceTypeList.get(i).serviceTypeId){
                position=i;
                break;
            }
        }
        mCurrentPosition = position;
        // Also shows that page as a side effect, so the fragment the returned tag names has been
        // created before the caller looks it up.
        selectPage(position);
        NavigationEntity entity = mPresenter.getNavigationEntity(position);
        if(entity==null){
            return mTag;
        }
        Class cls = mPresenter.getNavigationClass(entity.getGroupId());
        if (cls == null){
            return mTag;
        }

        mTag = entity.getGroupId() + "_" + entity.getGroupName() + "_" + cls.getSimpleName();
        return mTag;
    }

}
