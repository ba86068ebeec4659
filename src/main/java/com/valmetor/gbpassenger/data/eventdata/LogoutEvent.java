/*
 * Event holding one public flag, set by its only constructor.
 */
package com.valmetor.gbpassenger.data.eventdata;

/**
 * 退出登录的事件通知
 */

public class LogoutEvent {
    //是否是静默登录，
    // 如果是静默登录，则不显示登录框
    public boolean isSilence = false;

    public LogoutEvent(boolean isSilence) {
        this.isSilence = isSilence;
    }
}
