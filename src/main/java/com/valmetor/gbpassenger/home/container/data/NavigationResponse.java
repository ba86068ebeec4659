/*
 * Holds a response: a return code and message, the selected group and the navigation entries.
 */
package com.valmetor.gbpassenger.home.container.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

public class NavigationResponse implements NoProguard{
    public int returnCode;
    public String returnMsg;
    public int selectedGroup;
    public List<NavigationEntity> navigationList;
}
