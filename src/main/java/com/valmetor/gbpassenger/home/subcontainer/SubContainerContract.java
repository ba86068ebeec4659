/*
 * Defines the view and presenter sides of the home sub-container. SubView lets a presenter read
 * the map pin, the current car type and the location, and push navigation, page and nearby-car
 * changes to the screen. SubPresenter loads navigation entries and tracks nearby cars for a point.
 * It also maps positions, navigation ids and type ids to entries and fragment classes.
 */
package com.valmetor.gbpassenger.home.subcontainer;

import cn.xuhao.android.lib.fragment.BaseFragment;
import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.citymanager.data.CityInfo;
import com.valmetor.gbpassenger.home.container.data.NavigationEntity;
import com.valmetor.gbpassenger.home.data.CarInfo;
import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.homenew.data.UserSceneServiceTypeBean;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

import java.util.List;

public interface SubContainerContract {
    /**
     * Extends IBaseView, so implementers also carry that base view contract.
     */
    interface SubView extends IBaseView {
        //1：逻辑处理 =============================================
        //获取当前的pin的地图位置
        OkLocationInfo.LngLat getCurrentPinLngLat();

        //获取当前的车型
        CarTypeResponse.CarType getCurrCarType();

        void showNavigationError();

        void navigationLoadComplete(int defaultIndex);

        void showWarningMsg(String msg);

        void hideWarningMsg();

        /**
         * Separate from getCurrentPinLngLat: this returns a full OkLocationInfo, the other only a
         * pin's LngLat.
         */
        OkLocationInfo getMyLocation();

        //重新选择当前的page
        void selectPage(int position);

        //更新可变的navigation
        void updateNavigationChanged(List<NavigationEntity> navigations);

        //通知fragment去掉
        void removeFragments(List<NavigationEntity> clearList);

        //有新车出现
        void showSomeNewCars(List<CarInfo> newCarsList, long duration);

        //有车还在
        void showSomeStillHereCars(List<CarInfo> stillHereList, long duration);

        //有车走了
        void showSomeCarsAreGone(List<CarInfo> goneCars);

        //在重新开始的时候需要重新创建所有的Fragment
        void notifyResumeToFront(List<NavigationEntity> currentTypes);

        void onLogout();

        //2：网络数据处理===================================

        /**
         * 刷新导航列表
         */
        void refreshNavigation(List<UserSceneServiceTypeBean> userSceneServiceTypeBeans);

        /**
         * 通知保留的fragment更新
         *
         * @param cityInfo cityInfo
         */
        void notifyRetainedFragment(CityInfo cityInfo, List<NavigationEntity> retainedList, String cityName, String cityId);
    }

    /**
     * Unlike SubView, this side extends no base interface.
     */
    interface SubPresenter {
        //获取导航
        void fetchNavigation();

        /**
         * Takes the same UserSceneServiceTypeBean list type as SubView.refreshNavigation.
         */
        void refreshNavigation(List<UserSceneServiceTypeBean> serviceTypes);

        /**
         * Takes a point of the same LngLat type that SubView.getCurrentPinLngLat returns.
         */
        void registerNearCars(OkLocationInfo.LngLat pointLatLng);

        //页面任务相关==========
        NavigationEntity getNavigationEntity(int position);

        /**
         * Takes a navigation id and returns the page position for it. This is the reverse of
         * getNavigationEntity.
         */
        int getPositionByNavigationId(int navigationId);

        //4:View相关==================================
        void hideAllCarMarker();

        /**
         * Counterpart of hideAllCarMarker just above.
         */
        void showAllCarMarker();

        /**
         * Returns the fragment class registered for the navigation type typeId.
         */
        Class<? extends BaseFragment> getNavigationClass(int typeId);
    }
}
