package com.xuhao.android.fingerprint.bean;

/** The fingerprint server's answer (also what is kept on the SD card): code, message and the device id. */
public class FingerPrintBean {
    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String deviceId;
    }
}
