package com.valmetor.gbpassenger.dispatchorder.data;

import cn.xuhao.android.lib.NoProguard;

/**
 * <pre>
 *     desc: 派单变价前的数据结构类
 * </pre>
 */

public class DispatchChangeResponse implements NoProguard {


    public DataResponse data; //基础数据信息
    /**
     * code is a String, so test it with "0".equals(code), which also handles null.
     */
    public String code; //用来判断是否派单中
    public String msg;  //msg 如果code不等于0  显示在code位置的msg信息


    /**
     * Non-static, so each instance holds its outer response.
     */
    public class DataResponse implements NoProguard {
        public String content; //变价内容
        public String butContent; //底部提示内容
        public String price; //价格
        public String groupId; //groupId 要传到变价接口去
        public int reSwitch; //变价开关 0关闭 1打开 默认关闭 reSwitch=1 才显示
        public String priceId; //变价接口
        public int triggerTime; //倒计时
    }


}
