/*
 * Declares both sides of the order payment screen: a view that shows loading states, order data
 * and list rows and can leave the page, and a presenter that fetches the order data and turns it
 * into list rows.
 */
package com.valmetor.gbpassenger.pay;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.adpater.recycleradapter.entity.MultiItemEntity;
import com.valmetor.gbpassenger.pay.data.FeeDetailBean;

import java.util.List;

public class ToPayOrderContract {

    interface ToPayOrderView extends IBaseView {
        void showLoading();

        void closeLoading();

        void failLoading();

        void showOrderPayData(FeeDetailBean.DtoEntity dtoEntity);

        void updateAdapter(List<MultiItemEntity> list);

        void gotoPostPayOrder(String orderId, String orderNo);

        void closePage();

        void gotoDriverRate(String orderId, String orderNo);
    }

    interface Presenter {
        /**
         * Its boolean is true for the first load and for reload, and false after a coupon is
         * chosen.
         */
        void fetchData(boolean needLoading);

        void getCurrentMsg();

        void processListData(FeeDetailBean.DtoEntity dtoEntity);
    }
}
