package com.xuhao.android.imm.http;

/** Answer of adding or deleting quick phrases. */
public class QuickWordResult {
    public int code;
    public String msg;
}
