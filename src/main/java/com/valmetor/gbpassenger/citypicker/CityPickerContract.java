/*
 * Pairs the two interfaces between the city picker screen and its presenter: View receives loading
 * state, current-city text, list data, mode changes and the final result intent, while Presenter
 * is driven by the screen's setup, fetch, location-tap and city-selection calls.
 */
package com.valmetor.gbpassenger.citypicker;

import android.content.Intent;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.citypicker.data.CityListData;

import java.util.List;

public class CityPickerContract {
    public interface View extends IBaseView{
        void stopLoadingLayout();
        void failLoadingLayout();
        void startLoadingLayout();
        void showCurrentCitySuccessText(String currentyCity);
        void showCurrentCityFailText(String currentyCityByNet);
        void showNormalView();
        void showInterView();
        void showUsuallyCity(List<CityListData> commonCity);
        void initCityBar(String[] side);
        void showCityListData(List<CityListData> cityListDatas);
        void showTravelAroundView();
        void setResult(Intent intent);
    }

    public interface Presenter {
        void fetchData();
        void checkLocCityNoSever();
        void setResult(CityListData city);
        void initView();
    }
}
