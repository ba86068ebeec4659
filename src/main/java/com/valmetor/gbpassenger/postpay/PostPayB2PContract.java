/*
 * Declares the submit call for paying an order with a chosen HqPostPayBean. It also declares the
 * view callbacks a payment screen implements for progress, success and error display.
 */
package com.valmetor.gbpassenger.postpay;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.postpay.data.HqPostPayBean;

public class PostPayB2PContract {
    interface IPostPayNewPresenter {
        void b2pSubmit(String _orderNo, String _customerId, HqPostPayBean _corpTravel);
    }

    public interface PostPayB2PView extends IBaseView {
        void showSuccess();

        void showDialog();

        void dismissDialog();

        void showPDialog(String _msg, boolean _cancelable);

        void showErrorDialog(String _msg);
    }
}
