/*
 * Keeps host and port in separate fields, so a caller that needs the "ip:port" form must join
 * them. All state is private and reached only through the getters and setters.
 */
package com.valmetor.gbpassenger.data.dao;

import cn.xuhao.android.lib.NoProguard;

/**
 * One push-socket address ("ip:port") handed out at login, stored per customer in SOCKET_INFO.
 */
public class SocketInfo implements NoProguard {
    /**
     * Boxed, so an object made with the empty constructor has a null id.
     */
    private Long id;
    private String customerId;
    private String ipAddr;
    /**
     * Primitive int, so an unset port reads as 0 rather than null.
     */
    private int port;

    public SocketInfo(Long id, String customerId, String ipAddr, int port) {
        this.id = id;
        this.customerId = customerId;
        this.ipAddr = ipAddr;
        this.port = port;
    }

    public SocketInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCustomerId() {
        return this.customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getIpAddr() {
        return this.ipAddr;
    }

    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    public int getPort() {
        return this.port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
