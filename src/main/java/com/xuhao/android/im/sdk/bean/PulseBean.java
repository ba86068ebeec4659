/*
 * Builds the fixed 12-byte heartbeat frame for the socket library: the constructor fills a Header
 * with body length 0, the app's version code and command id 0, and parse() writes them big-endian
 * after a leading short of 12.
 */
package com.xuhao.android.im.sdk.bean;

import android.content.Context;

import cn.xuhao.android.lib.utils.ManifestMetaDataUtil;

import com.xuhao.android.im.socket.Header;
import com.xuhao.android.libsocket.interfaces.IPulseSendable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PulseBean implements IPulseSendable {

    private Header mHeader = new Header();

    public PulseBean(Context context) {
        mHeader.setBodylength(0);
        mHeader.setClientVersion((short) ManifestMetaDataUtil.getVersionCode(context));
        mHeader.setCmdId(0);
    }

    @Override
    public byte[] parse() {
        ByteBuffer bb = ByteBuffer.allocate(12);
        bb.order(ByteOrder.BIG_ENDIAN);
        // This 12 is the header length, the same value SocketManager's header protocol reports.
        bb.putShort((short) 12);//short
        bb.putShort(mHeader.getClientVersion());//short
        bb.putInt(mHeader.getCmdId());//int
        bb.putInt(mHeader.getBodylength());//int
        return bb.array();
    }

    @Override
    public String toString() {
        return mHeader.toString();
    }
}
