/*
 * Holds share content and orders instances by id.
 */
package com.valmetor.gbpassenger.mytrip.data;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.NoProguard;

public class ShareInfoMsg implements NoProguard ,Comparable<ShareInfoMsg> {

  /**
   * title : 滴滴顺风车，帮我找了个同路人
   * desc : 我在新天地→恒隆广场拼车，课快通过滴滴下载一起坐到恒隆
   * returnCode : 00
   * id : 0
   */
  public String title;
  public String desc;
  public String icon;
  public String url;
  public String returnCode;
  public int id;

  @Override
  public int compareTo(@NonNull ShareInfoMsg o) {
    // Returns the id difference, so lower ids sort first: id 2 against 5 gives -3.
    return this.id - o.id;
  }
}
