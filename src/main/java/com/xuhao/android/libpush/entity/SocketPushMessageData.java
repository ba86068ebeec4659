/*
 * Plain holder for one socket push message. There is no validation, so every field may be null.
 * All setters except `setIsIntoPsnCenter` return `this` so calls can be chained.
 */
package com.xuhao.android.libpush.entity;

import cn.xuhao.android.lib.NoProguard;

/**
 * Socket 推送实体类
 */

public class SocketPushMessageData implements NoProguard {

    private String msgId; // 消息ID
    private String title; //标题
    private String url; //跳转链接
    private String action;
    private String content;
    /**
     * Kept as a raw `String`; nothing in this class parses or checks its value.
     */
    private String isIntoPsnCenter; //是否跳入个人中心页面

    public String getMsgId() {
        return msgId;
    }

    public SocketPushMessageData setMsgId(String msgId) {
        this.msgId = msgId;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public SocketPushMessageData setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public SocketPushMessageData setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Unlike the other setters, this one returns void and cannot be part of a setter chain.
     */
    public void setIsIntoPsnCenter(String isIntoPsnCenter) {
        this.isIntoPsnCenter = isIntoPsnCenter;
    }

    public String getIsIntoPsnCenter() {
        return isIntoPsnCenter;
    }

    public String getContent() {
        return content;
    }

    public SocketPushMessageData setContent(String content) {
        this.content = content;
        return this;
    }

    public String getAction() {
        return action;
    }

    public SocketPushMessageData setAction(String action) {
        this.action = action;
        return this;
    }
}
