/*
 * Defines both sides of the choose-home screen. ChooseHomeActivity implements View, so the
 * presenter can update the list, loading and no-result views or finish the screen. The activity
 * drives the Presenter with queries, saves and city changes.
 */
package com.valmetor.gbpassenger.chooseaddress;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.chooseaddress.data.FavoriteAddressInfo;

import java.util.List;

public class ChooseHomeContract {
    public interface View extends IBaseView {

        void sure(FavoriteAddressInfo favoriteAddressInfo);

        void notifyCollectionList();

        void showToastMsg(String e);

        void notifyAdapter(List<FavoriteAddressInfo> searchList);

        void hideSearchNoResult();

        void showSearchNoResult();

        void showAddrLoading();

        void closeAddrLoading();


    }

    public interface Presenter {

        //查询附近的兴趣点
        void queryPosition(String keyword, boolean isSearch);

        void addHome(FavoriteAddressInfo poiInfo, String type, String addrId, int positon);

        void searchPassBack();

        void onCityChange(String cityName);


    }
}
