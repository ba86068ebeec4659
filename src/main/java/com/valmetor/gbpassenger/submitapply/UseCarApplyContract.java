/*
 * Defines the view and presenter pair for the car-use application screen, with the same calls as
 * the travel contract apart from setSubmitState. The presenter loads form data by scene or by an
 * earlier application id and submits a bean, and the view receives the results.
 */
package com.valmetor.gbpassenger.submitapply;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.submitapply.data.SubmitDataBean;
import com.valmetor.gbpassenger.submitapply.data.UserSubmitShowBean;

public class UseCarApplyContract {
    public interface View extends IBaseView {
        void stopLoading();
        void failLoading();
        void adapterData(UserSubmitShowBean beans);


        void submitSuccess();
        void submitFailed(String msg);

        void adapterResetData(UserSubmitShowBean resetData);

        void noSceneError(String msg);
    }

    public interface Presenter {
        void getData(String sceneId);
        void submit(SubmitDataBean submitBean);

        void getResetData(String applyID);
    }
}
