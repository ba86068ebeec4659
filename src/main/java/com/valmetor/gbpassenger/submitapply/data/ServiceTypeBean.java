/*
 * Holds a service type with an int id and a name.
 */
package com.valmetor.gbpassenger.submitapply.data;

import cn.xuhao.android.lib.NoProguard;

public class ServiceTypeBean implements NoProguard{

    public int serviceTypeId;
    public String serviceTypeName;
}
