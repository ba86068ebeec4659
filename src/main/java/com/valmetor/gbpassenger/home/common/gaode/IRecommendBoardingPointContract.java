/*
 * Pairs a presenter that asks for recommended pickup spots near a coordinate in a city with a view
 * that receives the resulting spot list.
 */
package com.valmetor.gbpassenger.home.common.gaode;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.home.normal.data.SportBean;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

import java.util.List;

public interface IRecommendBoardingPointContract {
    interface IRecommendBoardingPointPresenter {
        void fetchRecommendAddrPoint(OkLocationInfo.LngLat location, String city);
    }

    interface IRecommendBoardingPointView extends IBaseView {
        void showRecommendPort(List<SportBean> spotsInfo);
    }
}
