/*
 * Holds a return code with a user name, birthday and ID number as plain public fields.
 */
package com.valmetor.gbpassenger.uservipinfo.data;

import cn.xuhao.android.lib.NoProguard;

public class ModifyIdNumBean implements NoProguard {

    public int returnCode;
    public String userName;
    public String birthday;
    public String idNumber;

}
