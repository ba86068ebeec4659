/*
 * Defines the contract between the container screen's view and its presenter. The presenter
 * fetches navigation entries and maps navigation ids, tab positions and navigation types to
 * entries and fragment classes. The view receives the outcomes: page selection, load completion
 * and errors, navigation changes, fragments retained for a city, logout, and showing or hiding a
 * warning message.
 */
package com.valmetor.gbpassenger.home.container;

import cn.xuhao.android.lib.fragment.BaseFragment;
import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.citymanager.data.CityInfo;
import com.valmetor.gbpassenger.home.container.data.NavigationEntity;

import java.util.List;

public interface ContainerContract {

    interface View extends IBaseView {

        void selectPage(int position);

        void showNavigationError();

        void notifyResumeToFront(List<NavigationEntity> list);

        void notifyRetainedFragment(CityInfo cityInfo, List<NavigationEntity> retainList, String cityName, String cityId);

        void onLogout();

        void removeFragments(List<NavigationEntity> mNavigations);

        void updateNavigationChanged(List<NavigationEntity> navigationEntities);

        void navigationLoadComplete(int selectedPosition);

        void showWarningMsg(String string);

        void hideWarningMsg();
    }

    interface Presenter {
        void fetchNavigation();

        /**
         * Converts a navigation id into the tab position that getNavigationEntity takes.
         */
        int getPositionByNavigationId(int navigationId);


        NavigationEntity getNavigationEntity(int position);

        /**
         * Returns the BaseFragment subclass that corresponds to the given navigation type.
         */
        Class<? extends BaseFragment> getNavigationClass(int navigationType);
    }
}
