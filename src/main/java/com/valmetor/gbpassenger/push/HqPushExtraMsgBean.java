/*
 * Plain data holder whose only field is one public url string.
 */
package com.valmetor.gbpassenger.push;

import cn.xuhao.android.lib.NoProguard;

public class HqPushExtraMsgBean implements  NoProguard{
    public String url;
}
