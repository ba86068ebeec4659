/*
 * Callback that SelectTimeError invokes with the OrderResult carried by its broadcast.
 */
package com.valmetor.gbpassenger.home.common.submit.solution;

import com.valmetor.gbpassenger.home.data.OrderResult;

public interface ISelectTimeErrorInterface {

    void timeError(OrderResult orderResult);
}
