/*
 * Declares the recheck details roles: the presenter fetches by apply and approval id, and the view
 * receives the bean through showData or a change of loading state.
 */
package com.valmetor.gbpassenger.examinapply.detalis;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.examinapply.data.RecheckExamineAppDetailsBean;

public class RecheckExamineDetailsContract {
    interface Presenter {
        void getData(String applyId, String approvalId);
    }

    interface View extends IBaseView {
        void showData(RecheckExamineAppDetailsBean detailsBean);
        void startLoading();
        void failLoading();
        void stopLoading();
    }
}
