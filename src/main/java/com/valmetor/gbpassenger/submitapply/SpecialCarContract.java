/*
 * Declares the two roles of the car-application screen: the presenter loads form data by scene or
 * by existing application, fetches base prices and submits the form, and the view receives each
 * outcome through its data, error, loading and submit callbacks.
 */
package com.valmetor.gbpassenger.submitapply;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.submitapply.data.CarGroupBean;
import com.valmetor.gbpassenger.submitapply.data.SubmitDataBean;
import com.valmetor.gbpassenger.submitapply.data.UserSubmitShowBean;

import java.util.List;

/**
 * 选车页面
 */

public class SpecialCarContract {

    public interface View extends IBaseView {

        void adapterData(UserSubmitShowBean data);

        void adapterResetData(UserSubmitShowBean data);

        void adapterBasePriceData(List<CarGroupBean> carGroupList);

        /**
         * The presenter calls this with the raw server message when a reply carries code 10008.
         */
        void noSceneError(String msg);

        void failLoading();

        void stopLoading();

        void submitSuccess();

        void submitFailed(String msg);
    }

    public interface Presenter {

        void getData(String sceneId);

        void getResetData(String applyId);

        void getBasePrice(String sceneId, String cityId, String serviceTypeId);

        void submit(SubmitDataBean dataBean);
    }
}
