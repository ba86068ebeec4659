/*
 * Holds a list of named switches from a rental service reply, each a name and value pair, plus
 * code, message and time.
 */
package com.valmetor.gbpassenger.mytrip.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

public class RentCarSwitchResponse implements NoProguard {

    /**
     * code : 00
     * msg : success
     * time : 1576843519
     * data : [{"name":"isNewOrder","value":"0"},{"name":"isDepositServer","value":"1"},{"name":"isOrderLimitIfService",
     * "value":"0"},{"name":"isSelectTermCar","value":"1"},{"name":"isSelectTermCarByOrderNo","value":"1"},
     * {"name":"isCancelService","value":"0"},{"name":"isEnter","value":"1"},{"name":"isDamage","value":"0"},
     * {"name":"isRenewService","value":"0"}]
     */

    public int code;
    public String msg;
    public long time;
    /**
     * Look up a switch by matching name; the sample holds keys like isNewOrder with values "0" or
     * "1".
     */
    public List<DataBean> data;

    public static class DataBean implements NoProguard{
        /**
         * name : isNewOrder
         * value : 0
         */

        public String name;
        /**
         * A string, so compare with "1" rather than a number.
         */
        public String value;
    }
}
