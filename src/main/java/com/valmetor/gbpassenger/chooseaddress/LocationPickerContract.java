/*
 * Contract for a location picker screen: LocationPickerView lists what the presenter can ask the
 * screen to show (title and city, loading and failure states, history, search and geocoding
 * results, home and company addresses, mode switches, delete and collect outcomes), and Presenter
 * lists the operations the screen drives (initialising, fetching favourites, searching, changing
 * city, deleting history, handling row clicks, returning a picked place). Both are interfaces
 * only; LocationPickerPresenter implements part of Presenter.
 */
package com.valmetor.gbpassenger.chooseaddress;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.chooseaddress.data.FavoriteAddressInfo;

import java.util.List;

/**
 * Holds no state; it only groups the two interfaces.
 */
public class LocationPickerContract {

    public interface LocationPickerView extends IBaseView {

        void setResult(Intent intent);
        //显示标题和城市名
        void showTittleAndCityName(int titleRes, String cityName, int showCity);

        void cityChange(String cityName);
        //设置展示城市
        void showCityName(String cityName);
        //隐藏城市箭头
        void hideCityArrow();
        /**
         * Two loading states exist: a general one paired with stopLoading and failLoading, and an
         * address-specific one paired with closeAddrLoading.
         */
        void showLoading();

        void showAddrLoading();

        void closeAddrLoading();

        void stopLoading();

        void showMessageDialog(String message);

        void failLoading();
        //显示最近记录地址
        void showHistoryAddress(List<FavoriteAddressInfo> favoriteAddressBeans);

        void showSearchNoResult();

        void hideSearchNoResult();
        //显示搜索结果
        void showQueryResult(List<FavoriteAddressInfo> favoriteAddressBeans);

        //清除搜索结果
        void clearAddressData();

        //显示家的地址
        void showHomeAddress(FavoriteAddressInfo mHomeAddressInfoBean);
        //显示公司地址
        void showCompanyAddress(FavoriteAddressInfo mCompanyAddressInfoBean);
        void showCollectionNum(String collectionNum);
        //普通模式
        void showNormalView();
        //出租车模式
        void showTaxiView();
        //inter模式
        void showInterView();

        /**
         * Takes the list position so the screen can remove that row without reloading; the message
         * is passed through for display.
         */
        void deleteHistoryAddresSuccess(int position,String msg);

        void deleteHistoryAddresFail(String msg);
        //搜索结果
        void showQueryGeoResult(List<FavoriteAddressInfo> pois);
        //添加收藏地点成功
        void collectAddressSuccess(int addType);
        //添加收藏地点失败
        void collectAddressFail(@Nullable String msg, int addType);
    }

    /**
     * LocationPickerPresenter supplies selectCity, the getters, filterAddressInfoData and stub
     * versions of deleteHistoryAddress and onItemChildClick; subclasses provide the rest.
     */
    public interface Presenter {
        //初始化
        void initView();
        //拉取收藏数据
        void fetchData();
        //输入地址后,查询返回结果
        void search(String lastCityName, boolean isPickMapVisible);
        
        /**
         * Desc: 选择城市
         */
        void selectCity(String cityName);

        String getCityName();

        boolean getIsStart();

        int getServiceType();

        /**
         * statePosition is separate from addressId so a success callback can refer to the row
         * position while the id identifies the stored address.
         */
        void deleteHistoryAddress(int addressId, int statePosition);

        /**
         * Receives the adapter and position rather than the item, so the implementation fetches
         * the item itself.
         */
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

        void setCityId(String cityId);

        /**
         * In LocationPickerPresenter the result keeps entries of the first list that are absent
         * from the second, with duplicates dropped.
         */
        List<FavoriteAddressInfo> filterAddressInfoData(List<FavoriteAddressInfo> add, List<FavoriteAddressInfo> all);

        void startReGeocoder(FavoriteAddressInfo mAddressInfo);

        void setResult(FavoriteAddressInfo pickedPoi);
    }
}
