/*
 * Links the payment screen and its presenter. The view side receives the amount, the pay-option
 * buttons, progress and error dialogs, and success. The presenter side loads payment data for an
 * order number and runs a payment for the chosen HqPostPayBean.
 */
package com.valmetor.gbpassenger.postpay;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.postpay.data.ButtonListBean;
import com.valmetor.gbpassenger.postpay.data.HqPostPayBean;
import com.valmetor.gbpassenger.postpay.data.HqPostpayResponse;

import java.util.List;

public interface PostPayNewContract {

    interface PostPayNewView extends IBaseView {
        void showPostPayData(HqPostpayResponse mPostPayBean, String mPayAmount);

        void showDialog();

        void showPDialog(String msg, boolean cancelable);

        void dismissDialog();

        void showErrorDialog(String message);

        void showSuccess();

        void showButton(List<ButtonListBean> list);
    }


    interface IPostPayNewPresenter {
        void fetchPostPayData(String orderNo, int selectedId, String mSerializeValue);

        void executeHqPay(HqPostPayBean postPayBean);
    }
}
