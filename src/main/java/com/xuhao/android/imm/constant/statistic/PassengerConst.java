/*
 * Integer statistics codes for the passenger side of the chat screen: one role code and five click
 * actions.
 */
package com.xuhao.android.imm.constant.statistic;

/**
 * Both this class and DriverConst define MAKE_PHONE_CLICK, with different values (272 here, 56
 * there), so the class qualifier decides which code is sent.
 */
public class PassengerConst {
    //乘客
    public static final int IM_STATISTICS_PASSENGER = 15;
    //RB点击了快捷回复
    public static final int QUICK_WORD_CLICK = 226;
    //RB点击了定位
    public static final int LOCATION_CLICK = 227;
    //RB点击了发送消息
    public static final int SEND_MSG_CLICK = 271;
    //RB点击了电话按钮
    public static final int MAKE_PHONE_CLICK = 272;
    //RB点击了语音按钮
    public static final int VOICE_BUTTON_CLICK = 273;
}
