/*
 * Holds a server reply made of a code, a message and a list of reasons. Each reason carries an id,
 * a name and a selection flag that starts out false.
 */
package com.valmetor.gbpassenger.billquestion.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

public class BillObjectionBean implements NoProguard{

    public String code;
    public String msg;
    public List<ReasonsBean> data;
    public static class ReasonsBean implements NoProguard{
        public String id;

        public boolean selectedQuestionTag=false;

        public ReasonsBean() {
        }

        public String name;
    }
}
