/*
 * Response with a heading and a list of service entries; the entry constructor fills only title
 * and content, leaving id, rank and status at zero and imageUrl null.
 */
package com.valmetor.gbpassenger.home.normal.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

public class BoardServiceResp implements NoProguard {

    public String title;
    public List<ServiceBean> list;

    public static class ServiceBean {
        public int id;
        public int rank;
        public String title;
        public String imageUrl;
        public String content;
        public int status;

        public ServiceBean(String title, String content) {
            this.title = title;
            this.content = content;
        }
    }
}
