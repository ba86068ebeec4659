/*
 * Pairs a view and a presenter for the paged consumption history list. The presenter's
 * getListData(isclear) loads a page; the view gets rows through adapterData with the same flag,
 * then either stops loading, reports failure or reports that no more data exists.
 */
package com.valmetor.gbpassenger.myaccount.controller;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.myaccount.data.HqAccountDetailConsumeBean;

import java.util.List;

public class AccountDetailConsumeContract {

    public interface View extends IBaseView {

        void adapterData(List<HqAccountDetailConsumeBean.ConsumeListBean> listBeans,boolean isclear);
        // 加载完毕
        void stopLoading();
        // 加载失败
        void failLoading();
        //没有更多数据了
        void noMoreData();

    }
    
    public interface Presenter{

        void getListData(boolean isclear);

    }
}
