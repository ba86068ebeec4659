package com.xuhao.android.libpush.entity;

import cn.xuhao.android.lib.NoProguard;

/** Payload of a vendor push (pass-through or notification extras), parsed from JSON. */
public class OkPushInfoBean implements NoProguard {
    private String title;
    private String message;
    private String messageId;
    private String action;
    /** 1: open the message centre on tap. */
    private int isIntoMC;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getAction() {
        return action;
    }

    public int isIntoMC() {
        return isIntoMC;
    }
}
