/*
 * Pairs a payment-way id with a display name and a mutable choose flag; the constants list the ids
 * used, with 2 not among them.
 */
package com.valmetor.gbpassenger.home.data;

import cn.xuhao.android.lib.NoProguard;

public class PayWayData implements NoProguard {

    public static final int BIZ = -1;
    public static final int ACCOUNT = 0;
    public static final int PASSENGER = 1;
    public static final int WX = 3;
    public static final int ALI = 4;


    public int id;
    public String name;
    public boolean choose;

    public PayWayData(int id, String name) {
        this.id = id;
        this.name = name;
    }

}
