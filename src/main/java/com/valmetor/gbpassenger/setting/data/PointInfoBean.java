/*
 * Holds a response with an int code, a message, a server time string and a list of entries. Each
 * entry has an int id, a name and a content text.
 */
package com.valmetor.gbpassenger.setting.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

public class PointInfoBean implements NoProguard {

    public int code;//编码
    public String msg;//提示信息
    public String time;//当前时间
    public List<DataBean> data;//数据源

    public static class DataBean implements NoProguard {

        public int id;//任务序号
        public String name;//任务名词
        public String content;//任务描述消息

    }
}
