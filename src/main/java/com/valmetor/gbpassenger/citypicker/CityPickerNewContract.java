/*
 * Links the city picker's screen and its logic: the screen calls Presenter to load cities, check
 * the location city and turn a chosen city into a result, and the presenter drives View to fill
 * the lists and side bar, switch loading states, show current-city text and return the result
 * Intent.
 */
package com.valmetor.gbpassenger.citypicker;

import android.content.Intent;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.citypicker.data.CityListNewData;

import java.util.List;

public class CityPickerNewContract {


    public interface Presenter {
        void initView();
        void fetchData();

        void fetchCustomerCityData();

        void checkLocCityNoSever();

        void checkCustomerLocCityNoSever();

        void setResult(CityListNewData entity);
    }


    public interface View extends IBaseView{


        void showUsuallyCity(List<CityListNewData> commonCity);

        void initCityBar(String[] list);

        void showCityListData(List<CityListNewData> cityListDatas);

        void setResult(Intent intent);

        void showNormalView();

        void showInterView();

        void showTravelAroundView();

        void stopLoadingLayout();

        void failLoadingLayout();

        void startLoadingLayout();

        void showCurrentCitySuccessText(String text);

        void showCurrentCityFailText(String text);

    }

}
