package com.xuhao.android.libevent.bean;

/** App open/exit/login report: status is one of EventConst's open/exit codes, start_type how the app was opened. */
public class AppLoginEventBean extends SpecialEventBean {
    public int status;
    public int start_type;
}
