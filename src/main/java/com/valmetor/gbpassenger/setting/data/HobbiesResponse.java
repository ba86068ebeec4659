/*
 * Holds one selectable option: its id, its name and an integer selection status.
 */
package com.valmetor.gbpassenger.setting.data;

import cn.xuhao.android.lib.NoProguard;

public class HobbiesResponse implements NoProguard {

  public String fancyId;
  public String fancyName;
  public int selectStatus;//选中状态
}
