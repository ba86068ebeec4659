/*
 * Pairs a presenter that submits orders, cancels them and reports the doorman pay method with the
 * view callbacks it drives. Those callbacks cover errors, loading dialogs, success and
 * pending-order screens, and account and payment alerts. A separate view type handles the dialog
 * for switching a car-pool order to a normal one.
 */
package com.valmetor.gbpassenger.home.common.submit;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.home.common.submit.bean.OrderBaseBean;
import com.valmetor.gbpassenger.home.data.OrderResult;

public interface OrderSubmitContract {

    interface Presenter {
        /**
         * Bad input is reported by throwing IllegalArgumentException.
         */
        void submitOrder(OrderBaseBean orderBaseBean) throws IllegalArgumentException;

        void cancelOrder(OrderResult orderResult, String cancelType);

        void postDoorManPayMethod(OrderResult orderResult, String payMethod);
    }

    interface View extends IBaseView {
        void showCommitError(String msg);

        void showAccountNoMoney(String msg);

        void showCommitSuccess(OrderResult orderResult);

        void closeLoadingDialog();

        void gotoOrderPending(OrderResult result);

        void showCanNotSelectDriver(String warnings);

        void showLoadingDialog();

        void showProjectIdAlert(String msg);

        void showAccountHasPostPayOrder();

        void refreshPayFlag();

        void showAlertDriverPay(String msg, Runnable onFinishRunnable);
    }

    interface CarPoolToNormalOrderView {
        void showCarPoolChangeDialog(OrderBaseBean orderBaseBean);
    }

}
