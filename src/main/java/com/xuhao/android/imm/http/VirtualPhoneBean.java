/*
 * Holds a server answer with getters only; the phone number is reached through
 * getData().getCustomPhone(), and either step returns null when that part is absent.
 */
package com.xuhao.android.imm.http;

/** Answer of the virtual phone number request. */
public class VirtualPhoneBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String customPhone;

        public String getCustomPhone() {
            return customPhone;
        }
    }
}
