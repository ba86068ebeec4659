/*
 * Encodes one outgoing command as a 12-byte header plus an optional text body: callers set the
 * command code and body, and parse() builds a Header from them and the app's version code, then
 * writes header and body into one exactly sized buffer.
 */
package com.xuhao.android.im.sdk.bean;

import android.content.Context;
import android.text.TextUtils;

import cn.xuhao.android.lib.utils.ManifestMetaDataUtil;

import com.xuhao.android.im.socket.Header;
import com.xuhao.android.libsocket.sdk.bean.ISendable;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class SendOrg implements ISendable {

    private Context mContext;
    private int mCmdCode;
    private String mBody;

    public SendOrg(Context context) {
        mContext = context;
    }

    public int getCmdCode() {
        return mCmdCode;
    }

    public void setCmdCode(int cmdCode) {
        mCmdCode = cmdCode;
    }

    public String getBody() {
        return mBody;
    }

    public void setBody(String body) {
        mBody = body;
    }

    @Override
    public String toString() {
        return "cmdCode:" + mCmdCode + " ,body:" + mBody;
    }

    @Override
    public byte[] parse() {
        Header header = new Header();
        header.setClientVersion((short) ManifestMetaDataUtil.getVersionCode(mContext));
        header.setCmdId(mCmdCode);
        // A null or empty body stays zero bytes, giving a bare 12-byte frame with body length 0.
        byte[] bodyStrBytes = new byte[0];
        if (!TextUtils.isEmpty(mBody)) {
            bodyStrBytes = mBody.getBytes(Charset.defaultCharset());
        }
        header.setBodylength(bodyStrBytes.length);

        // Example: a 5-byte body gives 17 bytes, 2+2+4+4 header bytes then the body; ByteBuffer's
        // default big-endian order matches PulseBean.
        ByteBuffer bb = ByteBuffer.allocate(bodyStrBytes.length + 12);
        bb.putShort((short) 12);
        bb.putShort(header.getClientVersion());
        bb.putInt(header.getCmdId());
        bb.putInt(header.getBodylength());
        bb.put(bodyStrBytes);
        return bb.array();
    }
}
