/*
 * Wraps a single int flag, showDissent, returned for a trip.
 */
package com.valmetor.gbpassenger.mytrip.data;

import cn.xuhao.android.lib.NoProguard;

/**
 * 类描述：专车行程，保存错误，且附加信息。
 */
public class DissentConfirmBean implements NoProguard {
  public int showDissent;
}
