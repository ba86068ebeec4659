/*
 * Handles WeChat result callbacks through the shared base activity, giving it the app id read from
 * the manifest meta-data key WX_ID.
 */
package com.valmetor.gbpassenger.yiqi.wxapi;

import cn.xuhao.android.lib.utils.ManifestMetaDataUtil;

import com.xuhao.android.libshare.ui.BaseWXEntryActivity;

/**
 * 微信回调结果
 */
public class WXEntryActivity extends BaseWXEntryActivity {

    @Override
    protected String getAppId() {
        return ManifestMetaDataUtil.getString(this, "WX_ID");
    }

}
