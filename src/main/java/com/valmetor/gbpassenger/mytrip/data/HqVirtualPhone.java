package com.valmetor.gbpassenger.mytrip.data;

import cn.xuhao.android.lib.NoProguard;

/**
 * 描述：神州行服务的虚拟电话和加密电话
 */
public class HqVirtualPhone implements NoProguard {

  /**
   *hidePhone : 000000
   * erroMessage : 请综合考虑
   * reason :
   */

  public String hidePhone;
}
