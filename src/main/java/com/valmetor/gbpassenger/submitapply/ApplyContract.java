/*
 * Contract between the apply-scene screen and its presenter. The presenter fetches scenes and
 * reports through the View's loading callbacks, adapterData or finishActivity, and computes tab
 * indices, where -1 means none.
 */
package com.valmetor.gbpassenger.submitapply;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.homenew.data.ApplySceneListBean;

import java.util.List;

public class ApplyContract {

    public interface View extends IBaseView {

        void adapterData(List<ApplySceneListBean.SceneListBean> mResponse);

        void finishActivity();

        void startLoading();

        void stopLoading();

        void failLoading();

    }

    public interface Presenter {
        void getSceneList();

        int getFirstPermitPosition(List<ApplySceneListBean.SceneListBean> mSceneList);

        int getReApplyPosition(List<ApplySceneListBean.SceneListBean> mSceneList, String mTemplateId);
    }
}
