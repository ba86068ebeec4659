package com.valmetor.gbpassenger.main.data;

import cn.xuhao.android.lib.NoProguard;

import com.valmetor.gbpassenger.widget.personalmenu.HqPersonalMenuItemBean;

import java.util.List;

/**
 * The drawer's user block and menu. gender 1 male, 0 female; emergencyShow 0 means contacts are set.
 */
public class HqPersonalInfoBean implements NoProguard {
    public String userName;
    public String ownName;
    public String companyName;
    public String department;
    public String sex;
    public int gender = -1;
    public int emergencyShow;
    public String score;
    public String companyImage;
    public String companyUrl;
    public List<HqPersonalMenuItemBean> customerCenturyList;
}
