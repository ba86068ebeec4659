/*
 * Holds a numeric returnCode, a msg and the list of favorite addresses, which starts as an empty
 * ArrayList rather than null.
 */
package com.valmetor.gbpassenger.chooseaddress.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.ArrayList;
import java.util.List;

/**
 * @description : 常用地址的类
 */
public class FavoriteAddressBean implements NoProguard{
    public int returnCode;
    public String msg;
    public List<FavoriteAddressInfo> list = new ArrayList<>();
}
