package com.galvalin.network.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.Response;
import okhttp3.ResponseBody;

/** Decodes the body as an image; a body that is not an image gives null. */
public abstract class BitmapCallback extends AbsCallback<Bitmap> {

    @Override
    public Bitmap convertSuccess(Response response) throws Exception {
        ResponseBody body = response.body();
        if (body == null) return null;
        try {
            return BitmapFactory.decodeStream(body.byteStream());
        } finally {
            response.close();
        }
    }
}
