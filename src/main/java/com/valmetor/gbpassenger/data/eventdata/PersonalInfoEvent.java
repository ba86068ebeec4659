/*
 * Event with one public refresh flag, false unless a sender sets it.
 */
package com.valmetor.gbpassenger.data.eventdata;

//获取个人信息的事件
public class PersonalInfoEvent {
    public boolean refresh;
}
