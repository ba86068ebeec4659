/*
 * Wraps a return code and a list of recharge entries; detilList starts empty rather than null.
 */
package com.valmetor.gbpassenger.myaccount.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.ArrayList;
import java.util.List;

public class ChargeDetailInfoResponse implements NoProguard{

    public int returnCode;
    public List<ChargeDetailInfo> detilList = new ArrayList<>();

}
