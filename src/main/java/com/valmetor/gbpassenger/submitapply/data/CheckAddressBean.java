/*
 * Holds isCarpool and matching as text plus a list of car groups; no logic.
 */
package com.valmetor.gbpassenger.submitapply.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

public class CheckAddressBean implements NoProguard {

    public String isCarpool;
    public String matching;
    public List<CarGroupBean> carGroup;




}
