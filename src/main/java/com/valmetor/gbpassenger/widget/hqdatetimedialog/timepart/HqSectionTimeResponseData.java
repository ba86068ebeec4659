/*
 * Holds the quickTime list of time ranges for each weekday, taken from a response.
 */
package com.valmetor.gbpassenger.widget.hqdatetimedialog.timepart;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

public class HqSectionTimeResponseData implements NoProguard {
    public List<HqSectionTimePartListBean> quickTime;
}
