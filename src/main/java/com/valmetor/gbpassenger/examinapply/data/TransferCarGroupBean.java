/*
 * One car group, with id and name as Strings, listed by ExaminAppDetailsBean.
 */
package com.valmetor.gbpassenger.examinapply.data;

import cn.xuhao.android.lib.NoProguard;

public class TransferCarGroupBean implements NoProguard {
   public String carGroupId;
   public String carGroupName;
}
