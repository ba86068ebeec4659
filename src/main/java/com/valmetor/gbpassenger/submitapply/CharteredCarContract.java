/*
 * Declares the chartered-car form contract. The presenter loads a new form by scene, reloads one
 * by apply id, or submits it. The view receives form data, a reset form, a missing-scene message
 * or the submit outcome, and ends loading.
 */
package com.valmetor.gbpassenger.submitapply;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.submitapply.data.SubmitDataBean;
import com.valmetor.gbpassenger.submitapply.data.UserSubmitShowBean;

public class CharteredCarContract {
    public interface Presenter  {

        void getData(String sceneId);

        void getResetData(String applyId);


        void submit(SubmitDataBean data);
    }
    public interface  View extends IBaseView {

        void stopLoading();

        void failLoading();

        /**
         * 初始化提交包车页面数据
         * @param data
         */
        void adapterData(UserSubmitShowBean data);

        void adapterResetData( UserSubmitShowBean data );

        void noSceneError(String msg);

        void submitFailed(String string);

        void submitSuccess();
    }
}
