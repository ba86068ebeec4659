/*
 * Holds the QQ and WeChat app ids and the application context, fixed once build is called. An id
 * that is never set stays null, and ShareTransitHandler treats a null or empty WeChat id as not
 * configured.
 */
package com.xuhao.android.libshare.config;

import android.content.Context;

/** App ids of the share targets, set once at start: new Builder(context).qq(id).weixin(id).build(). */
public class ShareConfiguration {
    private final Context mContext;
    private final String mQQAppId;
    private final String mWeixinAppId;

    private ShareConfiguration(Builder builder) {
        mContext = builder.context;
        mQQAppId = builder.qqAppId;
        mWeixinAppId = builder.weixinAppId;
    }

    public Context getContext() {
        return mContext;
    }

    public String getQQAppId() {
        return mQQAppId;
    }

    public String getWeixinAppId() {
        return mWeixinAppId;
    }

    public static class Builder {
        private final Context context;
        private String qqAppId;
        private String weixinAppId;

        public Builder(Context context) {
            // Keeps the application context rather than the activity passed in, so the
            // configuration can outlive that screen; a null context throws here.
            this.context = context.getApplicationContext();
        }

        public Builder qq(String appId) {
            qqAppId = appId;
            return this;
        }

        public Builder weixin(String appId) {
            weixinAppId = appId;
            return this;
        }

        public ShareConfiguration build() {
            return new ShareConfiguration(this);
        }
    }
}
