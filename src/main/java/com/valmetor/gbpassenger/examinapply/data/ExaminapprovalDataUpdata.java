/*
 * Holds one private int id; the class declares nothing that reads or sets it.
 */
package com.valmetor.gbpassenger.examinapply.data;

/**
 * 用来做数据更新
 */

public class ExaminapprovalDataUpdata {
   private int id;
}
