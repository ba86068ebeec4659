/*
 * Builds and sends three payment gateway calls: listing the payment methods, creating a prepayment
 * order, and querying an order's result. Each public method does nothing when the controller is
 * null. Otherwise it gathers fields from SyPayController into HttpParams and hands them to post.
 * post checks connectivity first and reports through the callback's onNetWorkException instead of
 * sending when offline. When online it prefixes the path with the host from getHost and the fixed
 * controller path.
 */
package com.talvirio.hqzx.pay.http;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import cn.xuhao.android.lib.utils.NetUtil;
import cn.xuhao.android.lib.utils.PfUtil;

import com.talvirio.hqzx.pay.R;
import com.talvirio.hqzx.pay.main.PayManager;
import com.talvirio.hqzx.pay.main.SyPayController;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 第三方支付网络请求
 */
public class SyPayRequest  {

    /**
     * The callback may be null: when offline the call is then dropped silently, and when online it
     * is passed to execute unchanged.
     */
    private static void post(Context context, String url, HttpParams params, SyPayCommonCallback callback) {
        //无网络
        if (!NetUtil.isNetworkConnected(context)) {
            if (null != callback) {
                Resources res = context.getResources();
                callback.onNetWorkException(new Exception(res.getString(R.string.sy_pay_tip_network_exception)));
            }
        } else {
            String post = getHost();
            // The final URL is the host, then the fixed controller path, then url, e.g. ending in
            // "/sdk/getPayTypeList" for modeList.
            PaxOk.post(post + "/gw-passenger/galvalin-passengerController"+ url)
                    .params(params)
                    .execute(callback);
        }
    }

    /**
     * 获取支付方式列表
     *
     * @param callback 访问回调
     */
    public static void modeList(SyPayController ctrl, SyPayCommonCallback callback) {
        //获取上下文
        if (ctrl != null) {
            Context context = ctrl.getActivity().getApplicationContext();
            // The version falls back to 1.0.0 both when no SDK config exists and when the
            // configured version is empty.
            String version = "1.0.0";
            if (PayManager.mSyConfig!=null)
                version = PayManager.mSyConfig.getVersion();

            HttpParams params = new HttpParams();
            params.put("sso_tk", ctrl.getToken());
            params.put("channelId", ctrl.getChannelId());
            params.put("version",TextUtils.isEmpty(version) ? "1.0.0" : version);
            params.put("source", String.valueOf(ctrl.getSources()));
            params.put("latitude", ctrl.getLatitude());
            params.put("longitude", ctrl.getLongitude());
            params.put("osType", "1"); //1--安卓
            params.put("payAmt", ctrl.getAmount());
            params.put("operateType",String.valueOf(ctrl.getActionType()));

            post(context, "/sdk/getPayTypeList", params, callback);
        }
    }

    /**
     * 订单支付，获取预付单数据
     *
     * @param callback 预付款数据回调
     */
    public static void prepayment(SyPayController ctrl, SyPayCommonCallback callback) {
        Context context;
        //获取上下文
        if (ctrl != null) {
            context = ctrl.getActivity().getApplicationContext();
            HttpParams params = new HttpParams();

            params.put("channelId", ctrl.getChannelId());//项目渠道Id
            params.put("operateType", String.valueOf(ctrl.getActionType()));//操作类型
            params.put("payType", ctrl.getSyPayMode());//三方支付方式

            params.put("payAmt", ctrl.getAmount());//支付金额
            params.put("sso_tk", ctrl.getToken());
            // The order number is sent twice, as merchantNo and as tradeOrderNo; resultCheck later
            // queries by the same tradeOrderNo.
            params.put("merchantNo",ctrl.getOrderNo());
            params.put("tradeOrderNo", ctrl.getOrderNo());//订单号

            params.put("productName",ctrl.getProductName());
            params.put("notifyUrl",ctrl.getNotifyUrl());
            params.put("callbackUrl",ctrl.getCallbackUrl());
            params.put("deviceId",ctrl.getDeviceId());//手机唯一标识

            // clientIp is read from the device's own network interfaces, not from the address the
            // server sees.
            params.put("clientIp",getIpAddressString());
            // Only the sign type is named here; the sign and signhq values are added by
            // SyPayCommonCallback.onBefore.
            params.put("signType","MD5");
            post(context, "/sdk/pay", params, callback);
        }
    }

    /**
     * 支付结果查询
     *
     *
     * @param callback 访问回调
     */
    public static void resultCheck(SyPayController ctrl, SyPayCommonCallback callback) {
        //获取上下文
        if (ctrl != null) {
            Context context = ctrl.getActivity().getApplicationContext();
            HttpParams params = new HttpParams();
            params.put("tradeOrderNo", ctrl.getOrderNo());
            params.put("sso_tk",ctrl.getToken());

            post(context, "/sdk/orderquery", params, callback);
        }
    }

    /**
     * A host stored in PfUtil under "hostSyPay" wins. Otherwise requires PayManager.mSyConfig to be set, unlike
     * modeList, which accepts it being null. RELEASE and PRERELEASE each get their own gateway, and every other code
     * gets the test one.
     */
    private static String getHost(){
        String host = PfUtil.getInstance().getString("hostSyPay", "");
        if (!TextUtils.isEmpty(host)) return host;
        // Compares code strings rather than enum constants, so selection depends only on the
        // getHost() values.
        SyPayHost payHost = PayManager.mSyConfig.getPayHost();
        return TextUtils.equals(SyPayHost.RELEASE.getHost(),payHost.getHost()) ?
                "https://gw-passenger.pay.example":
                (TextUtils.equals(SyPayHost.PRERELEASE.getHost(),payHost.getHost()) ?
                        "https://pre-gw-passenger.pay.example":
                        "https://test-gw-passenger.pay.example");
    }

    /**
     * Returns the first IPv4 address that is not loopback, walking interfaces and their addresses
     * in enumeration order, e.g. a Wi-Fi address such as 192.168.1.5. When no such address exists,
     * or enumeration throws SocketException, it falls back to the loopback 127.0.0.1.
     */
    private static String getIpAddressString() {
        try {
            for (Enumeration<NetworkInterface> enNetI =
                         NetworkInterface.getNetworkInterfaces(); enNetI.hasMoreElements(); ) {
                NetworkInterface netI = enNetI.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = netI
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "127.0.0.1";
    }
}
