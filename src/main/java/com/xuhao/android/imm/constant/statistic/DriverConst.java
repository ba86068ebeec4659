/*
 * Integer statistics codes for the driver side of the chat screen. IM_STATISTICS_DRIVER marks the
 * driver role, and the others identify actions, passed to OkEventHelper.onEvent in pairs such as
 * QUICK_WORD with QUICK_WORD_CANCEL.
 */
package com.xuhao.android.imm.constant.statistic;

/**
 * The codes are not contiguous, and QUICK_WORD_SAVE (110) sits below QUICK_WORD_FINISH (112), so
 * no range check can stand for a group of actions.
 */
public class DriverConst {
    //司机
    public static final int IM_STATISTICS_DRIVER = 11;
    //点快捷词
    public final static int QUICK_WORD = 53;
    //点发送地址
    public final static int SEND_LOCATION = 54;
    //共享定位
    public final static int SHARE_LOCATION = 55;
    //拨打电话
    public final static int MAKE_PHONE_CLICK = 56;
    //返回
    public final static int GO_BACK = 57;
    //切换到语音
    public final static int CHANGE_TO_VOICE = 58;
    //发送
    public static final int SEND = 59;
    //切换到文字
    public final static int CHANGE_TO_TEXT = 72;
    //取消添加快捷词
    public final static int QUICK_WORD_CANCEL=111;
    //完成添加快捷词
    public final static int QUICK_WORD_FINISH=112;
    //保存添加快捷词
    public final static int QUICK_WORD_SAVE=110;
    //删除快捷词
    public final static int QUICK_WORD_DELETE=114;
    //添加快捷词
    public final static int QUICK_WORD_NEW=115;

}
