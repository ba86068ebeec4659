/*
 * Holds a week number and its time parts, each a start and end string in a non-static inner class.
 */
package com.valmetor.gbpassenger.submitapply.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

public class QuickTimeBean implements NoProguard {

    public int week;
    public List<TimePartBean> timePart;

    public class TimePartBean {

        public String start;
        public String end;
    }
}
