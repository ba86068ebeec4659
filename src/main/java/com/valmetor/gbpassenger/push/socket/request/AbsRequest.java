package com.valmetor.gbpassenger.push.socket.request;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.xuhao.android.libsocket.sdk.bean.ISendable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * A message to the push socket, framed like the messages it sends back: a 4-byte big-endian body
 * length, then the UTF-8 JSON body {"cmd":CMD,"data":"DATA"} where DATA is the data body as a JSON
 * string ("{}" when there is none).
 */
public abstract class AbsRequest implements ISendable {

    protected Context mContext;

    public AbsRequest(Context context) {
        mContext = context;
    }

    /** Command code from CmdConst. */
    protected abstract int getCmd();

    /** Payload carried in "data"; may be null. */
    protected abstract JsonElement getDataBody();

    @Override
    public final byte[] parse() {
        JsonElement data = getDataBody();
        JsonObject body = new JsonObject();
        body.addProperty("cmd", getCmd());
        body.addProperty("data", data == null ? "{}" : data.toString());
        byte[] bytes = body.toString().getBytes(Charset.forName("utf-8"));
        ByteBuffer buffer = ByteBuffer.allocate(4 + bytes.length).order(ByteOrder.BIG_ENDIAN);
        buffer.putInt(bytes.length);
        buffer.put(bytes);
        return buffer.array();
    }
}
