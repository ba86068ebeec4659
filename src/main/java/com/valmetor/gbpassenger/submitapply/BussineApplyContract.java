/*
 * Pairs the car-use approval screen with its presenter: getData requests the module list, and the
 * view receives it through adapterData or the loading callbacks.
 */
package com.valmetor.gbpassenger.submitapply;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.homenew.data.HomeUseCarApprovalModuleBean;

import java.util.List;

public class BussineApplyContract {
    public interface Presenter  {

        void getData();
    }
    public interface  View extends IBaseView {

        void adapterData(List<HomeUseCarApprovalModuleBean> mResponse);

        void failLoading();

        void startLoading();

        void stopLoading();

    }
}
