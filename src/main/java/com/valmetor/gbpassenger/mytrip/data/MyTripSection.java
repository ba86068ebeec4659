/*
 * Wraps a MyTripData for a sectioned list: one constructor builds a header row, the other an item
 * row.
 */
package com.valmetor.gbpassenger.mytrip.data;

import cn.xuhao.android.lib.NoProguard;

import com.valmetor.gbpassenger.adpater.recycleradapter.entity.SectionEntity;

public class MyTripSection extends SectionEntity<MyTripData> implements NoProguard {

  /**
   * Header row with its title; both values go straight to SectionEntity.
   */
  public MyTripSection(boolean isHeader, String header) {
    super(isHeader, header);
  }

  /**
   * Item row holding one trip.
   */
  public MyTripSection(MyTripData t) {
    super(t);
  }
}
