/*
 * Shows the result's msg as a centered toast through ToastUtils, with no dialog, no presenter call
 * and no fallback text.
 */
package com.valmetor.gbpassenger.home.common.submit.solution;

import com.valmetor.gbpassenger.common.ToastUtils;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.data.OrderResult;

public class _12SL extends AbsResultSolution {
    public _12SL(OrderResult orderResult, OrderSubmitContract.View view, OrderSubmitContract.Presenter presenter) {
        super(orderResult, view, presenter);
    }

    @Override
    public void execute() {
        ToastUtils.showCenterToast(mView.getContext(),mOrderResult.msg);
    }
}
