/*
 * Serializable wrapper whose only field holds the application list rows.
 */
package com.valmetor.gbpassenger.apply.data;

import cn.xuhao.android.lib.NoProguard;

import java.io.Serializable;
import java.util.List;

public class ApplyListDataBean implements Serializable, NoProguard{


    public List<ApplyListBean> applyList;
}
