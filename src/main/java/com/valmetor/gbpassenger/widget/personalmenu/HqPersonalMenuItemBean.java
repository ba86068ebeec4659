/*
 * Menu entry filled by Gson, where centuryId maps to itemId and centuryName maps to itemName.
 */
package com.valmetor.gbpassenger.widget.personalmenu;

import cn.xuhao.android.lib.NoProguard;

import com.google.gson.annotations.SerializedName;

/**
 * 菜单Item项
 */
public class HqPersonalMenuItemBean implements NoProguard {

    @SerializedName("centuryId")
    public int itemId;

    @SerializedName("centuryName")
    public String itemName;

    public String url;

    public int itemIconId;

}
