/*
 * Describes the progress of a carpool trip: a count of fellow riders and an ordered list of nodes,
 * each with a status, a message and optional address and time texts.
 */
package com.valmetor.gbpassenger.mytrip.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

/**
 * 类描述：拼车详情bean
 *
 */

public class CarpoolingTripBean implements NoProguard {

    /**
     * poolFriendNum : 0
     * nodes : [{"status":"1","message":"您的行程已由可拼车转为1v1","addressMessage":"华东大厦-1层-A区","timeMessage":"9:15"},{"status":"2","message":"正在为您寻找拼车","currentOrder":"true"},{"status":"3","message":"已拼上0位乘车人"}]
     * status : 1
     * message : 您的行程已由可拼车转为1v1
     * addressMessage : 华东大厦-1层-A区
     * timeMessage : 9:15
     * currentOrder : true
     */

    public String poolFriendNum;
    /**
     * Per the sample, currentOrder marks the node now in progress.
     */
    public List<NodesBean> nodes;

    public class NodesBean implements NoProguard {
        public String status;
        public String message;
        public String addressMessage;
        public String timeMessage;
        /**
         * Kept as a string such as "true", not a boolean.
         */
        public String currentOrder;
    }
}
