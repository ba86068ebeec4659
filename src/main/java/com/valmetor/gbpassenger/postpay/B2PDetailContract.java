/*
 * Pairs the bill-detail request for an order number with the view callback that receives its
 * parsed result.
 */
package com.valmetor.gbpassenger.postpay;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.postpay.data.B2PDetailBean;

public class B2PDetailContract {
    interface Presenter {
        /**
         * 账单明细的请求
         */
        void b2pDetail(String _orderNo);
    }

    public interface B2PDetailView extends IBaseView {
        void showB2PDetailData(B2PDetailBean _data);
    }
}
