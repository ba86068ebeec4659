/*
 * Asks the passenger how to pay the doorman fee, showing a notice and the fee amount and offering
 * balance or cash. Each button dismisses the dialog and reports the choice to the presenter
 * together with the order result. The payment method is therefore settled through the presenter
 * rather than locally.
 */
package com.valmetor.gbpassenger.home.common.submit.solution;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;

/**
 * 门童费支付方式选择:余额或现金
 */

public class _166SL extends AbsResultSolution {

    public _166SL(OrderResult orderResult, OrderSubmitContract.View view, OrderSubmitContract.Presenter presenter) {
        super(orderResult, view, presenter);
    }

    @Override
    public void execute() {
        // Concatenating with an empty string turns doormanAmount into text before it is
        // substituted into the balance-account resource, so an int 10 would appear as "10".
        String msg = getString(R.string.home_door_man_pay_notify) + "\n" + getString(R.string.home_door_man_pay_balance_account, mOrderResult.doormanAmount + "");
        SYDialogUtil.showMsgDialog(mView.getContext(), R.string.splash_txt_tip, msg,
                R.string.home_door_man_pay_balance,
                R.string.home_door_man_pay_cash,
                new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        dialog.dismiss();
                        // The first action, labelled with the balance resource, sends "1". The
                        // second action, labelled with the cash resource, sends "2".
                        mPresenter.postDoorManPayMethod(mOrderResult, "1");
                    }
                }, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int index) {
                        dialog.dismiss();
                        mPresenter.postDoorManPayMethod(mOrderResult, "2");
                    }
                });
    }
}
