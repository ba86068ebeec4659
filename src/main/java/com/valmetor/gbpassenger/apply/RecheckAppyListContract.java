/*
 * Declares the view callbacks and the single list-loading operation for the recheck list, which
 * has no revoke action.
 */
package com.valmetor.gbpassenger.apply;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.apply.data.ApplyListBean;

import java.util.List;

public class RecheckAppyListContract {

    public interface View extends IBaseView {

        void updatetList(List<ApplyListBean> applyList);

        void startLoading();

        void stopLoading();

        void failLoading();
    }

    public interface Presenter {

        void getListData(String timestamp);
    }
}
