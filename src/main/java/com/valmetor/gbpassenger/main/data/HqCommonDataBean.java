package com.valmetor.gbpassenger.main.data;

import cn.xuhao.android.lib.NoProguard;

import com.valmetor.gbpassenger.homenew.data.HomeUseCarApprovalModuleBean;
import com.valmetor.gbpassenger.mytrip.data.MyOrderTripData;

import java.util.ArrayList;

/**
 * Home list header data: the user's current business orders and the scene modules.
 */
public class HqCommonDataBean implements NoProguard {
    public ArrayList<MyOrderTripData.Order> businessOrderList;
    public ArrayList<HomeUseCarApprovalModuleBean> sceneList;
}
