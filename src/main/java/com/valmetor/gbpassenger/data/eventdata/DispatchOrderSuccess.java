/*
 * Event carrying a service type and an optional order result. The one-argument constructor leaves
 * the result null, so receivers must check it before use. The public setters overwrite either
 * field in place.
 */
package com.valmetor.gbpassenger.data.eventdata;

import androidx.annotation.Nullable;

import com.valmetor.gbpassenger.home.data.OrderResult;

public class DispatchOrderSuccess {

    public int mServiceType;
    @Nullable
    public OrderResult mOrderResult;

    public DispatchOrderSuccess(int serviceType) {
        mServiceType = serviceType;
    }

    public DispatchOrderSuccess(int serviceType, @Nullable OrderResult orderResult) {
        mServiceType = serviceType;
        mOrderResult = orderResult;
    }

    public void setServiceType(int serviceType) {
        mServiceType = serviceType;
    }

    public void setOrderResult(OrderResult orderResult) {
        mOrderResult = orderResult;
    }
}
