/*
 * Reads a successful HTTP response body into a byte array through ByteConvert; an unsuccessful
 * response gives an empty array, and the response is closed before the array is returned.
 */
package com.galvalin.network.callback;

import com.galvalin.network.convert.ByteConvert;

import okhttp3.Response;

public abstract class ByteCallback extends AbsCallback<byte[]> {

    @Override
    public byte[] convertSuccess(Response response) throws Exception {
        byte[] data = new byte[0];
        if (response.isSuccessful()) {
            data = ByteConvert.create().convertSuccess(response);
        }
        response.close();
        return data;
    }
}
