// Stand-in for the AMap trip-sharing order: type, id and passenger.
package com.amap.sctx;

/**
 * No setter exists for the car info or service id, so both stay null.
 */
public class OrderProperty {
    private final int orderType;
    private final String orderId;
    private final UserInfo userInfo;
    private CarInfo carInfo;
    private String serviceId;

    public OrderProperty(int orderType, String orderId) {
        this(orderType, orderId, null);
    }

    public OrderProperty(int orderType, String orderId, UserInfo userInfo) {
        this.orderType = orderType;
        this.orderId = orderId;
        this.userInfo = userInfo;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getOrderId() {
        return orderId;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public CarInfo getCarInfo() {
        return carInfo;
    }

    public String getServiceId() {
        return serviceId;
    }
}
