/*
 * Posts cityId and serviceTypeId to the board-service endpoint and forwards the response's title
 * and service list to the view. If the response or its body is missing, the view gets
 * updateVehicleView(null, null), so it must accept nulls. Only onSuccess is overridden here, so on
 * a failed request this code does not update the view at all.
 */
package com.valmetor.gbpassenger.home.vehicle;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.home.normal.data.BoardServiceResp;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.galvalin.network.PaxOk;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class VehiclePresenter extends AbsPresenter<VehicleContract.IVehicleView> implements VehicleContract.IVehiclePresenter {
    public VehiclePresenter(@NonNull VehicleContract.IVehicleView view) {
        super(view);
    }

    @Override
    public void requestVehicle(String cityId,int serviceTypeId) {
        PaxOk.post(RequestUrl.getBoardService())
                .params("cityId", cityId)
                .params("serviceTypeId", serviceTypeId)
                .execute(new JsonCallback<BaseResp<BoardServiceResp>>(getContext()) {

                    @Override
                    public void onSuccess(BaseResp<BoardServiceResp> data, Call call, Response response) {

                        // data.data.list can still be null even when the body is present, and it
                        // is passed on as it is.
                        if (data != null && data.data != null){
                            List<BoardServiceResp.ServiceBean> list = data.data.list;
                            mView.updateVehicleView(data.data.title,list);
                        }else {
                            mView.updateVehicleView(null,null);
                        }


                    }
                });
    }
}
