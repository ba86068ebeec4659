package com.valmetor.gbpassenger.data.eventdata;

/**
 * 通知弹出广告的事件
 */
public class ShowAdDialog {
}
