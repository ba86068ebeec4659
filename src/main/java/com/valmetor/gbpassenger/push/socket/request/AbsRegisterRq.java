package com.valmetor.gbpassenger.push.socket.request;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valmetor.gbpassenger.push.socket.CmdConst;

/**
 * Subscribes to (REGISTER_REQUEST) or unsubscribes from (UNREGISTER_REQUEST) one push module. The
 * data body is {"module":MODULE,"params":{...}}; params are left out when getParams() is null.
 */
public abstract class AbsRegisterRq extends AbsRequest {

    private final boolean mIsRegister;

    public AbsRegisterRq(Context context, boolean isRegister) {
        super(context);
        mIsRegister = isRegister;
    }

    /** Module (push cmd) subscribed to, from CmdConst. */
    public abstract int getModule();

    /** Subscription parameters, or null for none. */
    public abstract JsonObject getParams();

    @Override
    protected int getCmd() {
        return mIsRegister ? CmdConst.REGISTER_REQUEST : CmdConst.UNREGISTER_REQUEST;
    }

    @Override
    protected JsonElement getDataBody() {
        JsonObject body = new JsonObject();
        body.addProperty("module", getModule());
        JsonObject params = getParams();
        if (params != null) {
            body.add("params", params);
        }
        return body;
    }
}
