/*
 * Wraps a reply whose data holds one prompt message, with code and msg reporting the call.
 */
package com.valmetor.gbpassenger.mytrip.data;

import cn.xuhao.android.lib.NoProguard;

public class SendAirportCipResponse implements NoProguard {

  /**
   * code : 00
   * msg : 查询成功
   * data : {"promptMsg":"需递交2份材料"}
   */

  public int code;
  public String msg;
  public CipTipsInfo data;

  /**
   * Unlike its neighbours, it does not implement NoProguard.
   */
  public static class CipTipsInfo {
    public String promptMsg;
  }
}
