/*
 * Response model for a splash advertisement. Code, message and time wrap a data block with a
 * server date, a status and one advertisement holding an image link, name, type, redirect link and
 * size.
 */
package com.valmetor.gbpassenger.myaccount.data;

import cn.xuhao.android.lib.NoProguard;

public class AdvertisingGuideBean implements NoProguard{

    //开屏状态打开
    public static int OPEN_STATUS = 1;
    //开屏状态关闭
    public static int CLOSE_STATUS = 0;

    public int code;
    public String msg;
    public long time;
    public DataBean data;

    public static class DataBean implements NoProguard{

        public String serverDate;
        public AdvertisementBean advertisement;
        public int status;

        public static class AdvertisementBean implements NoProguard{

            public String imgUrl;
            public String name;
            public int type;
            public String redirectUrl;
            /**
             * Height and width are typed Object, so readers must check the runtime type the parser
             * produced before using them.
             */
            public Object height;
            public Object width;
        }
    }
}
