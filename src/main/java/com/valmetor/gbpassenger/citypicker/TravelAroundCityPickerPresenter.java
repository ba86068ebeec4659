/*
 * Presents a city list in the travel-around view instead of the normal view, and reuses
 * CityPickerPresenter's city loading.
 */
package com.valmetor.gbpassenger.citypicker;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.utils.ConvertUtils;
import cn.xuhao.android.lib.utils.NetUtil;

import com.valmetor.gbpassenger.PaxApplication;

/**
 * @description：周边市区列表
 */

public class TravelAroundCityPickerPresenter extends CityPickerPresenter {

    public TravelAroundCityPickerPresenter(@NonNull CityPickerContract.View view, int serviceType, boolean isStart) {
        super(view, serviceType, isStart);
    }

    @Override
    public void initView() {
        mView.showTravelAroundView();
    }

    /**
     * Unlike HqCityPickerPresenter.fetchData, this makes no frequent-city request. A negative
     * stored version is still sent as 0, and without a network the loading layout fails.
     */
    @Override
    public void fetchData() {
        String cityListVersion = PaxApplication.PF.getCityListVersion();
        int version = ConvertUtils.convert2Int(cityListVersion);
        if (version < 0) {
            version = 0;
        }
        if (NetUtil.isNetworkConnected(getContext())) {
            getCities(version);
        } else {
            mView.failLoadingLayout();
        }
    }
}
