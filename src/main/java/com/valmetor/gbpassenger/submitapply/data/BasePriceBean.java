/*
 * Wraps one list of CarGroupBean entries, each carrying its own basePrice.
 */
package com.valmetor.gbpassenger.submitapply.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

public class BasePriceBean implements NoProguard{

    public List<CarGroupBean> carGroup;


}
