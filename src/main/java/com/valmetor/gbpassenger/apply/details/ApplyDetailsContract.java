/*
 * Pairs the presenter calls for the application details screen with the view callbacks that
 * receive their results. The calls load trip data, revoke an application, and fetch scenes before
 * editing; the callbacks deliver data, a revoke code and loading states.
 */
package com.valmetor.gbpassenger.apply.details;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.examinapply.data.ExaminAppDetailsBean;

public class ApplyDetailsContract {


    interface Presenter {
        void getSceneList(String applyNumber, String templateId);
        void getTripData(String travelId);

        void revoke(String id);


    }


    interface ApplyDetailsView extends IBaseView {


        void showTripData(ExaminAppDetailsBean cLDetailsBean);


        void revokeData(int code);

        void startLoading();

        void stopLoading();

        void failLoading();


    }
}
