package com.valmetor.gbpassenger.main.data;

import cn.xuhao.android.lib.NoProguard;

/**
 * Privacy terms state: state true while the user still has to agree to agreemenId.
 */
public class CheckStateBean implements NoProguard {
    public boolean state;
    public String agreemenId;
}
