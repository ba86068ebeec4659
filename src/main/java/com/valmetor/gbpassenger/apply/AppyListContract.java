/*
 * Pairs the apply list screen's view callbacks with the presenter operations that drive them,
 * keeping the presenter independent of any concrete fragment.
 */
package com.valmetor.gbpassenger.apply;

import android.view.View;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.apply.data.ApplyListBean;

import java.util.List;

public class AppyListContract {

    public interface ApplyListView extends IBaseView {

        void updatetList(List<ApplyListBean> applyList);

        void startLoading();

        void stopLoading();

        void failLoading();

        /**
         * Receives the response code of a revoke, which the presenter calls only with 1.
         */
        void revokeData(int code);
    }

    public interface Presenter {

        void getListData(String timestamp);

        void revoke(String applyId);

        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }
}
