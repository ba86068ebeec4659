/*
 * Process-wide singleton holding the SY payment version, host and logging switch; it is mutable,
 * with null fields and logging off until the setters run, and PayLogger reads its log flag once it
 * is registered in PayManager.
 */
package com.talvirio.hqzx.pay.main;

import com.talvirio.hqzx.pay.http.SyPayHost;

public class SyConfig {
    private String mVersion;
    private SyPayHost mPayHost;
    private boolean mLog;

    private SyConfig() {

    }

    private static class SingletonHolder {
        private static final SyConfig INSTANCE = new SyConfig();
    }

    public static SyConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        this.mVersion = version;
    }

    public SyPayHost getPayHost() {
        return mPayHost;
    }

    public void setPayHost(SyPayHost payHost) {
        this.mPayHost = payHost;
    }

    public boolean isLog() {
        return mLog;
    }

    public void setLog(boolean log) {
        this.mLog = log;
    }
}
