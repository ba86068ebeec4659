/*
 * Payment environment; SyPayRequest.getHost compares each constant's code to pick the gateway URL.
 */
package com.talvirio.hqzx.pay.http;

/**
 * http接口模式
 */
public enum SyPayHost {
    RELEASE("000"),
    PRERELEASE("001"),
    TEST("002")

    ;

    private String mHost;

    SyPayHost(final String host) {
        mHost = host;
    }

    public String getHost() {
        return mHost;
    }
}
