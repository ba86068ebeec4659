/*
 * Drives the home sub-container: it turns the service-type list into sorted navigation tabs, maps
 * each type id to a fragment class, keeps nearby-car markers in step with socket pushes, and
 * follows city and location changes. The constructor runs initFragmentClasses, which fills the
 * fragment map, the selected index and mNavigationList. fetchNavigation and refreshNavigation then
 * pass the tabs through ServiceTypeTagHandler, whose callbacks tell the view what was removed or
 * retained. onSocketConnect opens the socket and registers the adapter, whose push messages are
 * compared with mCurrentCarInfoList to add, keep or remove markers. onCreate registers the
 * listeners and onDestroy undoes them, so the two must be paired.
 */
package com.valmetor.gbpassenger.home.subcontainer;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.fragment.BaseFragment;
import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.utils.L;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.citymanager.CityManager;
import com.valmetor.gbpassenger.citymanager.data.CityInfo;
import com.valmetor.gbpassenger.citypicker.CityFormHelper;
import com.valmetor.gbpassenger.citypicker.CityHelper;
import com.valmetor.gbpassenger.config.PfConfig;
import com.valmetor.gbpassenger.data.eventdata.LocationEvent;
import com.valmetor.gbpassenger.data.eventdata.LogoutEvent;
import com.valmetor.gbpassenger.data.eventdata.SocketConnectEvent;
import com.valmetor.gbpassenger.data.eventdata.SocketDisconnectEvent;
import com.valmetor.gbpassenger.home.container.data.NavigationEntity;
import com.valmetor.gbpassenger.home.container.servicetypetag.ServiceTypeTagHandler;
import com.valmetor.gbpassenger.home.data.CarInfo;
import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.home.subairport.pickup.SubAirPortPickUpFragment;
import com.valmetor.gbpassenger.home.subairport.send.SubAirPortSendFragment;
import com.valmetor.gbpassenger.home.subairportcarpool.carpool.pickup.SubAirPortCarpoolPickUpFragment;
import com.valmetor.gbpassenger.home.subairportcarpool.carpool.send.SubAirPortCarpoolSendFragment;
import com.valmetor.gbpassenger.home.subnormal.SubNormalFragment;
import com.valmetor.gbpassenger.home.suborder.SubOrderFragment;
import com.valmetor.gbpassenger.homenew.data.UserSceneServiceTypeBean;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.push.socket.request.impl.NearCarRegisterRq;
import com.valmetor.gbpassenger.push.socket.response.AbsResponse;
import com.valmetor.gbpassenger.util.ResHelper;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.SocketActionAdapter;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.locationmap.location.sdk.OkLocation;
import com.xuhao.android.locationmap.location.sdk.OkLocationCtrlOptions;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.location.sdk.interfaces.IOkLocationManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Works with one view for its whole life; the view must be usable from the constructor on, because
 * building the tabs can call into it.
 */
public class SubContainerPresenter extends AbsPresenter<SubContainerContract.SubView> implements SubContainerContract.SubPresenter {

    /**
     * The list order fixes the tab order before sorting and the index into navGroupTitles;
     * refreshNavigation replaces it and onDestroy clears it and sets it to null.
     */
    private List<UserSceneServiceTypeBean> serviceTypeList;
    /**
     * Checked only in registerNearCars: while true, no register request is sent, whatever the
     * visibility.
     */
    private boolean isConfirmView=false;
    /**
     * Set by onHiddenChanged; while true, registerNearCars sends nothing.
     */
    private boolean isHidden;
    /**
     * Non-null only from onSocketConnect until a disconnect or onDestroy resets it; every send is
     * guarded by a null check.
     */
    private IConnectionManager mConnectionManager;
    /**
     * The last car list shown on the map and the baseline for the next diff; each push replaces
     * the reference rather than copying into it.
     */
    private List<CarInfo> mCurrentCarInfoList = new ArrayList<>();
    /**
     * The tabs in sorted order, with groupSort equal to position; getNavigationEntity and
     * getPositionByNavigationId index into it.
     */
    private List<NavigationEntity> mNavigationList = new ArrayList<>();
    private SocketActionAdapter mSocketActionAdapter = new SocketActionAdapter() {

        @Override
        public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data) {
            // The command is read from the header first; pushes with any other command are
            // ignored.
            int cmd = AbsResponse.parseOriginalDataToStruct(data).getCmd();
            switch (cmd){
                // nearby cars notification
                case 5001:{
                    // A missing or non-array driverList leaves driverList null, so the empty list
                    // is passed on and every shown car is treated as gone.
                    JsonElement driverElement = AbsResponse.parseStructToBodyGson(data)
                            .getAsJsonObject()
                            .get("driverList");
                    JsonArray driverList = (driverElement != null && driverElement.isJsonArray())
                            ? driverElement.getAsJsonArray() : null;
                    // The connection's pulse frequency is forwarded as the speed argument of the
                    // view's marker calls.
                    long speed = mConnectionManager.getOption().getPulseFrequency();
                    List<CarInfo> newCarsList = new ArrayList<>();
                    if (driverList != null && !driverList.isJsonNull() && driverList.size()>0) {
                        // If Gson fails, newCarsList stays the empty list, so a malformed payload
                        // clears the markers just like an empty one.
                        try {
                            newCarsList = new Gson().fromJson(driverList, new TypeToken<List<CarInfo>>() {}.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    nearbyCarsChanged(newCarsList,speed);
                    break;
                }
            }
        }
    };

    /**
     * Diffs the incoming cars against mCurrentCarInfoList using CarInfo equality. Example:
     * previous {A, B} and incoming {B, C} give still-here {B}, gone {A} and new {C}.
     */
    private void nearbyCarsChanged(List<CarInfo> newCarsList,long speed) {
        // A null list is turned into an empty one so that mCurrentCarInfoList below never becomes
        // null.
        if (newCarsList==null){
            newCarsList = new ArrayList<>();
        }
        if (!newCarsList.isEmpty()){
            List<CarInfo> currentList = new ArrayList<>();
            currentList.addAll(mCurrentCarInfoList);
            List<CarInfo> stillThereList = new ArrayList<>();
            // retainAll runs on a copy of the previous list, so the kept entries are the previous
            // objects, not the incoming ones.
            currentList.retainAll(newCarsList);
            stillThereList.addAll(currentList);

            currentList.clear();
            currentList.addAll(mCurrentCarInfoList);
            List<CarInfo> goneList = new ArrayList<>();
            // Gone is the previous list minus the cars still present.
            currentList.removeAll(stillThereList);
            goneList.addAll(currentList);

            currentList.clear();
            currentList.addAll(mCurrentCarInfoList);
            List<CarInfo> newbiesList = new ArrayList<>();
            newbiesList.addAll(newCarsList);
            // New is the incoming list minus the previous one.
            newbiesList.removeAll(currentList);

            // The view is told about still-here cars, then gone ones, then new ones; each call is
            // skipped when its list is empty.
            if (!stillThereList.isEmpty()){
                mView.showSomeStillHereCars(stillThereList,speed);
            }
            if (!goneList.isEmpty()){
                mView.showSomeCarsAreGone(goneList);
            }
            if (!newbiesList.isEmpty()){
                mView.showSomeNewCars(newbiesList,speed);
            }
        }else {
            List<CarInfo> goneList = new ArrayList<>();
            goneList.addAll(mCurrentCarInfoList);
            if (!goneList.isEmpty()){
                mView.showSomeCarsAreGone(goneList);
            }
        }
        // The incoming list becomes the baseline that the next push is compared against.
        mCurrentCarInfoList = newCarsList;
    }

    /**
     * Removed tabs go to view.removeFragments; retained tabs are sent again with the current city
     * through notifyRetainedFragment.
     */
    private ServiceTypeTagHandler<NavigationEntity> mServiceTypeTagHandler = new ServiceTypeTagHandler<>(new ServiceTypeTagHandler.ServiceTypeCallBack<NavigationEntity>() {
        @Override
        public void onServiceTypeAdd(List<NavigationEntity> addList) {
            notifyNewFragment(addList);
        }

        @Override
        public void onServiceTypeRemove(List<NavigationEntity> removeList) {
            notifyRemoveFragment(removeList);
        }

        @Override
        public void onServiceTypeRetained(List<NavigationEntity> retainedList) {
            notifyRetainedFragment(retainedList);
        }

        @Override
        public void onSelectDefault(List<NavigationEntity> defaultSelectList) {

        }
    });
    //<servicetypeId,FragmentClass>
    private SparseArray<Class<? extends BaseFragment>> mFragmentClasses = new SparseArray<>();
    /**
     * Updated by the city listener and passed on with retained tabs; null means no city is set.
     */
    private CityInfo mCityInfo;
    /**
     * The tab index chosen in initFragmentClasses and reported through navigationLoadComplete.
     */
    private int mSelected;
    /**
     * When 4, the first tab is always selected.
     */
    private int templateId = 4;

    /**
     * Builds the tabs at once, so serviceTypeList must not be null here.
     */
    public SubContainerPresenter(@NonNull SubContainerContract.SubView view,
                                 List<UserSceneServiceTypeBean> serviceTypeList,
                                 int templateId) {
        super(view);
        this.serviceTypeList = serviceTypeList;
        this.templateId = templateId;
        initFragmentClasses();
    }

    private CityManager.OnCityChangeListener mOnCityChangeListener = new CityManager.OnCityChangeListener() {
        @Override
        public void onCityChange(CityInfo cityInfo, @NonNull String name, @NonNull String cityId) {
            // Clearing the city resends every current tab as retained, with a null city.
            if (cityInfo == null) {
                mCityInfo = null;
                notifyRetainedFragment(mNavigationList);
            } else {
                // A non-empty name is shown as a toast before the city is stored.
                if (!TextUtils.isEmpty(name)) {
                    showToast(name);
                }
                // The stored city is replaced only when the id differs, so a change with the same
                // id keeps the earlier object.
                if (mCityInfo == null || !TextUtils.equals(mCityInfo.getCityId(), cityInfo.getCityId())) {
                    mCityInfo = cityInfo;
                }
                if(cityInfo != null) {
                    L.d("showLocationInScreenCenter", "move to screen center -1");

                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

            // The current city is read before the listener is added, so a change arriving later
            // still updates it.
            mCityInfo = CityManager.getInstance().getCityInfo();
      CityManager.getInstance().addOnCityChangeListener(mOnCityChangeListener);
        // Both subscribers with sticky = true get the last posted event during this call, so a
        // socket already connected opens here.
        EventBus.getDefault().register(this);
        // A single location fix is requested; the result arrives in mContinueLocationDone.
        OkLocation.with(getContext().getApplicationContext())
                .onDone(mContinueLocationDone)
                .options(new OkLocationCtrlOptions.Builder(OkLocationCtrlOptions.getDefault())
                        .setOnceLocated(true)
                        .build()).request();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A value of -1 means no background time is pending. The threshold 5 * 60 * 1000 is 300000
        // ms: sent to background at t and resumed at t + 400000, the view is told to refresh.
        long backgroundMills = new PfConfig(getContext()).getBackgroundMills();
        if(backgroundMills != -1 && (System.currentTimeMillis() - backgroundMills) >= (5 * 60 * 1000)){
            // Resetting to -1 first makes the refresh fire once for each background period.
            new PfConfig(getContext()).setBackgroundMills(-1);
            mView.notifyResumeToFront(mNavigationList);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.isHidden = hidden;
        // A hidden page stops receiving cars; once visible it registers again at the current pin,
        // and only if the view has one.
        if (isHidden) {
            unRegisterNearCars();
        } else {
            if (mView.getCurrentPinLngLat() != null) {
                registerNearCars(mView.getCurrentPinLngLat());
            }
        }
    }

    @Override
    public void registerNearCars(OkLocationInfo.LngLat location) {
        // Sends only when a socket exists, the page is visible and isConfirmView is false.
        if (mConnectionManager != null&& !isHidden&&!isConfirmView) {
            // The flag is true here and false in unRegisterNearCars.
            NearCarRegisterRq registerRq = new NearCarRegisterRq(getContext(), true);
            registerRq.setLocation(location);
            CarTypeResponse.CarType currCarType = mView.getCurrCarType();
            if (currCarType != null) {
                registerRq.setCarType(currCarType);
            }
            mConnectionManager.send(registerRq);
            // The pulse is triggered right after the request is sent.
            if (mConnectionManager.getPulseManager() != null) {
                mConnectionManager.getPulseManager().trigger();
            }
        }
    }

    public void unRegisterNearCars() {
        // Without a socket nothing is sent and nothing else happens.
        if (mConnectionManager != null) {
            mConnectionManager.send(new NearCarRegisterRq(getContext(), false));
        }
    }

    /**
     * The adapter is removed before the reference is dropped, so later pushes no longer reach
     * nearbyCarsChanged; the connection itself is not closed here.
     */
    private void resetConnectionManager() {
        if (mConnectionManager != null) {
            mConnectionManager.unRegisterReceiver(mSocketActionAdapter);
            mConnectionManager = null;
        }
    }

    /**
     * Sized to serviceTypeList and filled by index in initFragmentClasses; slots for unrecognised
     * ids stay null.
     */
    private String[] navGroupTitles = null;

    /**
     * A non-empty name from the server takes priority and the string resource is the fallback; a
     * null bean or an unrecognised id gives null, so such a tab has no name.
     */
    private String getGroupTitle(UserSceneServiceTypeBean serviceTypeBean) {
        if (serviceTypeBean == null) return null;
        if (serviceTypeBean.serviceTypeId == 1) {
            return TextUtils.isEmpty(serviceTypeBean.serviceTypeName) ? ResHelper.getString(R.string.home_now) : serviceTypeBean.serviceTypeName;
        } else if (serviceTypeBean.serviceTypeId == 2) {
            return TextUtils.isEmpty(serviceTypeBean.serviceTypeName) ? ResHelper.getString(R.string.home_order) : serviceTypeBean.serviceTypeName;
        } else if (serviceTypeBean.serviceTypeId == 5) {
            return TextUtils.isEmpty(serviceTypeBean.serviceTypeName) ? ResHelper.getString(R.string.home_send_plane) : serviceTypeBean.serviceTypeName;
        } else if (serviceTypeBean.serviceTypeId == 3) {
            return TextUtils.isEmpty(serviceTypeBean.serviceTypeName) ? ResHelper.getString(R.string.home_reception_plane) : serviceTypeBean.serviceTypeName;
        } else if (serviceTypeBean.serviceTypeId == 8) {
            return TextUtils.isEmpty(serviceTypeBean.serviceTypeName) ? ResHelper.getString(R.string.home_daily_type_txt) : serviceTypeBean.serviceTypeName;
        }else if (serviceTypeBean.serviceTypeId == 65) {
            return TextUtils.isEmpty(serviceTypeBean.serviceTypeName) ? ResHelper.getString(R.string.home_carpool_send_plane) : serviceTypeBean.serviceTypeName;
        }else if (serviceTypeBean.serviceTypeId == 63) {
            return TextUtils.isEmpty(serviceTypeBean.serviceTypeName) ? ResHelper.getString(R.string.home_carpool_reception_plane) : serviceTypeBean.serviceTypeName;
        }
        return null;
    }

    /**
     * Rebuilds the fragment map, titles, selected index and tab list from serviceTypeList. An
     * unrecognised id gets no fragment class and no title, but still gets a tab.
     */
    private void initFragmentClasses() {
        mFragmentClasses.clear();
        // These hold the last index where each airport type appears. A type at index 0 leaves its
        // value at 0, so the choice falls to index 0 anyway.
        int AIRPORT_SEND = 0, AIRPORT_RECEPTION = 0;
        navGroupTitles = new String[serviceTypeList.size()];
        for (int i = 0; i < serviceTypeList.size(); i++) {
            UserSceneServiceTypeBean serviceTypeBean = serviceTypeList.get(i);
            if (serviceTypeBean.serviceTypeId == 1) {
                navGroupTitles[i] = TextUtils.isEmpty(serviceTypeBean.serviceTypeName) ? ResHelper.getString(R.string.home_now) : serviceTypeBean.serviceTypeName;
                mFragmentClasses.put(1, SubNormalFragment.class);
            } else if (serviceTypeBean.serviceTypeId == 2) {
                navGroupTitles[i] = TextUtils.isEmpty(serviceTypeBean.serviceTypeName) ? ResHelper.getString(R.string.home_order) : serviceTypeBean.serviceTypeName;
                mFragmentClasses.put(2, SubOrderFragment.class);
            } else if (serviceTypeBean.serviceTypeId == 5) {
                AIRPORT_SEND = i;
                navGroupTitles[i] = TextUtils.isEmpty(serviceTypeBean.serviceTypeName) ? ResHelper.getString(R.string.home_send_plane) : serviceTypeBean.serviceTypeName;
                mFragmentClasses.put(5, SubAirPortSendFragment.class);
            } else if (serviceTypeBean.serviceTypeId == 3) {
                AIRPORT_RECEPTION = i;
                navGroupTitles[i] = TextUtils.isEmpty(serviceTypeBean.serviceTypeName) ? ResHelper.getString(R.string.home_reception_plane) : serviceTypeBean.serviceTypeName;
                mFragmentClasses.put(3, SubAirPortPickUpFragment.class);
            } else if (serviceTypeBean.serviceTypeId == 8) {
                navGroupTitles[i] = TextUtils.isEmpty(serviceTypeBean.serviceTypeName) ? ResHelper.getString(R.string.home_daily_type_txt) : serviceTypeBean.serviceTypeName;
                // Id 8 reuses the same fragment class as id 2.
                mFragmentClasses.put(8, SubOrderFragment.class);
            }else if (serviceTypeBean.serviceTypeId == 63) {
                navGroupTitles[i] = TextUtils.isEmpty(serviceTypeBean.serviceTypeName) ? ResHelper.getString(R.string.home_carpool_reception_plane) : serviceTypeBean.serviceTypeName;
                mFragmentClasses.put(63, SubAirPortCarpoolPickUpFragment.class);
            }else if (serviceTypeBean.serviceTypeId == 65) {
                navGroupTitles[i] = TextUtils.isEmpty(serviceTypeBean.serviceTypeName) ? ResHelper.getString(R.string.home_carpool_send_plane) : serviceTypeBean.serviceTypeName;
                mFragmentClasses.put(65, SubAirPortCarpoolSendFragment.class);
            }
        }
        // When templateId is not 4, only one airport type present selects its index. Example: ids
        // [1, 5] select index 1, while [1, 5, 3] have both types and select 0.
        if(templateId == 4){
            mSelected = 0;//模板为4时选中第一个
        }else{
            if (AIRPORT_SEND > 0 && AIRPORT_RECEPTION == 0) {
                mSelected = AIRPORT_SEND;
            } else if (AIRPORT_SEND == 0 && AIRPORT_RECEPTION > 0) {
                mSelected = AIRPORT_RECEPTION;
            } else {
                mSelected = 0;
            }
        }
        // The list is cleared and refilled rather than replaced, so references returned by
        // getNavigationList stay current.
        mNavigationList.clear();
        mNavigationList.addAll(createNavgationList());

    }

    /**
     * The type id is used as group id, navigation id and first sort key. The list is ordered by
     * NavigationEntity's compareTo and then each entry is renumbered by position.
     */
    private List<NavigationEntity> createNavgationList() {
        List<NavigationEntity> navigationEntities = new ArrayList<>();
        for (int i = 0; i < serviceTypeList.size(); i++) {
            UserSceneServiceTypeBean serviceTypeBean = serviceTypeList.get(i);
            NavigationEntity mNavigationEntity = new NavigationEntity();
            mNavigationEntity.setGroupId(serviceTypeBean.serviceTypeId);
            mNavigationEntity.setGroupName(getGroupTitle(serviceTypeBean));
            mNavigationEntity.setNavigationId(serviceTypeBean.serviceTypeId);
            mNavigationEntity.setGroupSort(serviceTypeBean.serviceTypeId);
            navigationEntities.add(mNavigationEntity);
        }
        if (!navigationEntities.isEmpty()) {
            // The warning is hidden only when at least one tab exists; an empty list leaves it as
            // it was.
            mView.hideWarningMsg();
            Collections.sort(navigationEntities);
            makeSureSortIndexIsRight(navigationEntities);
        }
        return navigationEntities;
    }

    @Override
    public void onDestroy() {
        // Undoes onCreate's registrations. After this, mFragmentClasses, serviceTypeList and
        // mCurrentCarInfoList are null, so methods that read them must not be called.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        resetConnectionManager();
        CityManager.getInstance().removeOnCityChangeListener(mOnCityChangeListener);
        // Stops the location request started in onCreate.
        OkLocation.with(getContext().getApplicationContext()).abort();
        if (mFragmentClasses != null) {
            mFragmentClasses.clear();
        }
        mFragmentClasses = null;
        if (serviceTypeList != null) {
            serviceTypeList.clear();
        }
        serviceTypeList = null;
        if (mCurrentCarInfoList != null) {
            mCurrentCarInfoList.clear();
        }
        mCurrentCarInfoList = null;
        navGroupTitles = null;
    }

    /**
     * Because the event is sticky, it may arrive later; acting only when Login.isLogin() is false
     * makes it a no-op after a new login.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent logoutEvent){
        if (!Login.isLogin()) {
            mView.onLogout();
            PaxApplication.PF.setLogout(true);
            PaxApplication.PF.setIsFirstShowPayHInt(true);
        }
    }

    @Override
    public void fetchNavigation() {
        // An empty list is rebuilt, for example after a refresh that left it empty.
        if (mNavigationList.size() <= 0) {
            mNavigationList.addAll(createNavgationList());
        }
        List<NavigationEntity> navigationList = new ArrayList<>();
        navigationList.addAll(mNavigationList);
        navigationListChange(navigationList, mNavigationList);
        mView.navigationLoadComplete(mSelected);
    }

    @Override
    public void refreshNavigation(List<UserSceneServiceTypeBean> serviceTypeList) {
        // initFragmentClasses replaces mNavigationList, so the new list is compared with a copy of
        // the list shown before this refresh.
        List<NavigationEntity> previousList = new ArrayList<>(mNavigationList);
        this.serviceTypeList = serviceTypeList;
        initFragmentClasses();
        List<NavigationEntity> navigationList = new ArrayList<>();
        navigationList.addAll(createNavgationList());
        navigationListChange(navigationList, previousList);
        mView.navigationLoadComplete(templateId == 4 ? 0 : mSelected);
    }

    /**
     * Rewrites groupSort as the position after sorting. Example: sorted ids [1, 2, 5] get sorts 0,
     * 1 and 2.
     */
    private void makeSureSortIndexIsRight(List<NavigationEntity> beanList) {
        for (int i = 0; i < beanList.size(); i++) {
            NavigationEntity entity = beanList.get(i);
            entity.setGroupSort(i);
        }
    }


    private void navigationListChange(List<NavigationEntity> navigationList, List<NavigationEntity> previousList) {
        // An empty list goes straight to the view, and the handler is not called, so no remove or
        // retain callbacks fire.
        if (navigationList == null || navigationList.isEmpty()) {
            mView.updateNavigationChanged(new ArrayList<NavigationEntity>());
        } else {
            // The handler compares the incoming list with previousList and reports added,
            // removed and retained entries through the callbacks above. The incoming list must be
            // a separate copy.
            mServiceTypeTagHandler.analyseServiceTypeTags(navigationList, previousList);
            mView.updateNavigationChanged(navigationList);
        }
    }

    private void notifyRetainedFragment(List<NavigationEntity> list) {
        // The city name and id come from CityManager at call time, not from mCityInfo.
        mView.notifyRetainedFragment(
                mCityInfo,
                list,
                CityManager.getInstance().getCityName(),
                CityManager.getInstance().getCityId());
    }

    private void notifyRemoveFragment(List<NavigationEntity> list) {
        mView.removeFragments(list);
    }

    private void notifyNewFragment(List<NavigationEntity> list) {

    }

    @Override
    public Class<? extends BaseFragment> getNavigationClass(int typeId) {
        // Returns null for an id with no fragment class.
        return mFragmentClasses.get(typeId);
    }

    @Override
    public NavigationEntity getNavigationEntity(int position) {
        // A position past the end gives null instead of throwing.
        return position >= mNavigationList.size() ? null : mNavigationList.get(position);
    }

    /**
     * 获取所有导航栏的类型
     */
    public List<NavigationEntity> getNavigationList(){
        return mNavigationList;
    }

    @Override
    public int getPositionByNavigationId(int navigationId) {
        int size = mNavigationList.size();
        for (int i = 0; i < size; i++) {
            NavigationEntity navigationEntity = mNavigationList.get(i);
            if (navigationId == navigationEntity.getNavigationId()) {
                return i;
            }
        }
        return -1;
    }

    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onSocketConnect(SocketConnectEvent event) {
        // Each connect event opens a manager from the event's settings and registers the adapter,
        // then registers the current pin.
        mConnectionManager = OkSocket.open(event.getConnectionInfo(), event.getOkOptions());
        mConnectionManager.registerReceiver(mSocketActionAdapter);
        registerNearCars(mView.getCurrentPinLngLat());
    }

    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void onSocketDisconnect(SocketDisconnectEvent event) {
        // Delivered only while subscribed; the guard makes repeat disconnects harmless.
        if (mConnectionManager != null) {
            resetConnectionManager();
        }
    }

    private IOkLocationManager.OnLocationDoneListener mContinueLocationDone = new IOkLocationManager.OnLocationDoneListener() {

        @Override
        public void OnLocationDone(OkLocationInfo okLocationInfo) {
            // A null fix is ignored. Otherwise the city name is normalised, the location city id
            // is set and the fix is posted as a LocationEvent.
            if (okLocationInfo != null) {
                String cityName = CityFormHelper.getFormCityName(okLocationInfo.getCityName());
                CityManager.getInstance().setLocationCityId(CityHelper.getCityId(cityName));
                EventBus.getDefault().post(new LocationEvent(okLocationInfo));
            }
        }
    };

    @Override
    public void hideAllCarMarker() {
        // Markers are removed but mCurrentCarInfoList is kept, so showAllCarMarker can redraw the
        // same cars.
        unRegisterNearCars();
        mView.showSomeCarsAreGone(mCurrentCarInfoList);
    }

    @Override
    public void showAllCarMarker() {
        registerNearCars(mView.getCurrentPinLngLat());
        // Falls back to a speed of 5000 when there is no socket or no options.
        long speed = (mConnectionManager != null && mConnectionManager.getOption() != null) ? mConnectionManager.getOption().getPulseFrequency() : 5000;
        mView.showSomeNewCars(mCurrentCarInfoList,speed);
    }

}
