/*
 * Holds a list of adverts, each with a title, a description, detail and share links and two image
 * addresses, all as plain public fields.
 */
package com.valmetor.gbpassenger.main.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

/**
 * Adverts of one position (1 home pop-up, 2 message centre).
 */
public class AdvertHomeBean implements NoProguard {
    public List<AdvertListBean> advertList;

    public static class AdvertListBean implements NoProguard {
        public String advertTitle;
        public String advertDesc;
        public String detailHref;
        public String advertisingShareLink;
        public String thumbnailUrl;
        public String imageUrl;
    }
}
