/*
 * Wraps a list of trip entries in one public field; the list stays null until something assigns
 * it.
 */
package com.valmetor.gbpassenger.homemytrip.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

public class MyNewTripListResponse implements NoProguard {
    public List<MyNewTripListBean> list;
}
