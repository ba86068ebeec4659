package com.valmetor.gbpassenger.main.data;

import cn.xuhao.android.lib.NoProguard;

/**
 * Personal centre notice of a city: its image and the page it opens.
 */
public class RespGetCenterNotifyByCityId implements NoProguard {
    public int returnCode;
    public String msg;
    public String infoUrl;
}
