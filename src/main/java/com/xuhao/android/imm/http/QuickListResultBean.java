package com.xuhao.android.imm.http;

import java.util.List;

/** Answer of the quick phrase list: code 0 on success and the phrases. */
public class QuickListResultBean {
    public int code;
    public String msg;
    public List<QuickWordBean> data;
}
