/*
 * Holds one combo option: its service type, title, content text and whether it is selected.
 */
package com.valmetor.gbpassenger.home.daily.data;

import cn.xuhao.android.lib.NoProguard;

public class DailyComboData implements NoProguard {
    public int mServiceTYpe;
    public String mTitle;
    public String mContent;
    public boolean mSelected;
}
