package com.valmetor.gbpassenger.main.data;

import cn.xuhao.android.lib.NoProguard;

/**
 * Link of the company car service page.
 */
public class HtmlLinkResponse implements NoProguard {
    public String businessLink;
}
