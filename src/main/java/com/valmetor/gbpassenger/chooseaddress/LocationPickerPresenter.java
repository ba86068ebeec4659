/*
 * Abstract base for location picker presenters that keeps the screen's context: city name, service
 * type, whether the pick is a start point, a revenue flag and the current data mode. selectCity
 * updates the city and calls the subclass's onCityChange only when the name really differs.
 * filterAddressInfoData removes history entries already present in another list or repeated, and
 * getFavoriteAddressInfo passes through only entries with an address.
 */
package com.valmetor.gbpassenger.chooseaddress;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.chooseaddress.data.FavoriteAddressInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public abstract class LocationPickerPresenter extends AbsPresenter<LocationPickerContract.LocationPickerView> implements LocationPickerContract.Presenter {

    /**
     * Protected so subclasses can read and change the picker state directly.
     */
    protected String mCityName;
    protected int mServiceType;
    protected boolean mIsStart;
    protected boolean mIsRevenue;
    public static final int NORMAL_MODE = 1;
    public static final int EDIT_SEARCH_MODE = 2;
    public static final int NEAR_SEARCH_MODE = 3;
    /**
     * Defaults to 0, which matches none of the mode constants until setmDataMode is called.
     */
    private int mDataMode;

    public LocationPickerPresenter(@NonNull LocationPickerContract.LocationPickerView view,
                                   String cityName,
                                   int serviceType,
                                   boolean isStart,
                                   boolean IsRevenue) {
        super(view);
        mCityName = cityName;
        mServiceType = serviceType;
        mIsStart = isStart;
        mIsRevenue = IsRevenue;
        /**
         * 定制 只要选择，一定作为起点
         */
        if (mServiceType == 5) {
            mIsStart = true;
        }
    }

    @Override
    public void selectCity(String cityName) {
        // TextUtils.equals treats two nulls as equal, so re-selecting the current city, or null
        // when the city is null, triggers no callback.
        if (!TextUtils.equals(mCityName, cityName)) {
            mCityName = cityName;
            onCityChange(mCityName);
        }
    }

    //城市变化回调
    public abstract void onCityChange(String cityName);


    @Override
    public String getCityName() {
        return mCityName;
    }

    @Override
    public boolean getIsStart() {
        return mIsStart;
    }

    @Override
    public int getServiceType() {
        return mServiceType;
    }

    public int getmDataMode() {
        return mDataMode;
    }

    public void setmDataMode(int mDataMode) {
        this.mDataMode = mDataMode;
    }

    // 遍历历史地点集合，过滤重复的地点
    @Override
    public List<FavoriteAddressInfo> filterAddressInfoData(List<FavoriteAddressInfo> history, List<FavoriteAddressInfo> data) {
        // Both lists must be non-null: iterating a null history or building a HashSet from null
        // data throws NullPointerException.
        ArrayList<FavoriteAddressInfo> template = new ArrayList<FavoriteAddressInfo>();
        // Seeding the set with data lets one add() both reject items found in data and reject
        // repeats within history; matching uses FavoriteAddressInfo's equals and hashCode.
        HashSet<FavoriteAddressInfo> type = new HashSet<FavoriteAddressInfo>(data);

        for (FavoriteAddressInfo infoBean : history) {
            // Example: history [A, B, A, C] and data [B] give set {B}; A is added and kept, B is
            // rejected, the second A is rejected, C is kept, so the result is [A, C] in history
            // order.
            if (type.add(infoBean)) {
                template.add(infoBean);
            }
        }
        return template;
    }

    public FavoriteAddressInfo getFavoriteAddressInfo(FavoriteAddressInfo infoBean) {
        FavoriteAddressInfo favoriteAddressInfo = null;
        // Returns the same instance, not a copy, or null when the entry is null or its address is
        // null or empty.
        if (infoBean != null && !TextUtils.isEmpty(infoBean.address)) {
            favoriteAddressInfo = infoBean;
        }
        return favoriteAddressInfo;
    }

    @Override
    public void deleteHistoryAddress(int addressId, int statePosition) {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (mDataMode == EDIT_SEARCH_MODE) {
            FavoriteAddressInfo infoBean = (FavoriteAddressInfo) adapter.getItem(position);
        }
    }
}
