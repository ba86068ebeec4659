package com.xuhao.android.imm.http;

/** Answer with the IM socket address, data.server as "host:port". */
public class ServerBean {
    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String server;
    }
}
