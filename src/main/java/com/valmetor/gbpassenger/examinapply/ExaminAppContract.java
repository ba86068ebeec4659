/*
 * Defines the view and presenter roles for the approval list screen. The presenter loads list data
 * given lastApprovalId or submits an approval, and answers through the view's data, empty, failure
 * and submit-result callbacks.
 */
package com.valmetor.gbpassenger.examinapply;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.examinapply.data.ApprovalListBean;

public class ExaminAppContract {

    public interface View extends IBaseView {
        /**
         * 加载 没有数据 界面
         */
        void stopLoading();
        /**
         * 加载数据 失败
         */
        void failLoading();
        /**
         * 提交成功
         */
        void submitAccessSuccess();
        /**
         * 提交失败
         */
        void submitAccessfailed();
        /**
         * 适配数据
         */
        void adapterData(ApprovalListBean approvalListBean);
    }

    public interface Presenter {
        /**
         * 获取列表数据
         */
        void getListData(long lastApprovalId);
        /**
         * 提交同意
         */
        void accessExappmin(String approvalId);
    }

}
