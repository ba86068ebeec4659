/*
 * Handles a bus order submit result through AbsBusResultSolution. It takes a BusOrderResult in
 * place of the OrderResult that the other solutions use, together with the same view and
 * presenter.
 */
package com.valmetor.gbpassenger.home.common.submit.solution;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.data.BusOrderResult;
import com.valmetor.gbpassenger.util.ResHelper;

public class _bus2SL extends AbsBusResultSolution {
    public _bus2SL(BusOrderResult orderResult, OrderSubmitContract.View view, OrderSubmitContract.Presenter presenter) {
        super(orderResult, view, presenter);
    }

    @Override
    public void execute() {
        ResHelper.getString(R.string.home_alert_go_recharge);
    }
}
