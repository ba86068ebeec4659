/*
 * Pairs the approval-list screen with its presenter. The presenter fetches a page of approvals and
 * submits one approval, and the view receives the list, the loading state and the result of the
 * submit.
 */
package com.valmetor.gbpassenger.examinapply;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.examinapply.data.RecheckApprovalListBean;

public class RecheckExamineAppContract {


    public interface Presenter {
        public void getListData(long lastCreateTime);
        public void accessExappmin(String approvalId);
    }

    public interface View extends IBaseView {
        public void adapterData(RecheckApprovalListBean approvalListBeanBaseResp);
        public void stopLoading();

        public void submitAccessSuccess();

        public void submitAccessfailed();

        void failLoading();
    }
}
