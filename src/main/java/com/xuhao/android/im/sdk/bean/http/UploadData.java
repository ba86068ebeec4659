package com.xuhao.android.im.sdk.bean.http;

/** Answer of a voice or map file upload: code 0 on success and the file's address. */
public class UploadData {
    public int code;
    public String msg;
    public String data;
}
