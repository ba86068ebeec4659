/*
 * Holds share data: a type code plus an image link, title, description and target link.
 */
package com.valmetor.gbpassenger.webview;

import cn.xuhao.android.lib.NoProguard;

/**
 * 分享信息
 */

public class ShareBean implements NoProguard {
    public int type;
    public String imgUrl;
    public String title;
    public String desc;
    public String link;
}
