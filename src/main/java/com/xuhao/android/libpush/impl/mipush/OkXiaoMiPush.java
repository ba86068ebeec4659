/*
 * Registers with Xiaomi push during init, using an app id and key read from manifest meta-data.
 * The remaining lifecycle methods do nothing. Registration results are handled by
 * LibMIMessageReceiver.onReceiveRegisterResult.
 */
package com.xuhao.android.libpush.impl.mipush;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import cn.xuhao.android.lib.utils.L;
import cn.xuhao.android.lib.utils.ManifestMetaDataUtil;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xuhao.android.libpush.impl.IOkPushProcess;

/**
 * @ClassName: OkXiaoMiPush
 * @Package: com.xuhao.android.libpush.impl.mipush
 */
public class OkXiaoMiPush implements IOkPushProcess
{
    @Override
    public void pushInit(Application application)
    {
        L.i("initialize","初始化小米推送");

        String APP_ID = ManifestMetaDataUtil.getString(application,"MP_APP_ID");
        String APP_KEY = ManifestMetaDataUtil.getString(application,"MP_APP_KEY");
        // The id is checked first, so if both values are missing only the id error is logged and
        // registration is skipped. Whitespace around the values is trimmed before they are passed
        // on.
        if (TextUtils.isEmpty(APP_ID))
            L.e("initialize", "推送初始化->小米推送AppId不能为空");
        else if (TextUtils.isEmpty(APP_KEY))
            L.e("initialize", "推送初始化->小米推送AppKey不能为空");
        else
            MiPushClient.registerPush(application, APP_ID.trim(), APP_KEY.trim());
    }

    @Override
    public void pushConnect(Activity activity)
    {

    }

    @Override
    public void pushDestroy(Application application)
    {

    }

    @Override
    public void getPushToken(Activity activity)
    {

    }

    @Override
    public void delPushToken(Activity activity)
    {

    }

    @Override
    public void getPushStatus()
    {

    }


}
