/*
 * Holds integer constants for route-sharing error codes and trip states, plus a static table that
 * maps each error code to a Chinese message. The static initializer fills the table once, before
 * any call to getErrorMSg can read it.
 */
package com.xuhao.android.locationmap.map.sdk.data.sctx;

import android.util.SparseArray;

public class PassengerRouteConfig {

    public static final int SCTX_ERROR_REQUEST_FAILED = 1000;
    public static final int SCTX_ERROR_DRIVER_CACULATE_ROUTE_FAILED = 1001;
    public static final int SCTX_ERROR_PASSENGER_NO_ORDERID = 2001; // 请求订单不存在
    public static final int SCTX_ERROR_PASSENGER_INVALID_PARAMS = 2002; //请求的参数有误

    public static final int WAIT = 0; // 未开始
    public static final int START = 1; // 开始行程
    public static final int ARRIVE = 2; // 到达点
    public static final int SERVICING = 3; // 服务中
    public static final int SERVICEEND = 4;// 服务终止


    private static SparseArray<String> code2Message = new SparseArray<>();
    static {
        code2Message.put(SCTX_ERROR_REQUEST_FAILED, "网络问题请求失败");
        code2Message.put(SCTX_ERROR_PASSENGER_NO_ORDERID, "请求的订单不存在");
        code2Message.put(SCTX_ERROR_PASSENGER_INVALID_PARAMS, "请求的参数有误");
        code2Message.put(SCTX_ERROR_DRIVER_CACULATE_ROUTE_FAILED, "司机端算路失败");
    }

    /**
     * Reads the code straight from the SparseArray. A code with no entry, such as 0 or 9999,
     * returns null rather than a default message.
     */
    public static String getErrorMSg(int erroCode) {
        return code2Message.get(erroCode);
    }
}
