/*
 * Extends the order-submit view with bus-order callbacks that take a BusOrderResult, plus a
 * company-account low-balance message.
 */
package com.valmetor.gbpassenger.home.common.submit;

import com.valmetor.gbpassenger.home.data.BusOrderResult;

public interface BusOrderSubmitView extends OrderSubmitContract.View{

    void showCompanyAccountNoMoney(String msg);

    void gotoOrderPending(BusOrderResult orderResult);

    void showCommitSuccess(BusOrderResult result);
}
