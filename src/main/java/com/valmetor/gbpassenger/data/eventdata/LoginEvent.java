package com.valmetor.gbpassenger.data.eventdata;

//成功登录后的事件
public class LoginEvent {
}
