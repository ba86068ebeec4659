/*
 * Pairs the reject screen with its presenter. The presenter loads one application's details and
 * posts a rejection with a reason, and the view shows the loading states and the details, and
 * closes once the rejection succeeds.
 */
package com.valmetor.gbpassenger.examinapply;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.examinapply.data.RecheckExamineAppDetailsBean;

public class RecheckExamineRejectContract {


    public interface Presenter {
        public void rejectExappmin(String approvalId,String rejectReason);
        public void getDataDetails(String applyId,String approvalId);
    }

    public interface View extends IBaseView {
        public void adapterData(RecheckExamineAppDetailsBean detailsBean);
        public void startLoading();
        public void stopLoading();
        void rejectView();
        void failLoading();
    }
}
