package com.xuhao.android.libpush.impl.socket;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.xuhao.android.libsocket.sdk.bean.ISendable;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * A request on the push socket: the body {"cmd":..,"data":{..}} as UTF-8 JSON, after a 4-byte
 * big-endian body length (the socket's default header).
 */
public abstract class AbsRequest implements ISendable {
    protected Context mContext;

    public AbsRequest(Context context) {
        mContext = context;
    }

    protected abstract int getCmd();

    protected abstract JsonElement getDataBody();

    @Override
    public byte[] parse() {
        JsonObject json = new JsonObject();
        json.addProperty("cmd", getCmd());
        JsonElement data = getDataBody();
        json.add("data", data == null ? new JsonObject() : data);
        byte[] body = json.toString().getBytes(Charset.forName("utf-8"));
        ByteBuffer bb = ByteBuffer.allocate(4 + body.length);
        bb.putInt(body.length);
        bb.put(body);
        return bb.array();
    }
}
