/*
 * Response holding a code, a message, a time and a list of name/value text templates. Each
 * DataBean pairs a name key with its display text, so a given text is found by scanning data for
 * the matching name.
 */
package com.valmetor.gbpassenger.dispatchorder.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

/**
 * <pre>
 *     desc: 接受服务等待描述模版接口
 * </pre>
 */

public class DispatchTimeResponse implements NoProguard {

    /**
     * code : 0
     * data : [{"name":"timeoutMsg","value":"已为您呼叫了几位司机，您还可以乘坐其他车型，"},{"name":"findDriverFailed","value":"暂时派不出司机~"},{"name":"findDriverWindow","value":"正在为您寻找司机"},{"name":"waitDriverTitle","value":"司机赶往中"}]
     * msg :
     */

    public int code;
    public String msg;
    public long time;
    public List<DataBean> data;


    public class DataBean implements NoProguard {
        /**
         * name : timeoutMsg
         * value : 已为您呼叫了几位司机，您还可以乘坐其他车型，
         */

        public String name;
        public String value;
    }
}
