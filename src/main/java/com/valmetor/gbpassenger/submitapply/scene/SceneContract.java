/*
 * Contract for the scene screen: the presenter loads data for an app type, and the view receives a
 * SceneBean or loading-state updates.
 */
package com.valmetor.gbpassenger.submitapply.scene;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.submitapply.data.SceneBean;

public class SceneContract {

    public interface View extends IBaseView {
        void adapterData(SceneBean bean);
        void failLoading();
        void stopLoading();
    }
    public interface Presenter {
        void getData(String appType);
    }
}
