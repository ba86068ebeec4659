package com.galvalin.network.convert;

import okhttp3.Response;
import okhttp3.ResponseBody;

/** Reads the whole body as bytes; no body gives an empty array. */
public class ByteConvert implements Converter<byte[]> {

    public static ByteConvert create() {
        return new ByteConvert();
    }

    @Override
    public byte[] convertSuccess(Response response) throws Exception {
        ResponseBody body = response.body();
        return body == null ? new byte[0] : body.bytes();
    }
}
