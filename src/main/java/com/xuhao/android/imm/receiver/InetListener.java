/*
 * Callback told whether the network is connected after a connectivity change.
 */
package com.xuhao.android.imm.receiver;

public interface InetListener {
    void onNetworkChange(boolean isAvailable);
}
