/*
 * Handles a result by opening TokenInvalidDialogActivity with the view's context. It reads none of
 * the result's fields and never uses the presenter.
 */
package com.valmetor.gbpassenger.home.common.submit.solution;

import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.login.TokenInvalidDialogActivity;

/**
 * Token无效
 */
public class _100SL extends AbsResultSolution {
    public _100SL(OrderResult orderResult, OrderSubmitContract.View view, OrderSubmitContract.Presenter presenter) {
        super(orderResult, view, presenter);
    }
    @Override
    public void execute() {
        TokenInvalidDialogActivity.show( mView.getContext());
    }
}
