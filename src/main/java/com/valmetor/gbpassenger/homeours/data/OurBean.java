package com.valmetor.gbpassenger.homeours.data;

import cn.xuhao.android.lib.NoProguard;

/**
 * The "mine" page: user, company and department; goldenUrl the reward page; hasAssiatant 1 shows the assistant row.
 */
public class OurBean implements NoProguard {
    public String userName;
    public String phone;
    public String companyName;
    public String department;
    public String goldenUrl;
    public int hasAssiatant;
}
