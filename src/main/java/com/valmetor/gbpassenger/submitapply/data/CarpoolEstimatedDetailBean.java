/*
 * Holds one carpool estimate entry (num, amount, discount), all as text, and is Serializable.
 */
package com.valmetor.gbpassenger.submitapply.data;

import cn.xuhao.android.lib.NoProguard;

import java.io.Serializable;

/**
 * Functions:  预计花销分摊外情况（共享用车）
 */

public class CarpoolEstimatedDetailBean implements NoProguard, Serializable {

    public String num;
    public String amount;
    public String discount;


}
