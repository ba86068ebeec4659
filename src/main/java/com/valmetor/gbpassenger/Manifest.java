/*
 * Constants holding this app's custom permission names, for code that checks or requests them.
 */
package com.valmetor.gbpassenger;

public final class Manifest {
  public static final class permission {
    public static final String hongqi = "getui.permission.GetuiService.com.valmetor.gbpassenger.yiqi.hongqi";
    public static final String MIPUSH_RECEIVE = "com.valmetor.gbpassenger.yiqi.permission.MIPUSH_RECEIVE";
  }
}
