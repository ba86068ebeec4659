/*
 * Event carrying an order number; the no-argument constructor leaves it null, and no setter
 * exists.
 */
package com.valmetor.gbpassenger.data.eventdata;

public class ClearIMRedPointEvent {
    private String orderNo;

    public ClearIMRedPointEvent() {
    }

    public ClearIMRedPointEvent(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
