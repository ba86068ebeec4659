// Replacement for the TCP socket library (not served): a heartbeat packet sent by the pulse manager.
package com.xuhao.android.libsocket.interfaces;

import com.xuhao.android.libsocket.sdk.bean.ISendable;

public interface IPulseSendable extends ISendable {
}
