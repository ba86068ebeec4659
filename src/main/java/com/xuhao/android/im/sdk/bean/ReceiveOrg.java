package com.xuhao.android.im.sdk.bean;

import com.xuhao.android.im.socket.Header;

/** One packet read from the IM socket: its header and its body text. */
public class ReceiveOrg {
    private Header mHeader;
    private String mBody;

    public Header getHeader() {
        return mHeader;
    }

    public void setHeader(Header header) {
        mHeader = header;
    }

    public String getBody() {
        return mBody;
    }

    public void setBody(String body) {
        mBody = body;
    }

    @Override
    public String toString() {
        return "header:" + mHeader + " ,body:" + mBody;
    }
}
