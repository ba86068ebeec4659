/*
 * Pairs a presenter that requests vehicle services for a city and service type with a view that
 * receives a title and a list of services.
 */
package com.valmetor.gbpassenger.home.vehicle;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.home.normal.data.BoardServiceResp;

import java.util.List;

public interface VehicleContract {

    interface IVehiclePresenter{
        void requestVehicle(String cityId,int serviceTypeId);
    }

    interface IVehicleView extends IBaseView{
        void updateVehicleView(String title, List<BoardServiceResp.ServiceBean> data);
    }
}
