/*
 * Defines the view and presenter roles for the approval detail and reject screen.
 * ExaminAppRejectPresenter implements the presenter: it sends detail data to adapterData and
 * reject outcomes to rejectView, stopLoading or failLoading.
 */
package com.valmetor.gbpassenger.examinapply;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.examinapply.data.ExaminAppDetailsBean;

public class ExaminRejectContract {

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
         * 审批成功
         */
        void rejectView();
        /**
         * 获取适配器数据
         */
        void adapterData(ExaminAppDetailsBean approvalListBean);
    }

    public interface Presenter {
        /**
         * 提交驳回
         */
        void rejectExappmin(String userListparams,String reason);

        void getDataDetails(String params);
    }

}
