/*
 * Holds a list of HqDriverBean entries, left null until assigned.
 */
package com.valmetor.gbpassenger.driver.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

public class HqDriverResponse implements NoProguard {
    public List<HqDriverBean> list;
}
