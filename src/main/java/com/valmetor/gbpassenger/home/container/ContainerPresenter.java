/*
 * Drives the home screen's tab container: it loads the navigation list for the current city and
 * login token, sorts it, and hands it to a ServiceTypeTagHandler, whose callbacks route removed
 * and retained entries to the view before the view gets the new list. onCreate sets up the shared
 * state: it reads the current city, registers a CityManager listener and EventBus, and starts
 * location requests whose results update the located city id and are reposted as LocationEvent. A
 * change of city id or a LoginEvent triggers fetchNavigation, and onDestroy removes both
 * registrations. The view also asks it for fragment classes by navigation type and for entries by
 * position or id in mNavigationList.
 */
package com.valmetor.gbpassenger.home.container;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.fragment.BaseFragment;
import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.citymanager.CityManager;
import com.valmetor.gbpassenger.citymanager.data.CityInfo;
import com.valmetor.gbpassenger.citypicker.CityFormHelper;
import com.valmetor.gbpassenger.citypicker.CityHelper;
import com.valmetor.gbpassenger.config.PfConfig;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.eventdata.LocationEvent;
import com.valmetor.gbpassenger.data.eventdata.LoginEvent;
import com.valmetor.gbpassenger.data.eventdata.LogoutEvent;
import com.valmetor.gbpassenger.home.airport.AirPortFragment;
import com.valmetor.gbpassenger.home.container.data.NavigationEntity;
import com.valmetor.gbpassenger.home.container.data.NavigationResponse;
import com.valmetor.gbpassenger.home.container.servicetypetag.ServiceTypeTagHandler;
import com.valmetor.gbpassenger.home.normal.NormalFragment;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.xuhao.android.locationmap.location.sdk.OkLocation;
import com.xuhao.android.locationmap.location.sdk.OkLocationCtrlOptions;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.xuhao.android.locationmap.location.sdk.interfaces.IOkLocationManager;
import com.galvalin.network.PaxOk;
import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.request.PostRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContainerPresenter extends AbsPresenter<ContainerContract.View>
    implements ContainerContract.Presenter {
    /**
     * Group index that the server marks as selected. It is set only by a successful response and
     * is still reported to the view in onAfter after a failure, starting at 0.
     */
    private int mSelected;


    /**
     * City whose id is sent as the cityId parameter; null sends an empty string. It is read in
     * onCreate and afterwards replaced only by the city-change listener.
     */
    private CityInfo           mCityInfo;
    /**
     * Positions used by getNavigationEntity and getPositionByNavigationId index this list. It is
     * also passed to the tag handler alongside each new list, and whether it is empty decides
     * which error onError shows.
     */
    private List<NavigationEntity> mNavigationList = new ArrayList<>();

    // 定位

    private IOkLocationManager.OnLocationDoneListener mContinueLocationDone =
        new IOkLocationManager.OnLocationDoneListener() {
            @Override
            public void OnLocationDone(OkLocationInfo okLocationInfo) {
                // Null results are dropped. Otherwise the city name is normalised by
                // CityFormHelper and mapped to an id for CityManager's located city, and the raw
                // info is reposted on EventBus.
                if (okLocationInfo != null) {
                    String cityName = CityFormHelper.getFormCityName(okLocationInfo.getCityName());
                    CityManager.getInstance().setLocationCityId(CityHelper.getCityId(cityName));
                    EventBus.getDefault().post(new LocationEvent(okLocationInfo));
                }
            }
        };

    /**
     * Fragment classes are registered in the constructor, before onCreate, so getNavigationClass
     * answers as soon as the presenter exists.
     */
    public ContainerPresenter(@NonNull ContainerContract.View view) {
        super(view);
        initFragmentClasses();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mCityInfo = CityManager.getInstance().getCityInfo();
        CityManager.getInstance().addOnCityChangeListener(mOnCityChangeListener);
        // Both subscriptions are sticky, so registering here at once replays the last posted
        // LoginEvent or LogoutEvent; a login made before this screen existed still triggers
        // fetchNavigation.
        EventBus.getDefault().register(this);
        OkLocation.with(getContext().getApplicationContext())
            .onDone(mContinueLocationDone)
            .options(
                new OkLocationCtrlOptions.Builder(OkLocationCtrlOptions.getDefault()).setOnceLocated(false)
                    .build())
            .request();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored value is a millisecond timestamp, or -1 when none is pending. For example,
        // stored at t and resumed at t + 300000 (1000 * 60 * 5 ms), the check passes, the marker
        // is reset to -1 so the view is notified only once, and the view receives the current
        // list.
        long background = new PfConfig(getContext()).getBackgroundMills();
        if(background != -1){
            if ((System.currentTimeMillis() - background) >= 1000 * 60 * 5) {
                new PfConfig(getContext()).setBackgroundMills(-1);
                mView.notifyResumeToFront(mNavigationList);
            }
        }
    }

    /**
     * Maps navigation type to fragment class: 1 to NormalFragment, 2 to AirPortFragment.
     * SparseArray.get returns null for any other type.
     */
    private SparseArray<Class<? extends BaseFragment>> mFragmentClasses;

    private void initFragmentClasses() {
        mFragmentClasses = new SparseArray<>();
        mFragmentClasses.put(1, NormalFragment.class);
        mFragmentClasses.put(2, AirPortFragment.class); //接机送机
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in onCreate; otherwise EventBus and CityManager would keep
        // calling into a destroyed presenter.
        CityManager.getInstance().removeOnCityChangeListener(mOnCityChangeListener);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        fetchNavigation();
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent logoutEvent) {
        // Acted on only when Login reports no session, so a sticky LogoutEvent replayed while the
        // user is logged in changes nothing.
        if (!Login.isLogin()) {
            /* 清空数据  */
            mView.onLogout();
            PaxApplication.PF.setLogout(true);
            PaxApplication.PF.setIsFirstShowPayHInt(true);
        }
    }

    /*
     * 获取Tab数据列表
     */
    @Override
    public void fetchNavigation() {

        // The token is read from Login on every call, so a fetch after login uses the new session.
        PostRequest post = PaxOk.post(RequestUrl.getNewNavigation())
            .params("cityId", (mCityInfo == null ? "" : mCityInfo.getCityId()))
            .params("token", Login.getToken());
        post.execute(new JsonCallback<NavigationResponse>(getContext()) {

            @Override
            public void onBefore(BaseRequest request) {
            }

            @Override
            public void onSuccess(NavigationResponse response, Call call, Response response_raw) {
                // A null parsed response leaves the list, the view and mSelected unchanged.
                if (response == null) {
                    return;
                }
                try {
                    mSelected = response.selectedGroup;
                    List<NavigationEntity> body = response.navigationList;
                    // A null list changes nothing. An empty list skips hiding the warning and
                    // sorting, but still reaches navigationListChange, which clears the view's
                    // tabs.
                    if (body != null) {
                        if (!body.isEmpty()) {
                            mView.hideWarningMsg();

                            // Sorts by NavigationEntity's natural ordering, then rewrites
                            // groupSort to each entry's index: three sorted entries get 0, 1 and
                            // 2, whatever values they arrived with.
                            Collections.sort(body);
                            makeSureSortIndexIsRight(body);
                        }
                        navigationListChange(body);
                    }
                } catch (Exception e) {
                    // Exceptions from sorting or from the view updates are printed and swallowed,
                    // so the callback never throws.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // With nothing loaded yet the view shows a full error. Otherwise the old tabs stay
                // and only an update warning is shown.
                if (mNavigationList.isEmpty()) {
                    mView.showNavigationError();
                } else {
                    mView.showWarningMsg(
                        ContainerPresenter.this.getString(R.string.home_navigation_update_warning));
                }
            }

            @Override
            public void onAfter(NavigationResponse response, Exception e) {
                mView.navigationLoadComplete(mSelected);
            }

            /**
             * 确保Group排序值正确，与显示一致
             * @param body
             */
            private void makeSureSortIndexIsRight(List<NavigationEntity> body) {
                for (int i = 0; i < body.size(); ++i) {
                    NavigationEntity pair = body.get(i);
                    pair.setGroupSort(i);
                }
            }
        });
    }

    /**
     * Null or empty input sends the view a new empty list and bypasses the tag handler. Otherwise
     * the new list and mNavigationList go to the handler, whose callbacks below notify the view,
     * and then the view receives the new list.
     */
    private void navigationListChange(List<NavigationEntity> navigations) {
        if (navigations == null || navigations.isEmpty()) {
            mView.updateNavigationChanged(new ArrayList<>());
            return;
        }

        mServiceTypeTagHandler.analyseServiceTypeTags(navigations, mNavigationList);
        mView.updateNavigationChanged(navigations);
    }

    //服务类型处理
    private ServiceTypeTagHandler<NavigationEntity> mServiceTypeTagHandler =
        new ServiceTypeTagHandler<>(
            new ServiceTypeTagHandler.ServiceTypeCallBack<NavigationEntity>() {

                @Override
                public void onServiceTypeAdd(List<NavigationEntity> serviceEntities) {
                    notifyNewFragment(serviceEntities);
                }

                @Override
                public void onServiceTypeRemove(List<NavigationEntity> serviceEntities) {
                    notifyRemoveFragment(serviceEntities);
                }

                @Override
                public void onServiceTypeRetained(List<NavigationEntity> serviceEntities) {
                    notifyRetainedFragment(serviceEntities);
                }

                @Override
                public void onSelectDefault(List<NavigationEntity> serviceEntities) {

                }
            });

    private CityManager.OnCityChangeListener mOnCityChangeListener =
        new CityManager.OnCityChangeListener() {
            @Override
            public void onCityChange(CityInfo cityInfo, @NonNull String msg,
                @NonNull String oldCityId) {
                // A null city clears mCityInfo and resends the current list as retained, without a
                // new fetch.
                if (cityInfo == null) {
                    ContainerPresenter.this.mCityInfo = null;
                    notifyRetainedFragment(mNavigationList);
                } else {
                    // A non-empty message is toasted even when the id is unchanged. The list is
                    // refetched only when no city was set or the id differs, so repeated callbacks
                    // for the same city make no request.
                    if (!TextUtils.isEmpty(msg)) {
                        showToast(msg);
                    }

                    if (ContainerPresenter.this.mCityInfo == null || !TextUtils.equals(
                        ContainerPresenter.this.mCityInfo.getCityId(), cityInfo.getCityId())) {

                        ContainerPresenter.this.mCityInfo = cityInfo;
                        fetchNavigation();
                    }
                }
            }
        };

    /**
     * The city name and id are read from CityManager at call time, alongside the presenter's own
     * mCityInfo, which may be null.
     */
    private void notifyRetainedFragment(List<NavigationEntity> serviceEntities) {
        mView.notifyRetainedFragment(mCityInfo, serviceEntities,
            CityManager.getInstance().getCityName(),
            CityManager.getInstance().getCityId());
    }

    private void notifyRemoveFragment(List<NavigationEntity> serviceEntities) {
        mView.removeFragments(serviceEntities);
    }

    private void notifyNewFragment(List<NavigationEntity> serviceEntities) {
    }

    @Override
    public Class<? extends BaseFragment> getNavigationClass(int navigationType) {
        return mFragmentClasses.get(navigationType);
    }

    @Override
    public NavigationEntity getNavigationEntity(int position) {
        // A position at or past the end yields null instead of throwing.
        return (position >= mNavigationList
            .size()) ? null : mNavigationList.get(position);
    }

    public List<NavigationEntity> getNavigationList() {
        return mNavigationList;
    }

    @Override public int getPositionByNavigationId(int navigationId) {
        int size = mNavigationList.size();
        // Linear search returning the first match, or -1 when absent; for ids [3, 7], a search for
        // 7 returns 1.
        for (int i = 0; i < size; ++ i) {
            NavigationEntity entity = mNavigationList.get(i);
            if (navigationId == entity.getNavigationId()) {
                return i;
            }
        }
        return -1;
    }
}
